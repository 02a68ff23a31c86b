package app.ads;

/**
 * One in-house app of the promo list (AdConfig.appList): store link, banner image, icon, title
 * and description.
 */
public class AppItem {
    public String link;
    public String banner;
    public String icon;
    public String title;
    public String description;
}
