package status.video.videostatus.jojo.Utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.rd.veuisdk.SdkEntry;

/**
 * The application: Start initialises the video SDK through it once the storage permissions are
 * granted.
 */
public class AppImpl extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // options from the google_app_id, google_api_key, gcm_defaultSenderId and project_id strings
        FirebaseApp.initializeApp(this);
        // SimpleDraweeView (the offline template grid) needs Fresco before it is inflated
        Fresco.initialize(this);
    }

    public void initSdk() {
        SdkEntry.initialize(this);
    }
}
