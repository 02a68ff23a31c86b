package app.update.check.core;

import android.app.Activity;
import android.content.Context;

import com.ru.admaster.Get_All_ID;

/**
 * State of one update check: the listener told of the outcome, and the ad-id service address
 * that gives the latest version of the package whose ids are loaded.
 */
public class UpdateChecker {
    public interface UpdateListener {
        void onUpdateExistListener();

        void onNoUpdateExistListener();

        void onUpdateDataReadCrashListener();

        void onUpdateDataReadEmptyListener();
    }

    public UpdateListener listener;
    public Context context;
    public String source;
    public CheckUpdateTask task;

    public UpdateChecker(Activity activity) {
        this.context = activity;
        this.source = Get_All_ID.idsUrl(Get_All_ID.packageName != null ? Get_All_ID.packageName : activity.getPackageName());
    }
}
