package app.promo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.promo.data.AdConfig;
import ads.promo.data.AppItem;

import status.video.videostatus.jojo.Utils.PlayStoreActivity;

/**
 * Parses {"data": [...]} into AppItem entries and refreshes the store screen.
 */
public class AppListResponseListener implements c.a.c.p.b_2 {
  public final PlayStoreActivity activity;

  public AppListResponseListener(PlayStoreActivity PlayStoreActivity) {
    this.activity = PlayStoreActivity;
  }

  @Override
  public void onResponse(Object resp) {
    String response = (String) resp;
    try {
      // A missing key or an invalid value throws JSONException. Items added before that remain,
      // and updateViews is skipped.
      JSONArray extra_data = new JSONObject(response).getJSONArray("data");
      for (int i = 0; i < extra_data.length(); i++) {
        JSONObject jsonObject = extra_data.getJSONObject(i);
        AppItem item = new AppItem();
        String packageName = jsonObject.getString("package_name");
        String link = jsonObject.getString("app_link");
        String image = jsonObject.getString("native_banner");
        String logo = jsonObject.getString("native_icon");
        String titile = jsonObject.getString("native_title");
        String desc = jsonObject.getString("native_desc");

        item.link = link;
        item.image = image;
        item.icon = logo;
        item.title = titile;
        item.description = desc;
        // Appends to a static list that is never cleared here, so repeated responses add
        // duplicates.
        AdConfig.appItems.add(item);
        int intValue = AdConfig.appItems.size();
      }
      PlayStoreActivity.updateViews(this.activity);
    } catch (JSONException ignored) {/* ignored */}
  }
}
