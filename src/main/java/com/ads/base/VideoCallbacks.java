package com.ads.base;

import com.google.android.gms.ads.VideoController;

public class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
