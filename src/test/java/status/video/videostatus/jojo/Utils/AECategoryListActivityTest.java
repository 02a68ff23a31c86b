/*
 * Drives AECategoryListActivity against the local web service. The default Trending list loads its
 * first page, requests the next one on scroll, opens AEDetailActivity for a tapped template, and
 * shows a toast when the first page lacks its fields. The other tests check where loaded native
 * ads go: one at each sixth row, taken in turn from the static nativeAds list. listOf pads a list
 * by repeating its first template. TestNativeAd gives the listener and adapter an ad object
 * without the ads SDK loading one.
 */
package status.video.videostatus.jojo.Utils;

import static com.rd.veuisdk.TemplateTestSupport.scrollDown;
import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.adapter.AEModeAdapter;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.promo.AdLoadedListener;
import app.promo.CategoryPageLoadListener;
import status.video.videostatus.jojo.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AECategoryListActivityTest {

    @Test
    public void trendingListPagesUntilEmptyAndOpensTheDetail() {
        WebService.start();
        AECategoryListActivity list = Robolectric.buildActivity(AECategoryListActivity.class).setup().get();
        assertEquals("Trending", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        // The adapter is set only after the first page arrives, so waiting for it waits for the
        // load.
        waitFor(() -> list.recyclerView.getAdapter() != null);
        // The first Trending page holds two templates.
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("Trending Stars", list.templates.get(0).getName());

        scrollDown(list.recyclerView);
        // page becomes 2 once the request made by scrolling to the end has been answered. The
        // count is still 2 after that, so this page added no rows.
        waitFor(() -> list.page == 2);
        assertEquals(2, list.adapter.getItemCount());

        // a page without entries ("data" missing) changes nothing
        new CategoryPageLoadListener(list).onResponse("{\"page\":\"3\",\"total\":\"2\",\"limit\":\"2\"}");
        assertEquals(2, list.items.size());

        ((AEModeAdapter.ViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1)).mImageView.performClick();
        // The detail screen is started for a result, so it is read with
        // getNextStartedActivityForResult, not getNextStartedActivity.
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AEDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Row 1's template is passed as a Parcelable extra under PARAM_AE.
        assertEquals("Trending Waves", ((AETemplateInfo) detail.intent.getParcelableExtra(AEDetailActivity.PARAM_AE)).getName());
    }

    @Test
    public void loadedNativeAdBecomesEverySixthRow() {
        WebService.start();
        AECategoryListActivity list = Robolectric.buildActivity(AECategoryListActivity.class).setup().get();
        waitFor(() -> list.recyclerView.getAdapter() != null);
        // Repeats the first template in both templates and items until there are 12 rows, which
        // gives two sixth-row positions.
        while (list.items.size() < 12) {
            list.templates.add(list.templates.get(0));
            list.items.add(list.templates.get(0));
        }
        // the SDK's loader has finished: the project's own listener gets the ad
        list.adLoader = new AdLoader.Builder(list, "unit").forUnifiedNativeAd(ad -> { }).build();
        UnifiedNativeAd ad = new TestNativeAd();
        new AdLoadedListener(list).onUnifiedNativeAdLoaded(ad);
        // 12 template rows plus ads at rows 6 and 12 make 14. Only one ad was loaded, and the same
        // object fills both rows.
        assertEquals(14, list.adapter.getItemCount());
        assertSame(ad, list.items.get(6));
        assertSame(ad, list.items.get(12));
        // The ad row has its own view type, and creating a holder for it inflates the native ad
        // layout with an ad_headline TextView.
        assertEquals(AEModeAdapter.UNIFIED_NATIVE_AD_VIEW_TYPE, list.adapter.getItemViewType(6));
        assertTrue(list.adapter.createViewHolder(list.recyclerView, list.adapter.getItemViewType(6)).itemView.findViewById(R.id.ad_headline) instanceof TextView);
    }

    @Test
    public void eachSixthRowTakesOneLoadedAdInTurn() {
        AECategoryListActivity list = listOf(12);
        list.adLoader = new AdLoader.Builder(list, "unit").forUnifiedNativeAd(ad -> { }).build();
        // the first ad came while the loader was still loading, the second ends the load
        UnifiedNativeAd first = new TestNativeAd(), second = new TestNativeAd();
        // nativeAds is static. The first ad waits there before the listener receives the second.
        AECategoryListActivity.nativeAds.add(first);
        new AdLoadedListener(list).onUnifiedNativeAdLoaded(second);
        assertEquals(14, list.items.size());
        assertSame(second, list.items.get(6));
        // The ad handed to the listener fills row 6, and the one queued earlier fills row 12.
        assertSame(first, list.items.get(12));
    }

    @Test
    public void aLaterPageTakesOneLoadedAdPerSixthRow() {
        AECategoryListActivity list = listOf(24);
        UnifiedNativeAd first = new TestNativeAd(), second = new TestNativeAd();
        AECategoryListActivity.nativeAds.add(first);
        AECategoryListActivity.nativeAds.add(second);
        // insertAdsIntoList runs without any listener call, placing ads already held in nativeAds
        // into the padded list.
        AECategoryListActivity.insertAdsIntoList(list);
        // 27 is the 24 rows plus three inserted rows; the two queued ads are expected at rows 12
        // and 18.
        assertEquals(27, list.items.size());
        assertSame(first, list.items.get(12));
        assertSame(second, list.items.get(18));
        // The adapter count must match items, so the adapter was told about the inserted rows.
        assertEquals(27, list.adapter.getItemCount());
    }

    @Test
    public void firstPageWithoutItsFieldsEndsTheLoading() {
        WebService.start();
        // an answer without "page", "total", "limit" and "data"
        Intent intent = new Intent().putExtra(AECategoryListActivity.EXTRA_URL, "https://www.service.example/mvmaker_service/mvmakericon.php?category=Love");
        AECategoryListActivity list = Robolectric.buildActivity(AECategoryListActivity.class, intent).setup().get();
        // The loading dialog closing marks the end of the failed load, so the toast has been shown
        // by then.
        waitFor(() -> !list.loadingDialog.isShowing());
        assertEquals("load data failed", ShadowToast.getTextOfLatestToast());
    }

    /** The Trending list with its first template repeated up to the given number of rows. */
    private static AECategoryListActivity listOf(int rows) {
        WebService.start();
        AECategoryListActivity list = Robolectric.buildActivity(AECategoryListActivity.class).setup().get();
        waitFor(() -> list.recyclerView.getAdapter() != null);
        // Pads items and templates together so the two lists stay the same length; lists that
        // already have enough rows are left as they are.
        while (list.items.size() < rows) {
            list.templates.add(list.templates.get(0));
            list.items.add(list.templates.get(0));
        }
        return list;
    }

    /** An ad as the ads SDK hands it to the loader's listener. */
    static class TestNativeAd extends UnifiedNativeAd {
        /**
         * Every override returns null or false or does nothing. The tests only put the object into
         * lists, compare it by identity and create a view holder for it without binding.
         */
        public String getHeadline() { return null; }
        public List<NativeAd.Image> getImages() { return null; }
        public String getBody() { return null; }
        public NativeAd.Image getIcon() { return null; }
        public String getCallToAction() { return null; }
        public String getAdvertiser() { return null; }
        public Double getStarRating() { return null; }
        public String getStore() { return null; }
        public String getPrice() { return null; }
        public VideoController getVideoController() { return null; }
        public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        public String getMediationAdapterClassName() { return null; }
        public boolean isCustomMuteThisAdEnabled() { return false; }
        public List<MuteThisAdReason> getMuteThisAdReasons() { return null; }
        public void muteThisAd(MuteThisAdReason reason) { }
        public void setMuteThisAdListener(MuteThisAdListener listener) { }
        public Bundle getExtras() { return null; }
        public void destroy() { }
        public void setUnconfirmedClickListener(UnconfirmedClickListener listener) { }
        public void cancelUnconfirmedClick() { }
        public void enableCustomClickGesture() { }
        public boolean isCustomClickGestureEnabled() { return false; }
        public void recordCustomClickGesture() { }
        public void performClick(Bundle bundle) { }
        public boolean recordImpression(Bundle bundle) { return false; }
        public void reportTouchEvent(Bundle bundle) { }
        public MediaContent getMediaContent() { return null; }
        protected Object zzjo() { return null; }
        public Object zzjt() { return null; }
        public ResponseInfo getResponseInfo() { return null; }
        public void setOnPaidEventListener(OnPaidEventListener listener) { }
    }
}
