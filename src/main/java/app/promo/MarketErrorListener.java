/*
 * Error callback for the market screen's request; it does nothing with the error, so the user sees
 * no message.
 */
package app.promo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import status.video.videostatus.jojo.Utils.MarketActivity;

public class MarketErrorListener implements Response.ErrorListener {

    public final MarketActivity activity;

    public MarketErrorListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
