package app.promo;

/**
 * Promo card for the entry at index 1 of AdConfig.appList.
 */
public class StatusFragment extends HomeFragment {
    public StatusFragment() {
        index = 1;
        stars = "4.6";
    }
}
