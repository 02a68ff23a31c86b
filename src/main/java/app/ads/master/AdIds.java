package app.ads.master;

import status.video.videostatus.jojo.R;

/**
 * View ids of the ad, update and offline layouts.
 */
public class AdIds {
    public static final int img_views = R.id.img_views;
    public static final int app_update_img = R.id.app_update_img;
    public static final int update_now = R.id.update_now;
    public static final int cancel = R.id.cancel;
    public static final int update = R.id.update;
    public static final int image_banner = R.id.image_banner;
    public static final int ad_app_icon = R.id.ad_app_icon;
    public static final int ad_title = R.id.ad_title;
    public static final int ad_des = R.id.ad_des;
    public static final int install_now = R.id.install_now;
    public static final int ad_media = R.id.ad_media;
    public static final int ad_image = R.id.ad_image;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int ad_price = R.id.ad_price;
    public static final int ad_store = R.id.ad_store;
}
