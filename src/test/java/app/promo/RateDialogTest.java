/*
 * Rates through RateDialog.showRateDialog and checks the two preference records it leaves. Three
 * stars close the dialog, set ratingnotshow, open nothing and leave ratedialog empty. Four stars
 * also close it, but they open the store page for the package and set ratedialog to true. When no
 * activity can handle the store intent, five stars keep the dialog open with an error toast, and
 * ratedialog is still set to true.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The test expects even a cancel touch on the bar to stop the static animator before the
     * rating is set and Rate Now is clicked.
     */
    private Dialog rate(float stars) {
        RateDialog.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.ratingbar);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(RateDialog.animator.isRunning());
        bar.setRating(stars);
        dialog.findViewById(R.id.RateNow).performClick();
        return dialog;
    }

    private boolean ratingNotShow() {
        // ratingnotshow lives in the preferences file named after the package and reads as false
        // when absent.
        return activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("ratingnotshow", false);
    }

    @Test
    public void belowFourStarsOnlyClosesAndFromFourTheStoreOpens() {
        Dialog low = rate(3);
        assertFalse(low.isShowing());
        assertTrue(ratingNotShow());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", new PreferenceHelper(activity).getString("ratedialog"));

        Dialog high = rate(4);
        assertFalse(high.isShowing());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("true", new PreferenceHelper(activity).getString("ratedialog"));
    }

    @Test
    public void withoutAStoreAppItSaysSoAndStaysOpen() {
        // checkActivities(true) makes Robolectric fail startActivity for intents that nothing
        // resolves, as on a device without a store app.
        shadowOf(activity.getApplication()).checkActivities(true);

        Dialog dialog = rate(5);

        assertTrue(dialog.isShowing());
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
        assertEquals("true", new PreferenceHelper(activity).getString("ratedialog"));
    }
}
