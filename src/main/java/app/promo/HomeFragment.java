package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.ads.master.AdConfig;
import status.video.videostatus.jojo.R;

/**
 * Promo card for the entry at index 0 of AdConfig.appList, like FeaturedAppFragment.
 */
public class HomeFragment extends Fragment {
    public int index = 0;
    public String stars = "4.8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_top_view, container, false);
        ImageView logo = rootView.findViewById(R.id.img_logo);
        TextView txtTitle = rootView.findViewById(R.id.txt_title);
        TextView txtStar = rootView.findViewById(R.id.txt_star);
        Button btnInstall = rootView.findViewById(R.id.txt_install);
        TextView txtDesc = rootView.findViewById(R.id.txt_description);
        if (AdConfig.appList == null || AdConfig.appList.size() <= index) {
            return rootView;
        }
        Glide.with(getActivity()).load(AdConfig.appList.get(index).icon).into(logo);
        txtTitle.setText(AdConfig.appList.get(index).title);
        txtDesc.setText(AdConfig.appList.get(index).description);
        txtStar.setText(stars);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.appList.get(index).link));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception ignored) {
                    }
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
}
