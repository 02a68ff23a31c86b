package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class RequestQueueProvider {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
