/*
 * Fills the DCIM output folder that DraftListActivity.export also writes to, then shows a
 * VideoListFragment and drives its grid. The 2048-byte .mp4 files are listed in the static
 * videoPaths with the greater path first, while a 1024-byte .mp4 and a .jpg are not. The grid has
 * two columns and hides the empty text; with no files, the empty text shows instead of the list.
 * Delete asks first, and only a confirmed delete that succeeds removes the file, its path and its
 * row.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JoJoVideoStatus");
    private AppCompatActivity activity;

    /**
     * Files hold only zeros; their size matters because the test expects a 1024-byte .mp4 to be
     * left out and 2048-byte ones kept.
     */
    private String video(String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    /**
     * Each call builds a new activity; the explicit layout afterwards creates the view holders the
     * tests look up by position.
     */
    private VideoListFragment show() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoListFragment fragment = new VideoListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(fragment.recyclerView);
        return fragment;
    }

    /**
     * Exact 1080 by 1920 specs give the list a real size so it binds its rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Checks the confirmation text before returning the dialog, so every caller knows the delete
     * click asked first.
     */
    private AlertDialog confirmDelete(VideoListFragment fragment, int row) {
        fragment.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this video ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void listsTheMadeVideosNewestPathFirstAndOpensTheTappedOne() throws IOException {
        String older = video("status_20240101.mp4", 2048);
        String newer = video("status_20250101.mp4", 2048);
        video("tiny.mp4", 1024);
        video("cover.jpg", 4096);

        VideoListFragment fragment = show();

        // Of the two kept files, the one with the greater path is listed first.
        assertEquals(Arrays.asList(newer, older), VideoListFragment.videoPaths);
        assertEquals(2, ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, fragment.emptyText.getVisibility());
        View row = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("status_20250101.mp4", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.findViewById(R.id.ivItemImage).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(newer, started.getStringExtra("VideoPath"));
    }

    @Test
    public void showsTheNotCreatedTextWithoutVideos() {
        VideoListFragment fragment = show();

        assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndTheRow() throws IOException {
        String first = video("a.mp4", 2048);
        String second = video("b.mp4", 2048);
        VideoListFragment fragment = show();

        // Row 0 is b.mp4, the greater path; cancelling leaves it on disk.
        confirmDelete(fragment, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(second).exists());

        confirmDelete(fragment, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued on the main looper, and the fresh layout rebinds the rows
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        layout(fragment.recyclerView);
        assertFalse(new File(second).exists());
        assertEquals(Arrays.asList(first), VideoListFragment.videoPaths);
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());

        // the row that moved up opens its own file
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivItemImage).performClick();
        assertEquals(first, shadowOf(activity).getNextStartedActivity().getStringExtra("VideoPath"));
    }

    @Test
    public void aFileThatCannotBeDeletedKeepsItsRow() throws IOException {
        String gone = video("a.mp4", 2048);
        VideoListFragment fragment = show();
        // Deleting the file from outside makes the fragment's own delete fail, since File.delete
        // returns false for a missing file.
        new File(gone).delete();

        confirmDelete(fragment, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A failed delete keeps both the path and the row.
        assertEquals(Arrays.asList(gone), VideoListFragment.videoPaths);
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());
    }
}
