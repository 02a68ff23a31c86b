package app.update.check.core;

import android.content.Context;
import android.os.AsyncTask;

import com.ru.admaster.Get_All_ID;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.ads.master.AdConfig;

/**
 * In the background, reads the latest version (from source when readSource is set, else what
 * AdConfig holds) and compares it with the installed version (or installedVersion when given).
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, Integer> {
    public final Context context;
    public final boolean readSource;
    public final String source;
    public final Integer installedVersion;
    public final UpdateCheckCallback callback;

    public CheckUpdateTask(Context context, boolean readSource, String source, Integer installedVersion, UpdateCheckCallback callback) {
        this.context = context;
        this.readSource = readSource;
        this.source = source;
        this.installedVersion = installedVersion;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            if (readSource) {
                InputStream in = new URL(source).openStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                if (out.size() == 0) {
                    return UpdateCheckCallback.READ_EMPTY;
                }
                Get_All_ID.readIds(out.toString("UTF-8"));
            }
            if (AdConfig.versionCode <= 0) {
                return UpdateCheckCallback.READ_EMPTY;
            }
            int installed = installedVersion != null ? installedVersion
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return AdConfig.versionCode > installed ? UpdateCheckCallback.UPDATE_EXISTS : UpdateCheckCallback.NO_UPDATE;
        } catch (Exception e) {
            return UpdateCheckCallback.READ_CRASH;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        callback.onResult(result);
    }
}
