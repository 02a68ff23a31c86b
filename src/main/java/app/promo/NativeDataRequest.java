package app.promo;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-house app list request; the service leaves out the asking app.
 */
public class NativeDataRequest extends StringRequest {
    public final Context context;

    public NativeDataRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        return params;
    }
}
