/*
 * Turns a Volley string response into AppItem entries and then lets the PlayStoreActivity build
 * its views. The response must be a JSON object whose "data" array holds objects with all six
 * string keys read below. Each one becomes an AppItem appended to the static AdConfig.appList, so
 * entries from earlier responses stay in that list.
 */
package app.promo;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppItem;
import app.ads.master.AdConfig;

import status.video.videostatus.jojo.Utils.PlayStoreActivity;

public class AppListResponseListener implements Response.Listener {
  public final PlayStoreActivity activity;

  public AppListResponseListener(PlayStoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object resp) {
    // The cast expects the request to deliver a String body; any other type throws
    // ClassCastException here, outside the JSON catch below.
    String response = (String) resp;
    try {
      // A missing key or an invalid value throws JSONException. Items added before that remain,
      // and setupViewsFor is skipped.
      JSONArray apps = new JSONObject(response).getJSONArray("data");
      for (int i = 0; i < apps.length(); i++) {
        JSONObject jsonObject = apps.getJSONObject(i);
        AppItem item = new AppItem();
        String packageName = jsonObject.getString("package_name");
        String link = jsonObject.getString("app_link");
        String image = jsonObject.getString("native_banner");
        String logo = jsonObject.getString("native_icon");
        String title = jsonObject.getString("native_title");
        String desc = jsonObject.getString("native_desc");

        item.link = link;
        item.banner = image;
        item.icon = logo;
        item.title = title;
        item.description = desc;
        // The list is static, so it is shared by every PlayStoreActivity instance that reads it.
        AdConfig.appList.add(item);
        int intValue = AdConfig.appList.size();
      }
      PlayStoreActivity.setupViewsFor(this.activity);
    } catch (JSONException ignored) {/* ignored */}
  }
}
