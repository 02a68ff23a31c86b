package app.ads.master;

import status.video.videostatus.jojo.R;

public class AdLayouts {
    public static final int dialog_internet = R.layout.dialog_internet;
    public static final int update_page = R.layout.update_page;
    public static final int update_layout = R.layout.update_layout;
    public static final int app_big_ad = R.layout.app_big_ad;
    public static final int google_native_large = R.layout.google_native_large;
}
