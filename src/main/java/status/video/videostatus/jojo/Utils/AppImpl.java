package status.video.videostatus.jojo.Utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rd.veuisdk.SdkEntry;

/**
 * The application: Start initialises the video SDK through it once the storage permissions are
 * granted.
 */
public class AppImpl extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SimpleDraweeView (the offline template grid) needs Fresco before it is inflated
        Fresco.initialize(this);
    }

    public void initSdk() {
        SdkEntry.initialize(this);
    }
}
