package app.promo;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

/**
 * A failed paged request is not retried; the user is told the page failed to load.
 */
public class CategoryErrorHandler implements Response.ErrorListener {
    public final AECategoryListActivity activity;

    public CategoryErrorHandler(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.activity, "load data failed", Toast.LENGTH_SHORT).show();
    }
}
