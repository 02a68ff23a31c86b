/*
 * Creates an adaptive banner ad, adds it to the given layout and requests an ad sized to the
 * screen width in dp. The static adView holds the latest banner and is replaced on each call.
 */
package com.ru.admaster;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.master.AdConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Google_Adaptive_Banner extends Activity {
    public static AdView adView;

    public static void loadAdaptiveBanner(Context context, RelativeLayout bannerLayout){
        adView = new AdView(context);
        String configuredId = AdConfig.adaptiveBannerAdId;
        // A fixed unit id string is used when the configured id is null.
        adView.setAdUnitId(configuredId != null ? configuredId : "YOUR_ADAPTIVE_BANNER_AD_UNIT_ID");
        bannerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Width in dp is pixels divided by density, truncated: 1080 / 2.75 = 392.7 gives 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context, (int) (AdConfig.screenWidth / AdConfig.screenDensity));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
