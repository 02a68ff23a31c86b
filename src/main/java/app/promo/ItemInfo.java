package app.promo;

/**
 * One market app: name, store link and icon.
 */
public class ItemInfo {
    public String appName;
    public String link;
    public String thumbUrl;
}
