/*
 * Groups static helpers for checking connectivity, showing a no-internet alert, naming the device
 * and decoding Base64, beside a small holder of one int value. The static helpers share no state,
 * except that showNoInternetDialog calls isNetworkAvailable when its button is pressed.
 */
package syvevel.slots.red.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;

import syvevel.slots.red.R;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNoInternetDialog(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Not cancelable, so the OK button is the only way to close it.
        alertDialog.setMessage(R.string.dialog_message_internet).setCancelable(false);
        alertDialog.setPositiveButton(R.string.btn_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked again when OK is pressed; settings open only if
                        // the device is still offline.
                        if (!isNetworkAvailable(context)) {
                            Intent openSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            // Required because the context passed in may not be an activity.
                            openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(openSettingsIntent);
                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Per-instance state, used only by setValue, getValue and reset; it starts at 0.
     */
    private int value;

    /**
     * The layout argument is ignored.
     */
    public AppUtils(ViewGroup layout) {
    }

    /**
     * Sets the stored value.
     *
     * @param value value to set
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Gets the stored value.
     *
     * @return value
     */
    public int getValue() {
        return value;
    }

    /**
     * Resets the stored value to zero.
     */
    public void reset() {
        value = 0;
    }

    /** Returns the consumer friendly device name */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // The prefix check is case-sensitive: manufacturer "acme" with model "acme x1" gives "Acme
        // x1", and with model "X1" it gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private static String capitalize(String s) {
        // Null or empty input yields "" instead of throwing.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes, so "acme" becomes "Acme".
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String decodeBase64(String src) {
        // Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        byte[] arr = Base64.decode(src, Base64.DEFAULT);
        String out = "";
        try {
            // Every Java platform must support UTF-8, so the empty fallback is not reached.
            out = new String(arr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;
    }
}
