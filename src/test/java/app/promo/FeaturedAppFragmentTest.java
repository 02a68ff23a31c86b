/*
 * Checks the promo cards against the shared AdConfig.appList. Each step fills the list with
 * promoApps, then shows a fragment in a fresh activity with show. With four entries, the first
 * featured card shows the fourth entry, and its install button opens that entry's link; offline,
 * the same click starts nothing and shows the connection toast. With two entries, the second
 * featured card stays blank with no click listener, while the status card shows the second entry.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.ads.AppItem;
import app.ads.master.AdConfig;
import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.MarketActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FeaturedAppFragmentTest {
    /**
     * Replaces the static list rather than appending, so entries from one call never mix with the
     * next; entry i is titled App i and has a matching store link.
     */
    public static void promoApps(int count) {
        AdConfig.appList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AppItem item = new AppItem();
            item.title = "App " + i;
            item.link = "market://details?id=app" + i;
            AdConfig.appList.add(item);
        }
    }

    /**
     * commitNow means the fragment's view exists as soon as this returns, so callers can query it
     * directly.
     */
    static Fragment show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void cardShowsItsEntryOnceTheListHoldsIt() {
        promoApps(4);
        Fragment featured = show(new FeaturedAppFragment());
        assertEquals("App 3", ((TextView) featured.getView().findViewById(R.id.txt_title)).getText().toString());
        featured.getView().findViewById(R.id.txt_install).performClick();
        Intent opened = shadowOf(featured.getActivity()).getNextStartedActivity();
        assertEquals("market://details?id=app3", opened.getDataString());
        MarketActivityTest.setOnline(false);
        featured.getView().findViewById(R.id.txt_install).performClick();
        // getNextStartedActivity takes intents off the queue, so after the first one was read, a
        // null here means the second click started nothing.
        assertNull(shadowOf(featured.getActivity()).getNextStartedActivity());
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());

        promoApps(2);
        Fragment second = show(new SecondFeaturedAppFragment());
        assertEquals("", ((TextView) second.getView().findViewById(R.id.txt_title)).getText().toString());
        assertFalse(second.getView().findViewById(R.id.txt_install).hasOnClickListeners());
        assertEquals("App 1", ((TextView) show(new StatusFragment()).getView().findViewById(R.id.txt_title)).getText().toString());
    }
}
