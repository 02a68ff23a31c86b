/*
 * Checks Get_All_ID, which fetches ad unit ids, the latest version code and the promo app list
 * into AdConfig's static fields. The online test calls loadIds, polls until interstitialAdId is
 * set, and compares values served by the local web service. The offline test opens
 * MainPageActivity with no active network and follows the internet dialog, which cannot be
 * cancelled. While still offline, its retry button only shows a toast. A connectivity broadcast
 * after the network returns closes the dialog and starts the load.
 */
package com.ru.admaster;

import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.ads.master.AdConfig;
import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.MainPageActivity;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class Get_All_IDTest {
    @Before
    public void setUp() {
        WebService.start();
        // Reset to null because both tests poll for this static field to become non-null, and a
        // value from an earlier test would satisfy them at once.
        AdConfig.interstitialAdId = null;
    }

    @Test
    public void onlineLoadsIdsUpdateAndPromoList() throws Exception {
        Get_All_ID.loadIds(RuntimeEnvironment.getApplication(), "status.video.videostatus.jojo");
        waitFor(() -> AdConfig.interstitialAdId != null);
        assertEquals("ca-app-pub-0000000000000000/1000000001", AdConfig.interstitialAdId);
        assertEquals(19, AdConfig.versionCode);
        assertEquals(7, AdConfig.appList.size());
        assertEquals("Photo Slideshow Maker", AdConfig.appList.get(0).title);
        // The promo entry's banner is kept as an absolute image URL.
        assertEquals("https://www.app-data.example/appdata/images/banner.png", AdConfig.appList.get(0).banner);
    }

    @Test
    public void offlineMainPageWaitsInDialogUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored later in the test.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the update check's own read runs at once, so what follows is the dialog's doing
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after setup, so the final wait can only pass once ids are loaded after the
        // network comes back.
        AdConfig.interstitialAdId = null;
        Dialog dialog = Get_All_ID.internetDialog;
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // Retry while still offline leaves the dialog up and reports the problem in a toast.
        dialog.findViewById(R.id.img_views).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The broadcast reaches receivers registered for CONNECTIVITY_ACTION; idling the looper
        // delivers it.
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(() -> AdConfig.interstitialAdId != null);
    }
}
