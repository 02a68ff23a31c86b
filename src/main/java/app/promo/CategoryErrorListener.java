/*
 * Error callback for the first category request: it closes the activity's loading dialog and then
 * shows a short toast.
 */
package app.promo;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

/**
 * A failed first request ends the loading and says so.
 */
public class CategoryErrorListener implements Response.ErrorListener {
    public final AECategoryListActivity activity;

    public CategoryErrorListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing first keeps the loading dialog from staying up over a list that this request
        // will not fill.
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, "load data failed", Toast.LENGTH_SHORT).show();
    }
}
