/*
 * One pager page, built from the viewpager_top_view layout and filled from the third entry of
 * AdConfig.appList: icon through Glide, title, description and a fixed rating text. The install
 * button checks connectivity and opens the entry's link in an ACTION_VIEW intent; offline, it
 * shows a toast instead. The entry is read again at click time, so the button uses whatever sits
 * at index 2 then.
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
 * Displays a promo card for one of the promoted applications.
 */
public class SecondFeaturedAppFragment extends Fragment {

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
        // A null list returns the bare layout, as a too-short list does below.
        if(AdConfig.appList==null)
            return rootView;
        // Index 2 needs at least three entries. Otherwise the bare layout is returned and the
        // button gets no handler.
        if(AdConfig.appList.size()<=2)
            return rootView;

        Glide.with(getActivity()).load( AdConfig.appList.get(2).icon).into(logo);

        txtTitle.setText( AdConfig.appList.get(2).title);
        txtDesc.setText( AdConfig.appList.get(2).description);
        // A fixed string, not read from the entry.
        txtStar.setText("4.4");
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Failures to start the intent are swallowed; unlike the offline case, no
                    // toast appears.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( AdConfig.appList.get(2).link));
                        // NEW_TASK starts the link's handler in its own task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
