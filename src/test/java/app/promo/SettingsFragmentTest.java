/*
 * Clicks each settings button on a SettingsFragment shown in a fresh activity and checks the
 * intent it starts. Privacy opens its web page, share wraps a store link in a chooser, and rate
 * falls back to the web store page when no app handles the store link. Once offline, rate, privacy
 * and the promo card start nothing, and the latest toast is the no-connection message.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import status.video.videostatus.jojo.Utils.MarketActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void settingsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("Version: 1.19", fragment.version.getText().toString());

        fragment.privacy.performClick();
        assertEquals("http://www.appmaker.example/videostatus/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        fragment.shareapp.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // no store app: rate falls back to the web page
        String web = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler; with checkActivities on, the store intent then
        // fails to start, which sends rate to the web fallback.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        fragment.rate.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        MarketActivityTest.setOnline(false);
        fragment.rate.performClick();
        fragment.privacy.performClick();
        fragment.promoCard.performClick();
        // One null check covers all three clicks because none of them queued an intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
    }
}
