package app.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rd.veuisdk.AEListActivity;

import app.promo.SettingsFragment;
import app.promo.VideoListFragment;

/**
 * The main page's bottom-bar pages: 0 home (template list), 1 creation (My Videos), 2 setting.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new VideoListFragment();
            case 2:
                return new SettingsFragment();
            default:
                return new AEListActivity();
        }
    }
}
