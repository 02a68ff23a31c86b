/*
 * Shows a promotion screen with a native ad, an auto-scrolling pager with dot indicators, and a
 * three-column grid of app entries taken from the shared static AdConfig.appList. onCreate loads
 * the ad and wires the back button. It then either builds the views at once, when the shared list
 * already has entries, or resets the list and sends a POST request through Volley whose listeners
 * are handed this activity. setupViews reads that same static list, so it only shows the grid once
 * the list has been filled.
 */
package status.video.videostatus.jojo.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppItem;
import app.ads.master.AdConfig;

import com.android.volley.Request;
import com.ru.admaster.Google_Native_Banner;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import app.network.RequestQueueProvider;
import app.promo.AppLinkAdapter;
import app.promo.AppListResponseListener;
import app.promo.MainPagerAdapter;
import app.promo.NativeDataErrorListener;
import app.promo.NativeDataRequest;

import status.video.videostatus.jojo.R;

public class PlayStoreActivity extends AppCompatActivity {
    /**
     * Static route into setupViews for code that holds only a reference to this activity.
     */
    public static void setupViewsFor(PlayStoreActivity activity) {
        activity.setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store);
        FrameLayout bannerContainer = findViewById(R.id.google_native_banner);
        LinearLayout smallAdContainer = findViewById(R.id.app_small_ad);
        Google_Native_Banner.loadInstallAd(this,bannerContainer,smallAdContainer);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces a null list with an empty one so the size check below cannot throw.
        if(AdConfig.appList == null) {
            AdConfig.appList = new ArrayList<>();
        }
        // On an empty list setupViews is not called here, so the pager and grid stay unbuilt until
        // something calls setupViews or setupViewsFor.
        if(AdConfig.appList.size()<1) {
            AdConfig.appList = new ArrayList<>();
            NativeDataRequest appListRequest = new NativeDataRequest(this, Request.Method.POST,"https://www.app-data.example/appdata/all_native_data.php", new AppListResponseListener(this), new NativeDataErrorListener(this));
            RequestQueueProvider.newRequestQueue(this).add(appListRequest);
        }else {
            setupViews();
        }
    }
    public final void setupViews() {
        // view pager
        AutoScrollViewPager viewPager = findViewById(R.id.viewpager);
        // Pages advance every 3000 ms, wrap back to the first page after the last, and pause while
        // the user touches the pager.
        viewPager.startAutoScroll();
        viewPager.setInterval(3000);
        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(viewPager);
        // recycler view
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Only entries from index 4 onward go into the grid: a list of 6 gives a grid of items 4
        // and 5, while a list of 3 leaves the loop unrun and the grid empty.
        ArrayList<AppItem> tempAppList = new ArrayList<>();
        ArrayList<AppItem> appList = AdConfig.appList;
        if (appList != null && appList.size()>0) {
            for(int i = 4 ; i<appList.size() ; i++) {
                tempAppList.add(appList.get(i));
            }

            // The layout manager and adapter are set only when the shared list is non-null and
            // non-empty.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            AppLinkAdapter appLinkAdapter = new AppLinkAdapter(this, tempAppList);
            recyclerView.setAdapter(appLinkAdapter);
        }
    }
}
