/*
 * Builds the draft list in onCreate from the regular files in the external-files draft folder,
 * sorted, and keeps drafts and the adapter's names in the same order so a row position indexes
 * both. A tap highlights the row, stores it in current and calls export, which names an .mp4 in
 * the DCIM output folder after the draft and passes both paths to SdkEntry.exportVideo with an
 * ExportAction. ExportAction.onExportEnd then either offers playback through DraftActionListener
 * or clears the highlight and current and shows a failure toast. A tap starts an export only while
 * current is null.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.VideoConfig;
import com.rd.veuisdk.SdkEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.promo.BackClickListener;
import app.promo.DraftActionListener;

import status.video.videostatus.jojo.R;

/**
 * Lists the SDK's drafts (the media MediaObject.moveToDraft copied into the draft folder); a tap
 * exports the draft through the SDK and, once it is made, offers to play it.
 */
public class DraftListActivity extends Activity {

    public interface ExportListener2 extends ExportListener {
    }

    /**
     * Export listener of one draft: holds the activity and the output path.
     */
    public static class ExportAction implements ExportListener2 {
        public final DraftListActivity activity;
        /**
         * Absolute path of the .mp4 that export builds for this draft.
         */
        public final String path;

        public ExportAction(DraftListActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void onExportStart() {
        }

        @Override
        public boolean onExporting(int progress, int max) {
            return true;
        }

        @Override
        public void onExportEnd(int result) {
            // Results at or above the SDK's success code count as made; anything lower takes the
            // failure branch.
            if (result >= VirtualVideo.RESULT_SUCCESS) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.draft_exported)
                        .setPositiveButton(R.string.play, new DraftActionListener(activity, this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                // Clearing current after removing the highlight lets a later tap start another
                // export.
                applyState(activity, activity.current, false);
                activity.current = null;
                Toast.makeText(activity, R.string.draft_export_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The row whose draft is being exported, or null. */
    public View current;
    public ArrayList<File> drafts = new ArrayList<>();

    public static File getDraftDir(Context context) {
        return new File(context.getExternalFilesDir(null), "draft");
    }

    public static void applyState(DraftListActivity owner, View view, boolean selected) {
        if (view != null) {
            // A null view is ignored; otherwise the row takes the row_current colour when selected
            // and goes transparent when not.
            view.setBackgroundColor(selected ? owner.getResources().getColor(R.color.row_current) : Color.TRANSPARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        File[] files = getDraftDir(this).listFiles();
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves an empty
        // list; sorting is by path name, and subfolders are skipped.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    drafts.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = findViewById(R.id.lvDrafts);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while current holds a row, so a second export cannot start over
                // the first.
                if (current == null) {
                    current = view;
                    applyState(DraftListActivity.this, view, true);
                    export(drafts.get(position));
                }
            }
        });
    }

    public void export(File draft) {
        String name = draft.getName();
        int dot = name.lastIndexOf('.');
        File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JoJoVideoStatus");
        outDir.mkdirs();
        // The last dot splits off the extension: clip.final.mov gives clip.final.mp4, a name
        // without a dot is kept whole, and .hidden, whose dot is at index 0, gives .hidden.mp4.
        String output = new File(outDir, (dot > 0 ? name.substring(0, dot) : name) + ".mp4").getAbsolutePath();
        ArrayList<String> media = new ArrayList<>();
        media.add(draft.getAbsolutePath());
        ExportAction action = new ExportAction(this, output);
        try {
            SdkEntry.exportVideo(this, new VideoConfig(), media, output, null, null, action);
        } catch (InvalidArgumentException e) {
            // An argument the SDK rejects goes to onExportEnd with the SDK's cancel code, so it
            // ends in the same handler as a finished export.
            action.onExportEnd(VirtualVideo.RESULT_SAVE_CANCEL);
        }
    }
}
