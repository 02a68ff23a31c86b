/*
 * Supplies the four fragments of the main ViewPager, one per tab, in the order home, status,
 * second featured app, featured app.
 */
package app.promo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, so the pager only asks for positions 0 through 3.
        return 4;  // number of tab
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new StatusFragment();
            case 2:
                return new SecondFeaturedAppFragment();
            case 3:
                return new FeaturedAppFragment();
            default:
                // Any position outside 0 to 3 gets a HomeFragment.
                return new HomeFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Produces "Page 0" through "Page 3".
        return "Page " + position;
    }
}
