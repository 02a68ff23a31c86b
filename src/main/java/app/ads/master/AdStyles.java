package app.ads.master;

import status.video.videostatus.jojo.R;

public class AdStyles {
    public static final int UserDialog = R.style.UserDialog;
    public static final int saveDialog = R.style.saveDialog;
}
