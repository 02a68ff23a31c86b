/*
 * Robolectric tests for the exit screen: its back handling, its close timer and its three buttons.
 * Back does not finish the page at once; it starts a delayed close that sends an ACTION_CLOSE
 * broadcast, and the test measures the delay against the looper clock. The no button must cancel
 * that timer, the rate button needs a network, and the yes and no buttons each finish the page.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    @Test
    public void swallowsBackAndClosesTheAppAfter1500ms() {
        // the rating animation must not move the clock on by itself
        ShadowChoreographer.setPaused(true);
        ExitPage page = Robolectric.buildActivity(ExitPage.class).setup().get();
        page.onBackPressed();
        // 1400 ms is before the close is due and 1400 + 200 = 1600 ms is after it, so the delay
        // lies between the two, matching the 1500 ms in the test name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
        // The first broadcast the application sent must be the close action, and the close itself
        // is what finishes the page.
        assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void buttonsRateQuitAndGoBack() {
        ExitPage page = Robolectric.buildActivity(ExitPage.class).setup().get();
        page.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + page.getPackageName(), store.getDataString());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the rate button must start nothing and show a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.rate).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.no).performClick();
        assertTrue(page.isFinishing());
        // A fresh page is built because the first one is already finishing after no was pressed.
        ExitPage other = Robolectric.buildActivity(ExitPage.class).setup().get();
        other.findViewById(R.id.yes).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void noStopsTheTimerFromClosingTheApp() {
        // The clock is frozen here as well, so only the explicit 1600 ms of idling moves time, and
        // that is past the point where the close would fire.
        ShadowChoreographer.setPaused(true);
        ExitPage page = Robolectric.buildActivity(ExitPage.class).setup().get();
        page.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // An empty broadcast list shows that the close never fired.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
