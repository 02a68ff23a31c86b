/*
 * Loads one app-install native ad per loadInstallAd call and puts it in the given FrameLayout,
 * using showSmallAd as the failure path into a separate LinearLayout. loadInstallAd builds an
 * AdLoader whose success listener inflates google_native_banner, fills it through
 * populateInstallAdView and swaps it into the frame, while its failure listener calls showSmallAd.
 * Nothing is cached between calls, so every call starts a fresh request. The only shared state is
 * the static smallAdView, which each showSmallAd call overwrites.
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
import com.bumptech.glide.Glide;
import status.video.videostatus.jojo.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;
import java.util.Random;

/**
 * Static helpers that show one AdMob app-install native ad in a FrameLayout. If loading fails,
 * they show an in-house app card picked from AdConfig.appList in a LinearLayout instead.
 */
public class Google_Native_Banner extends Activity {

    /**
     * Holds the card most recently inflated by showSmallAd; each call replaces it, and nothing in
     * this class reads it back.
     */
    public static LinearLayout smallAdView;

    /**
     * Inflates app_small_ad with layout as parent only for layout params and then appends it, so
     * repeated calls stack cards rather than replace them. The size check also keeps nextInt below
     * from receiving a zero bound.
     */
    public static void showSmallAd(Activity activity, LinearLayout layout) {
        if (AdConfig.appList != null && AdConfig.appList.size() != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            smallAdView = (LinearLayout) layoutInflater.inflate(R.layout.app_small_ad, layout, false);
            layout.addView(smallAdView);
            final Button installNowBtn;
            ImageView appIcon;
            TextView appTitle;
            TextView appDes;
            installNowBtn = smallAdView.findViewById(R.id.install_now);
            appIcon = smallAdView.findViewById(R.id.app_icon);
            appTitle = smallAdView.findViewById(R.id.app_title);
            appDes = smallAdView.findViewById(R.id.app_des);

            // Picks an index in [0, size); with three apps, nextInt(3) returns 0, 1 or 2. The same
            // index feeds the icon, both texts and the click link, so they all describe one entry.
            final int index = new Random().nextInt(AdConfig.appList.size());

            Glide.with(activity).load(AdConfig.appList.get(index).icon).into(appIcon);
            // Concatenating with "" turns a null title or description into the text "null" instead
            // of passing null to setText.
            appTitle.setText("" + AdConfig.appList.get(index).title);
            appDes.setText("" + AdConfig.appList.get(index).description);

            installNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again when clicked, so AdConfig.appList must still hold this
                    // index at that time.
                    Uri uri = Uri.parse("" + (AdConfig.appList.get(index).link));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened activity out of the history stack once the user
                    // leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // Retries with the same link and no flags. When no app handles the link
                        // this way either, the tap does nothing.
                        Intent retryIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("" + (AdConfig.appList.get(index).link)));
                        try {
                            activity.startActivity(retryIntent);
                        } catch (ActivityNotFoundException e1) {
                        }

                    }
                }
            });
        }

    }

    /**
     * Only starts an asynchronous request and returns at once; the result arrives later through
     * one of the two listeners. Those listeners capture activity, layout and smallLayout, so these
     * must still be usable when a callback fires.
     */
    public static void loadInstallAd(final Activity activity, final FrameLayout layout, final LinearLayout smallLayout) {
        String id = AdConfig.nativeBannerId;
        // A null AdConfig.nativeBannerId falls back to the fixed unit string, so the builder never
        // receives null.
        AdLoader.Builder builder = new AdLoader.Builder(activity,
                id != null ? id : "YOUR_NATIVE_BANNER_AD_UNIT_ID");
        builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    // Methods in the NativeAppInstallAd.OnAppInstallAdLoadedListener interface
                    // are called when an app install ad is loaded successfully to be shown.
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // Show the app install ad.
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
                        // The inflated view has no parent, so it is filled completely before it is
                        // attached.
                        populateInstallAdView(appInstallAd, adView);
                        // Clearing the frame first means each successful load leaves exactly one
                        // ad view in layout.
                        layout.removeAllViews();
                        layout.addView(adView);
                    }
                });

        AdLoader adLoader = builder.withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    // On failure the in-house card goes to smallLayout, not layout, so the frame
                    // keeps whatever it showed before.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        //show internal ad
                        Google_Native_Banner.showSmallAd(activity, smallLayout);
                    }
                })
                .build();

        // A plain AdRequest with no extra targeting or test options set.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each child with the ad view before filling it, so the SDK knows which view is the
     * headline, image, body, call to action and icon. The casts below assume those ids are
     * TextView, Button and ImageView in google_native_banner.
     */
    public static void populateInstallAdView(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        // Only the first image is used; with an empty list the image view keeps whatever the
        // layout gives it.
        List<NativeAd.Image> images = appInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Binding comes last so every registered asset view is already filled when the ad is
        // attached.
        adView.setNativeAd(appInstallAd);

    }
}
