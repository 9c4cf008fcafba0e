/*
 * Keeps the player's game state (cash, experience, level, id, game data, run count and a message
 * object) in one JSONObject, persisted as a string under the "Slots" key of the default
 * SharedPreferences. The first instance constructed becomes the shared one returned by
 * getInstance. load must run on it before any getter or setter, because data and prefs are null
 * until then. Each setter updates the JSON and then saves the whole object, and getters fall back
 * to fixed defaults when a key cannot be read.
 */
package syvevel.slots.red.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameDataStore extends ContextWrapper {

	/**
	 * Null until the first constructor call; later instances do not replace it.
	 */
	private static GameDataStore instance = null;
	private Context context = null;
	private SharedPreferences prefs;
    private JSONObject data = null;

    public GameDataStore(Context context) {
        super(context);
        this.context = context;
        if (instance == null) instance = this;
    }

    public static GameDataStore getInstance() { return instance; }

    public final void load() throws JSONException {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString("Slots",null);
        // If the stored JSON cannot be parsed, this throws out of load and data keeps its previous
        // value.
        if (json != null) data = new JSONObject(json);
        else {
            // First run with nothing stored; these defaults are not persisted until a setter calls
            // save.
            data = new JSONObject();
            data.put("cash",1000);
            data.put("exp",0);
            data.put("level",1);
            // JSONObject.put with a null value removes the key, so "id" and "data" are absent here
            // and their getters return null.
            data.put("id",null);
            data.put("data",null);
            data.put("NumRun",0);
            data.put("Message",new JSONObject());
        }
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the full serialized object every time; apply persists it asynchronously.
        editor.putString("Slots", data.toString());
        editor.apply();
    }

    public final int getCash() {
        // Used when "cash" is missing or not a number; the other getters follow the same pattern
        // with their own defaults.
        int cash = 1000;
        try{
            cash = data.getInt("cash");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cash;
    }

    public final void setCash(int cash) {
        try {
            data.put("cash", cash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final int getExp() {
        int exp = 0;
        try{
            exp = data.getInt("exp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exp;
    }

    public final void setExp(int exp) {
        try {
            data.put("exp", exp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final int getLevel() {
        int level = 1;
        try{
            level = data.getInt("level");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return level;
    }

    public final void setLevel(int level) {
        try {
            data.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final String getId() {
        String id = null;
        try{
            id = data.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public final void setId(String id) {
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final JSONObject getGameData() {
        JSONObject gData = null;
        try{
            gData = data.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gData;
    }

    public final void setGameData(JSONObject data_) {
        try {
            data.put("data", data_);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final int getNumRun() {
        // The default here is 1, while a fresh store holds 0.
        int numRun = 1;
        try{
            numRun = data.getInt("NumRun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return numRun;
    }

    /**
     * The argument is ignored, and the count always goes up by one, for example from 0 to 1.
     */
    public final void incrementNumRun(int val) {
        try {
            int numRun = getNumRun() +1;
            data.put("NumRun", numRun);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public final JSONObject getMessage() {
        JSONObject message = null;
        try{
            message = data.getJSONObject("Message");
        } catch (JSONException e) {
            e.printStackTrace();
            // This fallback is not stored, so changes made to it are lost unless it is passed to
            // setMessage.
            message = new JSONObject();
        }
        return message;
    }

    public final void setMessage(JSONObject message_) {
        try {
            data.put("Message", message_);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }
}
