/*
 * Shows a list of promoted apps loaded from a JSON feed, with an adaptive banner ad. onCreate
 * picks the scroll view or the oops image according to network state and looks up the recycler and
 * ad views. It then loads the banner and queues a GET request. The response and error go to
 * listeners built with this activity, which gives them access to its public lists, recyclers and
 * adapters.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ru.admaster.Google_Adaptive_Banner;

import java.util.ArrayList;

import app.network.RequestQueueProvider;
import app.promo.AppGridAdapter;
import app.promo.DownloadAdapter;
import app.promo.ItemInfo;
import app.promo.MarketErrorListener;
import app.promo.MarketResponseListener;
import app.promo.NetworkUtils;

import status.video.videostatus.jojo.R;

public class MarketActivity extends Activity {
    /**
     * Item lists for the top grid and the full list. Both start empty and are cleared together.
     */
    public ArrayList<ItemInfo> topItems = new ArrayList<>();
    public ArrayList<ItemInfo> allItems = new ArrayList<>();
    public Context context;
    public RecyclerView allRecycler;
    public RelativeLayout adLayout;
    public ImageView oopsImage;
    public NestedScrollView scrollView;
    public RecyclerView topRecycler;
    public ImageView adImage;
    public AppGridAdapter topAdapter;
    public DownloadAdapter allAdapter;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        oopsImage =  findViewById(R.id.oops);
        scrollView =  findViewById(R.id.nested);
      titleText = findViewById(R.id.title);
      // Network state is checked once, and only to choose which view is visible. The request below
      // is queued either way.
      if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
        {
            oopsImage.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        else {
            scrollView.setVisibility(View.GONE);
            oopsImage.setVisibility(View.VISIBLE);
        }
        context = getApplicationContext();
        allRecycler =  findViewById(R.id.recyclerview_all);
        adImage =  findViewById(R.id.img_ad);
        topRecycler =  findViewById(R.id.recycler_top6);
        adLayout =  findViewById(R.id.adView);
       // Any exception from the banner load or the request setup is caught and ignored, leaving
       // the views as set above.
       try {
            //Show Adaptive Banner Ad
     RelativeLayout adaptiveAdContainer = findViewById(R.id.google_banner);
            Google_Adaptive_Banner.loadAdaptiveBanner(MarketActivity.this, adaptiveAdContainer);
            // The clear is keyed on topItems alone, so allItems is kept whenever topItems is
            // empty.
            if (topItems.size() != 0) {
                topItems.clear();
                allItems.clear();

            }
            // Volley hands the response string to MarketResponseListener and failures to
            // MarketErrorListener. Both are given this activity.
            StringRequest request = new StringRequest(Request.Method.GET, "https://www.feeds.example/json_data/video.php", new MarketResponseListener(MarketActivity.this), new MarketErrorListener(this));
            RequestQueueProvider.newRequestQueue(getApplicationContext()).add(request);
        } catch (Exception e) {
        }
    }




    public void onDestroy() {
        super.onDestroy();
    }

}
