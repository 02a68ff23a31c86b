/*
 * Creates an interstitial ad and starts loading it into the static interstitialAd field, replacing
 * any previous one on each call. The attached listener only calls the default onAdLoaded.
 */
package com.ru.admaster;

import android.app.Activity;
import android.content.Context;

import app.ads.master.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Google_Intertitial extends Activity {
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context){
        interstitialAd = new InterstitialAd(context);
        String configuredId = AdConfig.interstitialAdId;
        // A fixed unit id string is used when the configured id is null.
        interstitialAd.setAdUnitId(configuredId != null ? configuredId : "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
}
