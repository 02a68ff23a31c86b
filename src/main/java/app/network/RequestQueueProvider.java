package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue. It is built as Volley.newRequestQueue builds it on API 9 and up;
 * that method also names the legacy Apache client, which API 28 and up lack.
 */
public class RequestQueueProvider {
    public static RequestQueue queue;

    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            Context app = context.getApplicationContext();
            queue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
