/*
 * Checks the save at a first start and on reload. A fresh GameDataStore holds 1000 cash, level 1
 * and no runs, and creating LoadingActivity adds one run. A new store reads back values written
 * through the shared instance, and a save of just "{}" makes each getter return its fallback.
 */
package syvevel.slots.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import syvevel.slots.red.util.GameDataStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // AppHost.firstStart clears the singleton and reruns the Application's onCreate, so each
        // test starts from a fresh save.
        AppHost.firstStart();
    }

    @Test
    public void startLoadsAFreshSaveAndTheLoadingScreenCountsTheRun() throws Exception {
        GameDataStore store = GameDataStore.getInstance();
        assertEquals(1000, store.getCash());
        assertEquals(1, store.getLevel());
        assertEquals(0, store.getNumRun());

        // With no GET bodies, the server answers any GET with 404. It is stopped right after setup
        // because this test checks only what creation shows.
        GameServer server = AppHost.server();
        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        server.stop();

        // The first child of the content root is the view the loading screen sets, and here it is
        // a TextView.
        TextView screen = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.loading), screen.getText().toString());
        assertEquals(1, store.getNumRun());
    }

    @Test
    public void savedValuesAreReadBackByAFreshlyLoadedStore() throws Exception {
        GameDataStore.getInstance().setCash(750);
        GameDataStore.getInstance().setId("abc");

        // A second store on the same application can read the values only if the setters above
        // already wrote them to the preferences.
        GameDataStore reloaded = new GameDataStore(RuntimeEnvironment.getApplication());
        reloaded.load();

        assertEquals(750, reloaded.getCash());
        assertEquals("abc", reloaded.getId());
    }

    @Test
    public void gettersFallBackWhenTheSaveLacksTheirValue() throws Exception {
        // "Slots" is the preference key that holds the save as JSON, and commit writes it
        // synchronously before load reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Slots", "{}").commit();
        GameDataStore store = new GameDataStore(RuntimeEnvironment.getApplication());
        store.load();

        assertEquals(1000, store.getCash());
        assertEquals(0, store.getExp());
        assertEquals(1, store.getLevel());
        // From a save without the value, the run count falls back to 1, whereas a fresh
        // first-start save reads 0.
        assertEquals(1, store.getNumRun());
        assertNull(store.getId());
        assertNull(store.getGameData());
        assertEquals(0, store.getMessage().length());
    }
}
