package app.promo;

/**
 * Plain holder of three public strings with no behavior.
 */
public class ItemInfo {
    public String value1;
    public String value2;
    public String value3;
}
