package app.promo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.PlayStoreActivity;

/**
 * Promo list errors are ignored, as the market's are.
 */
public class NativeDataErrorListener implements Response.ErrorListener {
    public final PlayStoreActivity activity;

    public NativeDataErrorListener(PlayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
