/*
 * Ad callback tied to the category list activity; when an ad fails to load, the error code is
 * ignored and nothing else happens.
 */
package app.promo;

import com.google.android.gms.ads.AdListener;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

public class AdFailureListener extends AdListener {
    public final AECategoryListActivity activity;

    public AdFailureListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
