/*
 * Splits loading from showing of an app-install native ad so that an ad can be ready before it is
 * needed. preloadAd stores a new builder and AdLoader in static fields and starts a request whose
 * success listener only parks the ad in loadedAd. showAndReload then either renders loadedAd into
 * a FrameLayout through showPreloadedAd or, once the loader is idle with no ad, appends an
 * in-house card through showSmallAd; in both cases it then calls preloadAd again. All state is
 * static, so every caller shares one pending ad and one loader.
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

public class Google_Native_Banner_Preload extends Activity {
    /**
     * Null until preloadAd first runs, and showAndReload does nothing while it is null and no ad
     * is waiting.
     */
    public static AdLoader adLoader;
    public static AdLoader.Builder adLoaderBuilder;
    /**
     * Set by the success listener and cleared by showAndReload, so a non-null value means an ad
     * that has loaded but has not been shown yet.
     */
    public static NativeAppInstallAd loadedAd;
    /**
     * The view built by the latest showPreloadedAd call; showAndReload nulls it after a successful
     * show.
     */
    public static NativeAppInstallAdView loadedAdView;
    public static LinearLayout smallAdView;

    /**
     * Appends a random in-house card from AdConfig.appList to layout. It adds nothing when the list
     * is null or empty.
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

            // nextInt needs a positive bound, which the size check above guarantees; for example,
            // with four entries the index is 0 to 3.
            final int index = new Random().nextInt(AdConfig.appList.size());

            Glide.with(activity).load(AdConfig.appList.get(index).icon).into(appIcon);
            appTitle.setText("" + AdConfig.appList.get(index).title);
            appDes.setText("" + AdConfig.appList.get(index).description);

            installNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read from AdConfig.appList at click time rather than when the
                    // card is built, so the list must still hold this index then.
                    Uri uri = Uri.parse("" + (AdConfig.appList.get(index).link));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // The intent is rebuilt without flags. If that also finds no handler, the
                        // inner catch swallows the error and the tap has no effect.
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
     * Reads the static loadedAd, so it expects a loaded ad; with none, the first getter call
     * throws, and showAndReload catches that. It registers and fills the same five asset views as
     * Google_Native_Banner.populateInstallAdView, then replaces everything in layout with the new
     * view.
     */
    public static void showPreloadedAd(Activity activity, FrameLayout layout) {
        loadedAdView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
        NativeAppInstallAd appInstallAd = loadedAd;

        loadedAdView.setHeadlineView(loadedAdView.findViewById(R.id.appinstall_headline));
        loadedAdView.setImageView(loadedAdView.findViewById(R.id.appinstall_image));
        loadedAdView.setBodyView(loadedAdView.findViewById(R.id.appinstall_body));
        loadedAdView.setCallToActionView(loadedAdView.findViewById(R.id.appinstall_call_to_action));
        loadedAdView.setIconView(loadedAdView.findViewById(R.id.appinstall_app_icon));

        ((TextView) loadedAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) loadedAdView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) loadedAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) loadedAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = appInstallAd.getImages();

        // Only the first image is shown; an empty list leaves the image view unfilled.
        if (images.size() > 0) {
            ((ImageView) loadedAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // The ad is bound after all assets are filled and before the view is attached to layout.
        loadedAdView.setNativeAd(appInstallAd);

        layout.removeAllViews();
        layout.addView(loadedAdView);
    }

    /**
     * Each call replaces adLoaderBuilder and adLoader, but a request started earlier can still
     * complete and set loadedAd through its own listener.
     */
    public static void preloadAd(final Activity activity) {
        String id = AdConfig.nativeBannerId;
        adLoaderBuilder = new AdLoader.Builder(activity,
                id != null ? id : "YOUR_NATIVE_BANNER_AD_UNIT_ID");
        adLoaderBuilder
                .forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    // Methods in the NativeAppInstallAd.OnAppInstallAdLoadedListener interface
                    // are called when an app install ad is loaded successfully to be shown.
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // Keeps only the newest ad; a second success before showAndReload runs
                        // overwrites the first.
                        loadedAd = appInstallAd;
                    }
                });

        adLoader = adLoaderBuilder.withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    // Failures are not handled here. showAndReload sees them as an idle adLoader
                    // with loadedAd still null.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();


        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Shows the preloaded ad if there is one, otherwise an in-house ad once loading has stopped, then loads the next ad.
    public static void showAndReload(Activity activity, FrameLayout layout, LinearLayout smallLayout) {
        if (Google_Native_Banner_Preload.loadedAd != null) {
            try {
                showPreloadedAd(activity, layout);
                // These are cleared after showing, so the same ad is never shown twice. preloadAd
                // then installs a new builder and loader. If showPreloadedAd throws, these lines
                // are skipped and the catch drops the ad; the next call then shows the in-house
                // card and loads another.
                adLoaderBuilder = null;
                adLoader = null;
                Google_Native_Banner_Preload.loadedAdView = null;
                loadedAd = null;
                preloadAd(activity);
            } catch (Exception e) {
                loadedAd = null;
            }
        } else if (adLoader != null && !adLoader.isLoading()) {
            // Reached when a loader exists, is no longer loading and no ad is waiting. Clearing
            // smallLayout keeps a single card there, and preloadAd starts the next attempt. While
            // a request is still loading, neither branch runs.
            try {
                smallLayout.removeAllViews();
                showSmallAd(activity, smallLayout);
                preloadAd(activity);
            } catch (Exception e) {
            }
        }
    }

}
