package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue.
 */
public class RequestQueueProvider {
    public static RequestQueue queue;

    /**
     * Built the way Volley.newRequestQueue builds it (HttpURLConnection stack, disk cache "volley"), without loading
     * the Volley class, whose pre-Gingerbread branch links org.apache.http, which current platforms no longer ship.
     */
    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            File cache = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return newRequestQueue(context);
    }
}
