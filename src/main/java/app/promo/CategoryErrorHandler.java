package app.promo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

/**
 * Errors for paged requests are ignored, so a failed page is neither shown nor retried.
 */
public class CategoryErrorHandler implements Response.ErrorListener {
    public final AECategoryListActivity activity;

    public CategoryErrorHandler(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
