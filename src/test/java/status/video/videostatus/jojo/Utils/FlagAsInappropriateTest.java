/*
 * Robolectric test for the report screen: its info text carries three clickable links, and its
 * submit area opens the report page only when the terms box is ticked and a network is present.
 * The same activity is reused throughout, so each step depends on the state left by the one
 * before.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagAsInappropriateTest {
    @Test
    public void submitOpensReportOnlyWhenTickedAndOnline() {
        FlagAsInappropriate activity = Robolectric.buildActivity(FlagAsInappropriate.class).setup().get();
        // The links are read as ClickableSpans from the spanned info text, then clicked directly
        // without touching the view.
        ClickableSpan[] spans = ((Spanned) activity.infoText.getText()).getSpans(0, activity.infoText.length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        spans[0].onClick(activity.infoText);
        assertEquals("http://www.vendor.example/videostatus/Terms-of-Service.html", shadowOf(activity).getNextStartedActivity().getDataString());
        spans[2].onClick(activity.infoText);
        assertEquals("http://www.vendor.example/videostatus/Copyright-Policy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // Before the box is ticked, submit starts nothing.
        activity.submitLayout.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.termsCheckBox.setChecked(true);
        activity.submitLayout.performClick();
        assertEquals("http://www.reports.example/videostatus/Report.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // Reuses the market test's helper to drop the active network; after that, submit again
        // starts nothing even though the box is still ticked.
        MarketActivityTest.setOnline(false);
        activity.submitLayout.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
