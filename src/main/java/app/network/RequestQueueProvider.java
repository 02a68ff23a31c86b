package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue.
 */
public class RequestQueueProvider {
    public static RequestQueue queue;

    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return newRequestQueue(context);
    }
}
