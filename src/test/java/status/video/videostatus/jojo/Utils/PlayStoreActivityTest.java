/*
 * Tests PlayStoreActivity's promotion screen. The app list comes from the local WebService into
 * the static AdConfig.appList. The first four entries go to an auto-scrolling pager and the rest
 * to a grid whose items open a store link. The tests also trace the pager's timer, the back
 * button, and what AppListResponseListener does with a reply whose later entry lacks fields.
 */
package status.video.videostatus.jojo.Utils;

import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import app.ads.master.AdConfig;
import app.promo.AppListResponseListener;
import status.video.videostatus.jojo.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreActivityTest {
    @Before
    public void setUp() {
        WebService.start();
        // appList is static and outlives a single test, so it is emptied first. The exact sizes
        // asserted below then count only what this test loads.
        AdConfig.appList = new ArrayList<>();
    }

    @Test
    public void fillsPromoListFromServiceThenShowsPagerAndGrid() throws Exception {
        ActivityController<PlayStoreActivity> controller = Robolectric.buildActivity(PlayStoreActivity.class).setup();
        PlayStoreActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // setup alone does not give the grid an adapter, so the test waits until the list has been
        // loaded and the views built.
        waitFor(() -> grid.getAdapter() != null);

        // 8 apps on the service, the asking app left out: 4 pager cards, the grid from entry 4 on
        assertEquals(7, AdConfig.appList.size());
        assertEquals("Photo Slideshow Maker", AdConfig.appList.get(0).title);
        // 7 entries minus 4 pager cards leaves 3 grid items, so grid position 0 is appList entry
        // 4.
        assertEquals(3, grid.getAdapter().getItemCount());
        AutoScrollViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        TextView firstCard = pager.getChildAt(0).findViewById(R.id.txt_title);
        assertEquals("Photo Slideshow Maker", firstCard.getText().toString());

        // The holder is created and bound by hand, so its views exist without a layout pass.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, 0);
        assertEquals("GIF Maker", ((TextView) holder.itemView.findViewById(R.id.txt_app_name)).getText().toString());
        holder.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tapped item opens the store details URI for that entry's package.
        assertEquals("market://details?id=com.example.gifmaker", opened.getDataString());

        // pages turn every 3 s, not while touched, and cycle back to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the first 3000 ms the pager has moved from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // After release, three more turns go from 1 to 2, 2 to 3, and 3 back to 0, since there are
        // 4 pages.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incompleteEntryKeepsEarlierEntriesAndBuildsNoViews() {
        // The activity is built without setup, so onCreate does not request the list. The layout
        // is set by hand so the listener has views to look up.
        PlayStoreActivity activity = Robolectric.buildActivity(PlayStoreActivity.class).get();
        activity.setContentView(R.layout.activity_play_store);
        new AppListResponseListener(activity).onResponse("{\"data\":[{\"package_name\":\"a\",\"app_link\":\"l\",\"native_banner\":\"b\","
                + "\"native_icon\":\"i\",\"native_title\":\"One\",\"native_desc\":\"d\"},{\"package_name\":\"b\",\"app_link\":\"l\"}]}");
        // The first entry is kept, with its native_banner "b" as banner. The second, which has
        // only package_name and app_link, adds nothing, and no grid adapter is set.
        assertEquals(1, AdConfig.appList.size());
        assertEquals("b", AdConfig.appList.get(0).banner);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        // The activity stays open after this reply.
        assertFalse(activity.isFinishing());
    }
}
