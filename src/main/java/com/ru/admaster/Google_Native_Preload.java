/*
 * Preloads one unified native ad and shows it on demand, with an in-house banner card when no ad
 * is waiting. preloadAd keeps the builder and loader in static fields, and its success listener
 * only stores the ad in loadedAd. showAndReload renders that ad into a FrameLayout through
 * showUnifiedAd or, once the loader is idle with nothing stored, puts a card from AdConfig.appList
 * into a LinearLayout; in both cases it then starts the next load. showUnifiedAd chooses between
 * video and still image and hides the optional assets the ad lacks. Because the fields are static,
 * all callers share one pending ad.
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
import com.ads.base.VideoCallbacks;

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

public class Google_Native_Preload extends Activity {
    /**
     * Holds the app_big_ad card most recently added by showSmallAd; each call replaces it.
     */
    public static LinearLayout smallAdView;
    public static AdLoader adLoader;
    public static AdLoader.Builder adLoaderBuilder;
    /**
     * Non-null only between a successful load and the showAndReload call that shows it, unless
     * showing throws.
     */
    public static UnifiedNativeAd loadedAd;
    
    /**
     * Appends a card to layout, filling the banner image, icon, title and description from one
     * randomly chosen entry. It adds nothing when appList is null or empty, and repeated calls
     * stack cards unless the caller clears layout first, as showAndReload does.
     */
    public static void showSmallAd(Activity activity, LinearLayout layout) {
        if (AdConfig.appList != null && AdConfig.appList.size() != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            smallAdView = (LinearLayout) layoutInflater.inflate(R.layout.app_big_ad, layout, false);
            layout.addView(smallAdView);
            final Button installNowBtn;
            ImageView appIcon, bigImage;
            TextView appTitle;
            TextView appDes;
            installNowBtn = smallAdView.findViewById(R.id.install_now);
            bigImage = smallAdView.findViewById(R.id.image_banner);
            appIcon = smallAdView.findViewById(R.id.ad_app_icon);
            appTitle = smallAdView.findViewById(R.id.ad_title);
            appDes = smallAdView.findViewById(R.id.ad_des);

            // One index drives every field and the click link; with five entries nextInt(5) yields
            // 0 to 4, so get(index) stays in range while the list is unchanged.
            final int index = new Random().nextInt(AdConfig.appList.size());

            // Glide loads the banner and the icon asynchronously, so the images can appear after
            // the card is already on screen.
            Glide.with(activity).load(AdConfig.appList.get(index).banner).into(bigImage);
            Glide.with(activity).load(AdConfig.appList.get(index).icon).into(appIcon);
            appTitle.setText("" + AdConfig.appList.get(index).title);
            appDes.setText("" + AdConfig.appList.get(index).description);

            installNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up again when clicked, so AdConfig.appList must still hold
                    // this index then.
                    Uri uri = Uri.parse("" + (AdConfig.appList.get(index).link));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened activity out of the history stack once the user
                    // leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Intent retryIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("" + (AdConfig.appList.get(index).link)));
                        // Same link with no flags. When no app handles it this way either, the tap
                        // does nothing.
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
     * Replaces the static builder and loader on every call and starts one request for unified
     * native ads only. A null AdConfig.nativeAdId falls back to the fixed unit string.
     */
    public static void preloadAd(final Activity activity) {
        String unitId = AdConfig.nativeAdId;
        adLoaderBuilder =  new AdLoader.Builder(activity, unitId != null ? unitId : "YOUR_NATIVE_AD_UNIT_ID");
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Overwrites any ad that is still waiting, so only the newest load gets shown.
                Google_Native_Preload.loadedAd = unifiedNativeAd;
            }
        });

        // Failures do nothing here. showAndReload sees them as an idle adLoader with loadedAd
        // null, which leads to the in-house card and a new attempt.
        adLoader = adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Shows the preloaded ad if there is one, otherwise an in-house ad once loading has stopped, then loads the next ad.
    public static void showAndReload(Activity activity, FrameLayout layout, LinearLayout smallLayout) {
        // When no ad is waiting and adLoader is null or still loading, neither branch runs, so
        // preloadAd must have run once before this method does anything.
        if (loadedAd != null) {
            // If showUnifiedAd throws, the empty catch leaves loadedAd set and starts no new load,
            // so the next call tries the same ad again.
            try {
                showUnifiedAd(activity, layout);
                // adLoader is not cleared here because preloadAd replaces it right away.
                adLoaderBuilder = null;
                loadedAd = null;
                preloadAd(activity);
            } catch (Exception e) {
            }
        } else if (adLoader != null && !adLoader.isLoading()) {
            try {
                // Clearing first keeps a single card in smallLayout instead of adding one per
                // call.
                smallLayout.removeAllViews();
                showSmallAd(activity, smallLayout);
                preloadAd(activity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the static loadedAd, so it is only called while that field is non-null. Video ads get
     * the MediaView and the still image is hidden; otherwise the first image goes into the
     * ImageView and the MediaView is hidden.
     */
    public static void showUnifiedAd(Activity activity, FrameLayout layout) {
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native, null);
        UnifiedNativeAd unifiedNativeAd = loadedAd;
        VideoController vc = unifiedNativeAd.getVideoController();
        // The callbacks are set before the video check, so they are attached whether or not the ad
        // has video.
        vc.setVideoLifecycleCallbacks(new VideoCallbacks());
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        if (vc.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // An empty image list makes get(0) throw; the catch leaves the ImageView blank instead
            // of stopping the whole render.
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
            }
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // A missing icon is hidden with GONE, which frees its space, while a missing price or
        // store below uses INVISIBLE, which keeps the space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        // Binding happens after every asset view is registered and filled; layout is then emptied
        // so the frame holds only this ad.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        layout.removeAllViews();
        layout.addView(unifiedNativeAdView);
    }

}
