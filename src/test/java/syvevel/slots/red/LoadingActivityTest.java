/*
 * Drives LoadingActivity against a local GameServer that the proxy properties point to. Creation
 * sends a GET whose answer is stored as the message. After a one-second delay a network check
 * runs, and if no id is saved a POST registers one. A second GET then returns a JSON array of
 * field names. If every listed field is in the saved game data the game choice opens, otherwise
 * ExtendActivity opens with a destiny extra. Offline, a dialog holds the flow.
 */
package syvevel.slots.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import gameserver.GameServer;
import syvevel.slots.red.util.AppUtils;
import syvevel.slots.red.util.GameDataStore;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The server is kept in a field so tearDown stops whichever one the test started last,
     * including a replacement made mid-test.
     */
    private GameServer server;

    @Before
    public void setUp() {
        AppHost.firstStart();
        AppHost.online(true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private LoadingActivity load(String... getBodies) throws Exception {
        server = AppHost.server(getBodies);
        // The server must run before setup, because creating the activity sends the first GET.
        return Robolectric.setupActivity(LoadingActivity.class);
    }

    @Test
    public void firstAnswerIsStoredAsTheMessage() throws Exception {
        load("{\"text\":\"Bonus\",\"src\":\"c3Jj\"}");

        // The answer arrives off the main thread, so the test waits for it instead of idling once.
        AppHost.runUntil(() -> GameDataStore.getInstance().getMessage().has("text"));
        assertEquals("Bonus", GameDataStore.getInstance().getMessage().getString("text"));
        assertEquals("c3Jj", GameDataStore.getInstance().getMessage().getString("src"));
    }

    @Test
    public void newSaveRegistersAndWithAllFieldsOpensTheGameChoice() throws Exception {
        GameDataStore.getInstance().setGameData(new JSONObject().put("name", "Ann").put("age", 30));
        // GET bodies are taken in arrival order: "{}" is the message and the array is the field
        // list. POSTs do not draw from this queue.
        LoadingActivity activity = load("{}", "[\"name\",\"age\"]");

        Intent next = AppHost.route(activity, server);

        assertEquals(ChangeGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly one POST is sent, because the fresh save holds no id.
        assertEquals(1, server.forms().size());
        Map<String, String> form = server.forms().get(0);
        assertEquals("newUser", form.get("method"));
        assertEquals("", form.get("language"));
        // The test expects the language field to be empty and lang_curr to be the default locale's
        // country in upper case.
        assertEquals(Locale.getDefault().getCountry().toUpperCase(), form.get("lang_curr"));
        assertEquals(AppUtils.getDeviceName(), form.get("device"));
        // The server answers the first POST with "user1", and that reply becomes the saved id.
        assertEquals("user1", GameDataStore.getInstance().getId());
    }

    @Test
    public void savedIdSendsNoFormAndAMissingFieldOpensTheWebPage() throws Exception {
        GameDataStore.getInstance().setId("user7");
        // The saved data lacks "age", which the field list requires.
        GameDataStore.getInstance().setGameData(new JSONObject().put("name", "Ann"));
        LoadingActivity activity = load("{}", "[\"name\",\"age\"]");

        Intent next = AppHost.route(activity, server);

        assertEquals(ExtendActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("destiny"));
        assertTrue(activity.isFinishing());
        // With an id already saved, no registration form is sent.
        assertTrue(server.forms().isEmpty());
    }

    @Test
    public void unreadableFieldListOpensTheWebPage() throws Exception {
        GameDataStore.getInstance().setId("user7");
        // "no list" is not a JSON array, and that also routes to the web page.
        LoadingActivity activity = load("{}", "no list");

        Intent next = AppHost.route(activity, server);

        assertEquals(ExtendActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("destiny"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fieldListIsAskedAgainWhenTheServerFails() throws Exception {
        GameDataStore.getInstance().setId("user7");
        // With a single body, the field-list GET is answered with 404.
        LoadingActivity activity = load("{}");
        AppHost.runUntil(() -> server.answered() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runUntil(() -> server.answered() > 1); // not found

        server.stop();
        // The new server has another port, and AppHost.server repoints the proxy properties so a
        // later retry reaches it. The empty list requires no field.
        server = AppHost.server("[]");
        AppHost.runUntil(() -> {
            // Idling in 100 ms steps moves the looper clock forward so a delayed retry can come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(ChangeGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheDialogAndGoesOnOnceOnline() throws Exception {
        AppHost.online(false);
        LoadingActivity activity = load("{}", "[]");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A dialog that is not cancelable cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Three seconds pass offline with no POST. A fresh save has no id, so routing would have
        // posted one had it gone on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(server.forms().isEmpty());
        AppHost.online(true);
        // Once online, route waits for the next start, which shows the flow went on.
        Intent next = AppHost.route(activity, server);
        assertEquals(ChangeGameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deviceNameNamesTheMakerOnceAndCapitalisesIt() {
        ShadowBuild.setManufacturer("Foo");
        ShadowBuild.setModel("Foo X1");
        // The model already begins with the maker's name, so the name is the model alone.
        assertEquals("Foo X1", AppUtils.getDeviceName());

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-A1");
        // Otherwise the maker is capitalised and placed before the model.
        assertEquals("Samsung SM-A1", AppUtils.getDeviceName());
    }
}
