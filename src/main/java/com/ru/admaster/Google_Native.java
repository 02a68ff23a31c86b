/*
 * Shows a native ad in a container and, if loading fails, an in-house promo built from
 * AdConfig.appList instead. loadNativeAd requests a unified native ad; on success it inflates
 * google_native_large, fills it through populateAdView and swaps it into the container. On failure
 * showCustomNativeAd picks a random app entry and fills its banner, icon, texts and install button
 * into the custom layout. The static nativeAdLayout keeps the most recently inflated promo view.
 */
package com.ru.admaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.master.AdConfig;
import status.video.videostatus.jojo.R;
import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;
import java.util.Random;

public class Google_Native extends Activity {
    public static LinearLayout nativeAdLayout;

    /**
     * Does nothing when appList is null or empty; otherwise each call appends another promo view
     * to the layout.
     */
    public static void showCustomNativeAd(final Activity activity, LinearLayout linearLayout) {
        if (AdConfig.appList != null && AdConfig.appList.size() != 0) {
            // Inflated without attaching to the parent and then added explicitly.
            nativeAdLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.app_big_ad, linearLayout, false);
            linearLayout.addView(nativeAdLayout);

            final ImageView banner = nativeAdLayout.findViewById(R.id.image_banner);
            final ImageView icon = nativeAdLayout.findViewById(R.id.ad_app_icon);
            final TextView title = nativeAdLayout.findViewById(R.id.ad_title);
            final TextView description = nativeAdLayout.findViewById(R.id.ad_des);
            final Button install = nativeAdLayout.findViewById(R.id.install_now);
            // The index is chosen once and reused by the click handler, so the link matches the
            // entry shown; with three apps it is 0, 1 or 2.
            final int index = new Random().nextInt(AdConfig.appList.size());

            Glide.with(activity).load(AdConfig.appList.get(index).banner).into(banner);
            Glide.with(activity).load(AdConfig.appList.get(index).icon).into(icon);
            // Appending to "" turns a null title or description into the text "null".
            title.setText("" + AdConfig.appList.get(index).title);
            description.setText("" + AdConfig.appList.get(index).description);

            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null link becomes the text "null".
                    Uri uri = Uri.parse("" + AdConfig.appList.get(index).link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Retries without the extra flags; if this start also fails, the tap does
                        // nothing.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + AdConfig.appList.get(index).link)));
                        } catch (ActivityNotFoundException e1) {
                        }
                    }
                }
            });
        }
    }

    public static void loadNativeAd(final Activity activity, final FrameLayout ad_container, final LinearLayout customLayout) {
        String configuredId = AdConfig.nativeAdId;
        AdLoader.Builder builder = new AdLoader.Builder(activity, configuredId != null ? configuredId : "YOUR_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated with no parent because the container is cleared and filled just below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_large, null);
                populateAdView(nativeAd, adView);
                // Clearing first leaves only the newest ad in the container.
                ad_container.removeAllViews();
                ad_container.addView(adView);

            }
        });

        // Falls back to the custom in-house ad when no native ad loads
        builder.withAdListener(new AdListener() {
            // Loading starts as soon as the builder is built, so both listeners are attached
            // before any result arrives.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                showCustomNativeAd(activity, customLayout);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view on the UnifiedNativeAdView and fills it, and calls setNativeAd
     * last so every view is in place before the ad is bound.
     */
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the MediaView and hide the image; other ads hide the MediaView and show
        // the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // A null or empty image list throws here; the exception is swallowed and the image
            // stays blank.
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception x) {
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon is set to GONE and frees its space, while a missing price or store below
        // is set INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Binding comes after all views are set and filled.
        adView.setNativeAd(nativeAd);
    }

}
