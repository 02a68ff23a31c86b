package app.promo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app in the preferences file "var_" + package name.
 */
public class PreferenceHelper {

    public Context context;
    public SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("var_" + context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }
}
