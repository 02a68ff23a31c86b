/*
 * One pager page, built from the viewpager_top_view layout and filled from the fourth entry of
 * AdConfig.appList: icon through Glide, title, description and a fixed rating text. The install
 * button checks connectivity and then opens the entry's link in an ACTION_VIEW intent; offline, it
 * shows a toast instead. The list is read again at click time, so the button uses whatever entry
 * is at index 3 then.
 */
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
 * Promo card for the entry at index 3 of AdConfig.appList.
 */
public class FeaturedAppFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_top_view, container, false);
        ImageView logo = rootView.findViewById(R.id.img_logo);
        TextView txtTitle = rootView.findViewById(R.id.txt_title);
        TextView txtStar = rootView.findViewById(R.id.txt_star);
        Button btnInstall = rootView.findViewById(R.id.txt_install);
        TextView txtDesc = rootView.findViewById(R.id.txt_description);
        // Index 3 needs at least four entries. With fewer the bare layout is returned and the
        // button gets no handler.
        if (AdConfig.appList == null || AdConfig.appList.size() <= 3) {
            return rootView;
        }
        Glide.with(getActivity()).load(AdConfig.appList.get(3).icon).into(logo);
        txtTitle.setText(AdConfig.appList.get(3).title);
        txtDesc.setText(AdConfig.appList.get(3).description);
        // A fixed string, not read from the entry.
        txtStar.setText("4.7");
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Any failure to start the intent, such as no handler for the link, ends the
                    // click with no message.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.appList.get(3).link));
                        // NEW_TASK starts the link's handler in its own task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                }
                // Reached only when the network check fails, since both branches of the try
                // return.
                Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();

            }
        });

        return rootView;
    }
}
