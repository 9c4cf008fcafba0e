package syvevel.slots.red;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import syvevel.slots.red.util.AppUtils;
import syvevel.slots.red.util.GameDataStore;

public class LoadingActivity extends AppCompatActivity {

    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        GameDataStore.getInstance().incrementNumRun(1);

        waitForNetwork();

        queue = Volley.newRequestQueue(this, (BaseHttpStack) null);
        queue.getCache().clear();
        queue.add(new StringRequest(StringRequest.Method.GET,
                AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1nZXRNZXNzYWdl"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // process server data
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            GameDataStore.getInstance().setMessage(json);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
        }
    }

    private void waitForNetwork() {

        final LoadingActivity activity = this;

        new Handler().postDelayed(new Runnable() {

            public void run() {

                if (activity.isFinishing()) return;

                if (AppUtils.isNetworkAvailable(activity)) {

                    if (GameDataStore.getInstance().getId() == null || GameDataStore.getInstance().getId().isEmpty()) {

                        activity.queue.getCache().clear();
                        activity.queue.add(new StringRequest(StringRequest.Method.POST,
                                AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkv"),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        GameDataStore.getInstance().setId(response);

                                        activity.queue.getCache().clear();
                                        activity.queue.add(new StringRequest(StringRequest.Method.GET,
                                                AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRpdGlvbmFsRmllbGRz"),
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {

                                                        // process server data
                                                        JSONArray json = null;
                                                        try {
                                                            json = new JSONArray(response);
                                                            JSONObject data = GameDataStore.getInstance().getGameData();

                                                            for (int i = 0; i < json.length(); i++) {
                                                                if (!data.has(json.getString(i))) {
                                                                    Intent i2 = new Intent(activity, ExtendActivity.class);
                                                                    i2.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
                                                                    startActivity(i2);
                                                                    finish();
                                                                    return;
                                                                }
                                                            }

                                                            startActivity(new Intent(activity, ChangeGameActivity.class));
                                                            finish();
                                                        } catch (Exception e) {
                                                            Intent i2 = new Intent(activity, ExtendActivity.class);
                                                            i2.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
                                                            startActivity(i2);
                                                            finish();
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Log.e("error", error.toString());
                                                        activity.waitForNetwork();
                                                    }
                                                })
                                        );
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("error", error.toString());
                                        activity.waitForNetwork();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> map = new HashMap<>();
                                map.put("method", "newUser");
                                TelephonyManager tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                                String country = tel.getSimCountryIso().toUpperCase();
                                if ("".equals(country))
                                    country = tel.getNetworkCountryIso();
                                map.put("language", country);
                                Locale locale = Locale.getDefault();
                                country = locale.getCountry().toUpperCase();
                                map.put("lang_curr", country);
                                map.put("device", AppUtils.getDeviceName());
                                return map;
                            }
                        }
                        );
                    } else {
                        activity.queue.getCache().clear();
                        activity.queue.add(new StringRequest(StringRequest.Method.GET,
                                AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRpdGlvbmFsRmllbGRz"),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // process server data
                                        JSONArray json = null;
                                        try {
                                            json = new JSONArray(response);
                                            JSONObject data = GameDataStore.getInstance().getGameData();

                                            for (int i = 0; i < json.length(); i++) {
                                                if (!data.has(json.getString(i))) {
                                                    Intent i2 = new Intent(activity, ExtendActivity.class);
                                                    i2.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
                                                    startActivity(i2);
                                                    finish();
                                                    return;
                                                }
                                            }

                                            startActivity(new Intent(activity, ChangeGameActivity.class));
                                            finish();
                                        } catch (Exception e) {
                                            Intent i2 = new Intent(activity, ExtendActivity.class);
                                            i2.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTkvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
                                            startActivity(i2);
                                            finish();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("error", error.toString());
                                        activity.waitForNetwork();
                                    }
                                })
                        );
                    }
                } else {
                    activity.waitForNetwork();
                }
            }
        }, 1000);
    }
}
