/*
 * Robolectric tests for the market screen, which loads a list of apps from a feed and shows the
 * first six in a grid and the rest in a list. Each download button opens a store link only when a
 * network is present. setUp starts the test WebService and fixes the screen size the ad banner is
 * sized from. setOnline is public because FlagAsInappropriateTest reuses it to take the network
 * away.
 */
package status.video.videostatus.jojo.Utils;

import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ru.admaster.Google_Adaptive_Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ads.master.AdConfig;
import app.network.RequestQueueProvider;
import status.video.videostatus.jojo.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    @Before
    public void setUp() {
        WebService.start();
        // These screen values feed the banner width: 1080 px / 2.75 = about 392.7 dp, and the test
        // expects 392, so the fraction is dropped.
        AdConfig.screenWidth = 1080;
        AdConfig.screenDensity = 2.75f;
    }

    /**
     * Only the offline case changes anything: passing true leaves the current network as it is and
     * does not bring back one that was removed.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void firstSixAppsInGridRestInListDownloadOpensLinkOnlyOnline() throws Exception {
        List<String> fetched = new ArrayList<>();
        // Records the URL of each request that finishes on the queue this call returns, so the
        // test can confirm the feed was fetched.
        RequestQueueProvider.newRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(request -> fetched.add(request.getUrl()));
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // The feed loads asynchronously, so the test waits until the list adapter exists before
        // checking counts.
        waitFor(() -> activity.allAdapter != null);
        assertTrue(fetched.contains("https://www.feeds.example/json_data/video.php"));
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        // The grid holds six apps and the list holds the remaining two.
        assertEquals(6, activity.topRecycler.getAdapter().getItemCount());
        assertEquals(2, activity.allRecycler.getAdapter().getItemCount());
        // the banner is as wide in dp as the main page measured the screen
        assertEquals(392, Google_Adaptive_Banner.adView.getAdSize().getWidth());

        // Holders are created and bound by hand, so the button's click listener exists without the
        // grid having to lay out.
        RecyclerView.ViewHolder cell = activity.topAdapter.createViewHolder(activity.topRecycler, 0);
        activity.topAdapter.bindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.img_download).performClick();
        // The started activity is recorded on the application, and the link carries only
        // FLAG_ACTIVITY_NEW_TASK.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.videoeditor", opened.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        RecyclerView.ViewHolder row = activity.allAdapter.createViewHolder(activity.allRecycler, 0);
        // The list holder is bound to position 1 to show that list rows use their own entries.
        activity.allAdapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.img_download).performClick();
        assertEquals("market://details?id=com.example.videojoiner",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        setOnline(false);
        // Once offline, the same button starts nothing and shows a toast.
        row.itemView.findViewById(R.id.img_download).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsOops() {
        // The network is removed before the activity is built, so the oops image is shown in place
        // of the content.
        setOnline(false);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.oopsImage.getVisibility());
        assertEquals(View.GONE, activity.scrollView.getVisibility());
    }
}
