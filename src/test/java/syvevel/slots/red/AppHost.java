package syvevel.slots.red;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import syvevel.slots.red.util.GameDataStore;

/**
 * What the device and the process give the app when it runs under Robolectric: a first start with
 * a fresh save, the network's state, media for the sound files, and the game's server stand-in
 * reached through the HTTP proxy settings.
 */
final class AppHost {

    private AppHost() {
    }

    /** Starts the process anew: the Application loads a fresh save, as at a first start. */
    static void firstStart() {
        // Clears the static store so that the onCreate below loads a new save rather than keeping
        // the one from the previous test.
        ReflectionHelpers.setStaticField(GameDataStore.class, "instance", null);
        RuntimeEnvironment.getApplication().onCreate();
        // Reports every sound file as 100 ms long and ready at once; without a provider, the
        // shadow media player rejects data sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Starts the server stand-in with the bodies of its GETs and points HTTP at it. */
    static GameServer server(String... getBodies) throws Exception {
        GameServer server = new GameServer(getBodies);
        // Only plain http requests use these properties; https ones would not reach the local
        // server. The host the app names is ignored, since every request goes to the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper, without moving its clock, until the condition holds. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // A limit of 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs only the tasks already due; the sleep gives the server threads and the app's
            // background work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets a created LoadingActivity go on: its message GET is answered first, then its network
     * check runs after a second. Returns the screen that it opens.
     */
    static Intent route(LoadingActivity activity, GameServer server) throws Exception {
        runUntil(() -> server.answered() > 0);
        // Moving the clock one second lets the delayed network check come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
