package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rd.veuisdk.AEPreviewActivity;
import com.rd.veuisdk.adapter.AEModeAdapter;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.master.AdConfig;
import app.network.RequestQueueProvider;
import app.promo.AdFailureListener;
import app.promo.AdLoadedListener;
import app.promo.CategoryErrorListener;
import app.promo.CategoryPagingListener;
import app.promo.CategoryTemplateListener;
import app.promo.NetworkUtils;
import status.video.videostatus.jojo.R;

/**
 * The template list of one category as a screen of its own (the home page's list is AEListActivity): the category's
 * base URL comes in EXTRA_URL (default: Trending); first page, paging, native-ad rows every 6 rows, tap = detail.
 */
public class AECategoryListActivity extends Activity {
    public static final String EXTRA_URL = "category_url";
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public List<AETemplateInfo> templates = new ArrayList<>();
    public List<Object> items = new ArrayList<>();
    public AEModeAdapter adapter;
    public RecyclerView recyclerView;
    public Dialog loadingDialog;
    public int page, total, limit;
    public String categoryUrl;
    public int nativeLoaded;
    public AdLoader adLoader;
    public int loaddata = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_list_layout);
        nativeAds = new ArrayList<>();
        categoryUrl = getIntent().getStringExtra(EXTRA_URL);
        if (categoryUrl == null) {
            categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Trending";
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(Uri.parse(categoryUrl).getQueryParameter("category"));
        findViewById(R.id.tabs).setVisibility(View.GONE);
        findViewById(R.id.nointernet).setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        loadingDialog = new Dialog(this, R.style.UserDialog);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(R.layout.data_loading);
        loadingDialog.show();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AEModeAdapter(this);
        recyclerView.addOnScrollListener(new CategoryPagingListener(this, layoutManager));
        StringRequest request = new StringRequest(Request.Method.GET, categoryUrl + "&page=1", new CategoryTemplateListener(this), new CategoryErrorListener(this));
        RequestQueueProvider.newRequestQueue(this).add(request);
    }

    public static void loadNativeAds(AECategoryListActivity activity) {
        activity.adLoader = new AdLoader.Builder(activity, AdConfig.nativeAdId != null ? AdConfig.nativeAdId : "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new AdLoadedListener(activity))
                .withAdListener(new AdFailureListener(activity)).build();
        activity.adLoader.loadAds(new AdRequest.Builder().build(), 0);
    }

    /**
     * Inserts one of the loaded ads, in turn, at every sixth row of the rows appended since the last call (templates
     * gets a copy of the template there, so both lists keep the same indices).
     */
    public static void insertAdsIntoList(AECategoryListActivity activity) {
        if (nativeAds.size() <= 0) {
            return;
        }
        for (int i = activity.loaddata; i < activity.items.size(); i++) {
            if (i % 6 == 0) {
                activity.items.add(i, nativeAds.get(i / 6 % nativeAds.size()));
                activity.templates.add(i, activity.templates.get(i));
            }
        }
        activity.loaddata = activity.items.size();
        activity.adapter.addAll(activity.templates, activity.items);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 601 && NetworkUtils.templateInfo != null) {
            ArrayList medias = data.getParcelableArrayListExtra("extra_media_list");
            AEPreviewActivity.gotoAEPreview(this, NetworkUtils.templateInfo, medias, 600);
        } else if (requestCode == 600) {
            setResult(RESULT_OK, new Intent().putExtra("edit_result", data.getStringExtra("edit_result")));
            finish();
        }
    }
}
