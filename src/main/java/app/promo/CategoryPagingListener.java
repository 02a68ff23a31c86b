/*
 * Scroll listener that asks for the next category page when PagingScrollListener calls onLoadMore.
 * The reply goes to CategoryPageLoadListener and a failure to CategoryErrorHandler.
 */
package app.promo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.network.RequestQueueProvider;
import status.video.videostatus.jojo.Utils.AECategoryListActivity;

public class CategoryPagingListener extends PagingScrollListener {
    public final AECategoryListActivity activity;

    @Override
    public void onPageScrolled(int page) {
    }

    public CategoryPagingListener(AECategoryListActivity activity, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        // The page is joined with &, so categoryUrl must already hold a query: "…?cat=5" with page
        // 3 becomes "…?cat=5&page=3".
        String requestUrl = this.activity.categoryUrl + "&page=" + page;
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new CategoryPageLoadListener(this.activity), new CategoryErrorHandler(this.activity));
        RequestQueueProvider.newRequestQueue(this.activity.getApplicationContext()).add(request);
    }
}
