/*
 * Checks that the ad helpers fill a card container with in-house promo cards when no ad is
 * available. FeaturedAppFragmentTest.promoApps sets how many promo apps exist. The first test
 * checks the title on the card and the store link its install button opens, through
 * Google_Native_Banner and then through Google_Native_Preload's show-and-reload path.
 * tapInstallWithNoAppForTheLink runs one scenario for each of four show methods: when nothing can
 * handle the link, tapping install must start nothing and must not throw.
 */
package com.ru.admaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BiConsumer;

import app.promo.FeaturedAppFragmentTest;
import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class AdsFallbackTest {
    @Test
    public void inHouseCardsStandInForAdsThatDidNotLoad() {
        // setup takes the activity through create, start and resume, so it can inflate and host
        // the card views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout cards = new LinearLayout(activity);

        // no promo apps: no card
        FeaturedAppFragmentTest.promoApps(0);
        Google_Native_Banner.showSmallAd(activity, cards);
        assertEquals(0, cards.getChildCount());

        FeaturedAppFragmentTest.promoApps(1);
        Google_Native_Banner.showSmallAd(activity, cards);
        // With promoApps(1), the single card shows "App 0", and its link uses the package id app0.
        assertEquals("App 0", ((TextView) cards.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.install_now).performClick();
        // The install button starts an intent whose data is the market details URI for that
        // package id.
        assertEquals("market://details?id=app0", shadowOf(activity).getNextStartedActivity().getDataString());

        // the native preload ended without an ad: a big card, then a new load; while that loads, nothing
        cards.removeAllViews();
        // loadedAd is cleared and a loader is built with an empty callback, so no ad can ever
        // arrive and showAndReload has to fall back to a promo card.
        Google_Native_Preload.loadedAd = null;
        Google_Native_Preload.adLoader = new AdLoader.Builder(activity, "unit").forUnifiedNativeAd(ad -> { }).build();
        Google_Native_Preload.showAndReload(activity, new FrameLayout(activity), cards);
        // The fallback adds exactly one card. Its title is read from ad_title, not app_title,
        // because this is the larger card layout.
        assertEquals(1, cards.getChildCount());
        assertEquals("App 0", ((TextView) cards.getChildAt(0).findViewById(R.id.ad_title)).getText().toString());
        Google_Native_Preload.showAndReload(activity, new FrameLayout(activity), cards);
        // A second call while the reload is still running adds nothing, so the count stays at 1
        // instead of rising to 2.
        assertEquals(1, cards.getChildCount());
    }

    /** Shows a card for one promo app where no app handles its link, taps install; nothing opens. */
    private static void tapInstallWithNoAppForTheLink(BiConsumer<Activity, LinearLayout> show) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout cards = new LinearLayout(activity);
        FeaturedAppFragmentTest.promoApps(1);
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent. If the click handler did not catch it,
        // performClick would fail the test.
        shadowOf(activity.getApplication()).checkActivities(true);
        show.accept(activity, cards);
        cards.getChildAt(0).findViewById(R.id.install_now).performClick();
        // Nothing was recorded as started, so the failed link led to no other intent either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerCardWithNoAppForItsLink() {
        // Each show method takes an activity and a LinearLayout, so a method reference fits the
        // BiConsumer.
        tapInstallWithNoAppForTheLink(Google_Native_Banner::showSmallAd);
    }

    @Test
    public void nativeCardWithNoAppForItsLink() {
        tapInstallWithNoAppForTheLink(Google_Native::showCustomNativeAd);
    }

    @Test
    public void preloadCardWithNoAppForItsLink() {
        tapInstallWithNoAppForTheLink(Google_Native_Preload::showSmallAd);
    }

    @Test
    public void bannerPreloadCardWithNoAppForItsLink() {
        tapInstallWithNoAppForTheLink(Google_Native_Banner_Preload::showSmallAd);
    }
}
