package status.video.videostatus.jojo.Utils;

import android.app.Application;

import com.rd.veuisdk.SdkEntry;

/**
 * The application: Start initialises the video SDK through it once the storage permissions are
 * granted.
 */
public class AppImpl extends Application {

    public void initSdk() {
        SdkEntry.initialize(this);
    }
}
