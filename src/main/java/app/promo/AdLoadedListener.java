package app.promo;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

/**
 * Called once per loaded native ad; rows are only rebuilt after the loader reports it has
 * finished.
 */
public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AECategoryListActivity activity;

    public AdLoadedListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.activity.nativeLoaded = 1;
        AECategoryListActivity.nativeAds.add(unifiedNativeAd);

        if (!this.activity.adLoader.isLoading()) {
            if (AECategoryListActivity.nativeAds.size() > 0) {
                for (int i = 0; i < activity.items.size(); i++) {
                    // One loaded ad, taken in turn, is inserted at each index divisible by 6. The
                    // insert moves the row at i to i + 1, so the next ad row is 6 rows on.
                    if (i != 0 && i % 6 == 0) {
                        activity.items.add(i, AECategoryListActivity.nativeAds.get(i / 6 % AECategoryListActivity.nativeAds.size()));
                        // The template at i is duplicated so templates stays index-aligned
                        // with items.
                        activity.templates.add(i, activity.templates.get(i));
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
