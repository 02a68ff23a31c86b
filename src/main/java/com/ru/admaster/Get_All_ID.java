package com.ru.admaster;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ads.AppItem;
import app.ads.master.AdConfig;
import app.network.RequestQueueProvider;
import app.promo.NetworkUtils;

/**
 * Loads this package's ad unit ids, update fields and in-house promo list from the ad-id service
 * into AdConfig. While offline the main page shows internetDialog; the retry button and
 * NetworkChangeReceiver close it and load the ids once the network is back.
 */
public class Get_All_ID {
    public static final String IDS_URL = "https://www.app-data.example/appdata/app_ids.php?package=";
    public static String packageName;
    public static Dialog internetDialog;
    public static BroadcastReceiver networkReceiver;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String idsUrl(String packageName) {
        return IDS_URL + packageName;
    }

    public static void loadIds(Context context, String packageName) {
        StringRequest request = new StringRequest(Request.Method.GET, idsUrl(packageName), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    readIds(response);
                } catch (JSONException ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueueProvider.newRequestQueue(context).add(request);
    }

    /**
     * The ids and update fields are stored first; the promo list replaces AdConfig.appList only
     * when every entry is complete.
     */
    public static void readIds(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AdConfig.interstitialAdId = json.optString("interstitial_id");
        AdConfig.adUnitId = json.optString("splash_interstitial_id");
        AdConfig.nativeAdId = json.optString("native_id");
        AdConfig.nativeBannerId = json.optString("native_banner_id");
        AdConfig.adaptiveBannerAdId = json.optString("adaptive_banner_id");
        AdConfig.versionCode = json.optInt("version_code");
        AdConfig.softUpdate = json.optBoolean("soft_update");
        AdConfig.updateUrl = json.optString("update_url");
        AdConfig.updateImageUrl = json.optString("update_image_url");
        JSONArray data = json.getJSONArray("data");
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            AppItem item = new AppItem();
            item.link = entry.getString("app_link");
            item.banner = entry.getString("native_banner");
            item.icon = entry.getString("native_icon");
            item.title = entry.getString("native_title");
            item.description = entry.getString("native_desc");
            apps.add(item);
        }
        AdConfig.appList = apps;
    }

    /**
     * Returns false while offline. Online, a showing offline dialog is closed and the ids are
     * loaded.
     */
    public static boolean reload(Context context) {
        if (!isNetworkAvailable(context)) {
            return false;
        }
        if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
            loadIds(context, packageName);
        }
        return true;
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload(context);
        }
    }
}
