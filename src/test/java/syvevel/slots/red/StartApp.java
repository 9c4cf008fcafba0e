/*
 * Runs the start path once from end to end and prints each stage instead of asserting. It prints
 * the run count, the message from the first GET, the id and forms from registration, and the class
 * of the screen the loading activity opens, which is then built from its intent.
 */
package syvevel.slots.red;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import syvevel.slots.red.util.GameDataStore;

/**
 * Starts the app in Robolectric against the game's server stand-in:
 * mvn -q test -Dtest=StartApp. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.firstStart();
        AppHost.online(true);
        // The first body becomes the message. The empty list names no required field, so routing
        // opens the game choice.
        GameServer server = AppHost.server("{\"text\":\"Welcome to Red Slots\"}", "[]");
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        System.out.println("LoadingActivity shown, run " + GameDataStore.getInstance().getNumRun());
        Intent next = AppHost.route(loading, server);
        System.out.println("message: " + GameDataStore.getInstance().getMessage());
        System.out.println("registered as " + GameDataStore.getInstance().getId() + " with " + server.forms());
        // This builds whichever activity the intent names and passes the intent, so its extras
        // reach that activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("next screen: " + screen.getClass().getSimpleName());
        server.stop();
    }
}
