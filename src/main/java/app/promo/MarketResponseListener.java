/*
 * Parses the market feed's data array into ItemInfo entries and splits them between the activity's
 * top list and its full list. Then it pairs a three-column GridLayoutManager with AppGridAdapter
 * for the first list and a LinearLayoutManager with DownloadAdapter for the second. Each response
 * builds fresh adapters over the activity's own lists.
 */
package app.promo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import status.video.videostatus.jojo.Utils.MarketActivity;

public class MarketResponseListener implements Response.Listener {

    public final MarketActivity activity;

    public MarketResponseListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // On a JSONException, entries parsed so far stay in the lists, but no adapters are set and
        // nothing is shown.
        try {

            // The raw Volley response is cast to String, so the request must deliver text.
            JSONObject jsonObject = new JSONObject((String) response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.getJSONObject(i);

                ItemInfo item = new ItemInfo();
                item.appName = itemObj.getString("app_name");
                item.link = itemObj.getString("app_link");
                item.thumbUrl = itemObj.getString("app_icon");

                // The first six apps go to the grid, the rest to the list
                if (i <= 5) {
                    // Indices 0 through 5 land here, so a feed of 10 apps gives 6 grid cells and 4
                    // list rows.
                    this.activity.topItems.add(item);
                } else {
                    this.activity.allItems.add(item);
                }

            }

            // Three columns lay out six top apps as two rows of three.
            GridLayoutManager layoutManager = new GridLayoutManager(activity.context, 3);
            this.activity.topRecycler.setLayoutManager(layoutManager);
            this.activity.topAdapter = new AppGridAdapter(this.activity.context, this.activity.topItems);
            this.activity.topRecycler.setAdapter(this.activity.topAdapter);

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity.context);
            this.activity.allRecycler.setLayoutManager(layoutManager2);
            this.activity.allAdapter = new DownloadAdapter(this.activity.context, this.activity.allItems);
            this.activity.allRecycler.setAdapter(this.activity.allAdapter);

        } catch (JSONException e) {
        }
    }

}
