/*
 * Checks App_Update's version check and its two update dialogs against the local web service.
 * check sets the package name that Get_All_ID uses and starts the check. It waits until
 * AdConfig.versionCode has been filled from the reply. It then either waits for a dialog or lets
 * 500 ms pass to show that none appears. One package gets a cancelable dialog, another a dialog
 * that cannot be dismissed, and the app's own package gets none.
 */
package com.ru.admaster;

import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.master.AdConfig;
import status.video.videostatus.jojo.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class App_UpdateTest {
    Activity activity;

    @Before
    public void setUp() {
        WebService.start();
        // versionCode is reset to 0 because check waits for it to change; a value left over from
        // an earlier test would end that wait at once.
        AdConfig.versionCode = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Dialog check(String packageName, boolean expectDialog) throws Exception {
        Get_All_ID.packageName = packageName;
        App_Update.checkForUpdate(activity, R.drawable.logo_128);
        // This wait means the reply has been applied before any dialog is looked for.
        waitFor(() -> AdConfig.versionCode != 0);
        long end = System.currentTimeMillis() + 500;
        // When no dialog is expected, the condition is only a 500 ms timer, which gives an
        // unwanted dialog time to appear before getLatestDialog is read.
        waitFor(() -> expectDialog ? ShadowDialog.getLatestDialog() != null : System.currentTimeMillis() > end);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsSoftDialog() throws Exception {
        Dialog dialog = check("com.example.lyricalvideo", true);
        // The soft dialog can be cancelled: Update opens the store page, and Cancel then closes
        // it.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=com.example.lyricalvideo", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        Dialog dialog = check("com.example.photoslides", true);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.update_now).performClick();
        assertEquals("market://details?id=com.example.photoslides", shadowOf(activity).getNextStartedActivity().getDataString());
        // The forced dialog is still showing after Update now has opened the store link.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateLinkWithNoAppToOpenItLeavesTheDialogsUp() {
        // Setting updateUrl directly and calling the dialog methods leaves the network check out
        // of this test.
        AdConfig.updateUrl = "market://details?id=com.example.photoslides";
        // With activity checking on, starting the market link throws ActivityNotFoundException,
        // because no app handles it here.
        shadowOf(activity.getApplication()).checkActivities(true);
        App_Update.showUpdateDialog(activity);
        Dialog forced = ShadowDialog.getLatestDialog();
        forced.findViewById(R.id.update_now).performClick();
        assertTrue(forced.isShowing());
        App_Update.showCancelableDialog(activity);
        Dialog soft = ShadowDialog.getLatestDialog();
        soft.findViewById(R.id.update).performClick();
        assertTrue(soft.isShowing());
        // Neither button started anything, and both dialogs stayed open after the failed launch.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // The app's own package name gives no newer version, so nothing appears within the 500 ms
        // window.
        assertNull(check(activity.getPackageName(), false));
    }
}
