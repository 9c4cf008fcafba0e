package syvevel.slots.red;

import android.app.Application;

import org.json.JSONException;

import syvevel.slots.red.util.GameDataStore;

/**
 * Loads the save once for the whole process, so every screen finds it through
 * GameDataStore.getInstance().
 */
public class SlotsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // A JSONException from load is only logged, and startup goes on.
        try {
            new GameDataStore(getApplicationContext()).load();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
