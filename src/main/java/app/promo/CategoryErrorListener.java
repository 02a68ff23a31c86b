package app.promo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

/**
 * Request errors are ignored. The activity is kept but never touched here.
 */
public class CategoryErrorListener implements Response.ErrorListener {
    public final AECategoryListActivity activity;

    public CategoryErrorListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
