/*
 * Covers Start's launch paths. A first run shows the intro and a privacy link that opens only with
 * a network. Tapping skip leads to Dexter's storage permission request. A grant stores the first
 * flag in the launguages preferences, initialises the video SDK and restarts Start, while a
 * refusal offers the app settings page. A returning user sees loading dots and is sent to
 * MainPageActivity after about seven seconds. The interstitials take their unit IDs from AdConfig.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.ru.admaster.Google_Intertitial;
import com.rd.vecore.RdVECore;
import com.rd.veuisdk.SdkEntry;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.ads.master.AdConfig;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The result array passed with this must hold one entry for each permission, in the same
     * order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void uninitialiseTheSdk() {
        // RdVECore keeps initialized in a static field that could carry over from an earlier test.
        // Clearing it means isInitialized reflects only this test.
        ReflectionHelpers.setStaticField(RdVECore.class, "initialized", false);
    }

    /** Clicks "skip" and answers the system permission request that Dexter makes. */
    private static Start answerPermissions(int result) {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.skip).performClick();
        // Dexter asks by starting DexterActivity, and the test builds that activity from the same
        // intent.
        Intent dexter = shadowOf(start).getNextStartedActivity();
        Activity dexterActivity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Clearing the queue here means the caller's next getNextStartedActivity sees only what
        // the answer started.
        shadowOf(start).clearNextStartedActivities();
        ((DexterActivity) dexterActivity).onRequestPermissionsResult(42, STORAGE, new int[]{result, result});
        // Idling runs whatever the answer posts to the main thread, such as the refusal dialog or
        // the restart.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void firstRunShowsTheIntroAndPrivacyOnlyOnline() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.first).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.dots).getVisibility());

        start.findViewById(R.id.privacy).performClick();
        assertEquals("http://www.privacy-host.example/videostatus/privacy.html", shadowOf(start).getNextStartedActivity().getDataString());
        // Without an active network, the same tap starts nothing.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start.findViewById(R.id.privacy).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsStoreFirstInitTheSdkAndStartAgain() {
        Start start = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(start.getSharedPreferences("launguages", Context.MODE_PRIVATE).getBoolean("first", false));
        assertTrue(SdkEntry.isInitialized());
        // A grant restarts Start itself rather than going straight to the main page.
        assertEquals(Start.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsOfferTheAppSettings() {
        Start start = answerPermissions(PackageManager.PERMISSION_DENIED);
        // A refusal leaves first unset, so the intro shows again on the next launch, as in the
        // first-run test.
        assertFalse(start.prefs.getBoolean("first", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button both closes the dialog and opens the app details settings for this
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + start.getPackageName(), settings.getDataString());
    }

    @Test
    public void interstitialsAskForTheConfiguredUnits() {
        // The IDs are static, so they are set before Start is built. They are reset to null in
        // finally so other tests never see them.
        AdConfig.adUnitId = "ca-app-pub-0000000000000000/1000000002";
        AdConfig.interstitialAdId = "ca-app-pub-0000000000000000/1000000001";
        try {
            Start start = Robolectric.buildActivity(Start.class).setup().get();
            assertEquals("ca-app-pub-0000000000000000/1000000002", start.interstitialAd.getAdUnitId());
            // adUnitId goes to the activity's own interstitial, and interstitialAdId to the static
            // one in Google_Intertitial.
            assertEquals("ca-app-pub-0000000000000000/1000000001", Google_Intertitial.interstitialAd.getAdUnitId());
        } finally {
            AdConfig.adUnitId = null;
            AdConfig.interstitialAdId = null;
        }
    }

    @Test
    public void returningUserSeesTheDotsAndTheMainPageAfter7s() {
        // commit writes synchronously, so the flag is in place before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("launguages", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.first).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.dots).getVisibility());
        // On this path the SDK is initialised during launch, without clicking skip or answering
        // permissions.
        assertTrue(SdkEntry.isInitialized());

        // 6900 ms start nothing, and 200 ms more (7100 in all) start MainPageActivity, so the
        // delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainPageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
