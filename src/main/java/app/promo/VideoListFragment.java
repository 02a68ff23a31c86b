/*
 * Lists saved videos from DCIM/JoJoVideoStatus in a two-column grid, with a preloaded native ad
 * shown above. Each onCreateView clears the static videoPaths and rescans the folder. It keeps
 * files over 1024 bytes whose path contains ".mp4", then sorts and reverses the paths into
 * descending string order. An empty result shows the empty-state text instead of the grid. The
 * same static list is the one VideoListAdapter edits and VideoOpenListener reads.
 */
package app.promo;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ru.admaster.Google_Native_Preload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import status.video.videostatus.jojo.R;

public class VideoListFragment extends Fragment {
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;
    public TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.creation_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.rv_videolist);
        emptyText = rootView.findViewById(R.id.notcreated);

        FrameLayout fl_adplaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        LinearLayout app_ad = rootView.findViewById(R.id.app_ad);

        Google_Native_Preload.showAndReload(getActivity(), fl_adplaceholder, app_ad);

        titleText = rootView.findViewById(R.id.title);
        // Needed because the list is static and outlives this view; without it, each rescan would
        // add duplicates.
        videoPaths.clear();

        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        File directory = new File(root + "/JoJoVideoStatus");

        // listFiles returns null when the directory is missing or not readable, which leaves the
        // list empty.
        File[] names = directory.listFiles();
        if (names != null) {
            for (int i = names.length - 1; i >= 0; i--) {
                File file = names[i];
                String item = file.toString();
                File videoFile = new File(item);
                long modified = videoFile.length();
                long size = videoFile.length();
                // A 900-byte "x.mp4" or any "x.mov" is skipped. The test is a substring match, so
                // "x.mp4.tmp" is kept.
                if (videoFile.length() <= 1024L || !videoFile.toString().contains(".mp4")) {

                } else {

                    videoPaths.add(item);
                }
                System.out.println(item);
            }
        } else {
            System.out.println("Empty Folder");
        }
        // Sorting by the full path and then reversing gives descending order, so paths ending
        // a.mp4, c.mp4 and b.mp4 are shown as c, b, a.
        Collections.sort(videoPaths);
        Collections.reverse(videoPaths);

        if (videoPaths.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        VideoListAdapter adapter = new VideoListAdapter(getContext(), videoPaths);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
