package app.promo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rd.veuisdk.ae.model.AETemplateInfo;

/**
 * Network checks for the screens.
 */
public class NetworkUtils {
    /**
     * The template being opened or used (detail screen, "use" row button, the picker's 601 result).
     */
    public static AETemplateInfo templateInfo;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
