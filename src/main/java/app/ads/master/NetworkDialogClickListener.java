package app.ads.master;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.ru.admaster.Get_All_ID;

/**
 * Retry of the offline dialog: once online it closes the dialog and loads the ids.
 */
public class NetworkDialogClickListener implements View.OnClickListener {
    public final Activity activity;

    public NetworkDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Get_All_ID.reload(activity)) {
            Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
        }
    }
}
