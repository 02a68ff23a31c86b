/*
 * Checks that loadAdaptiveBanner builds its AdView with the unit id read from
 * AdConfig.adaptiveBannerAdId, checked through the static Google_Adaptive_Banner.adView field.
 */
package com.ru.admaster;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.master.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class Google_Adaptive_BannerTest {
    @Test
    public void bannerAsksForTheConfiguredUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.adaptiveBannerAdId = "ca-app-pub-0000000000000000/1000000005";
        try {
            Google_Adaptive_Banner.loadAdaptiveBanner(activity, new RelativeLayout(activity));
            assertEquals("ca-app-pub-0000000000000000/1000000005", Google_Adaptive_Banner.adView.getAdUnitId());
        } finally {
            // Reset in finally, so the static id cannot leak into later tests even when the
            // assertion fails.
            AdConfig.adaptiveBannerAdId = null;
        }
    }
}
