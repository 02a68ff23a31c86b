/*
 * Robolectric tests for the draft list screen. Each test writes draft files into the directory
 * that DraftListActivity.getDraftDir reports, then starts the activity, so the list is built from
 * whatever is on disk at start-up. The tests cover three cases: tapping a row whose export is
 * refused, a finished export that offers playback, and an empty directory. Across the first two,
 * the activity's current field and the row background track which row is marked busy, and both are
 * expected to be cleared when an export ends either way.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.rd.vecore.VirtualVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    /**
     * Creates each named file before the activity is built, because the list is filled during
     * setup; files added afterwards would not show until the activity is rebuilt.
     */
    private DraftListActivity open(String... drafts) throws IOException {
        File dir = DraftListActivity.getDraftDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        for (String draft : drafts) {
            // Each draft is 2048 zero bytes, so it has a size but no playable content.
            Files.write(new File(dir, draft).toPath(), new byte[2048]);
        }
        // setup() runs the activity through create, start and resume, so the list adapter is
        // already in place when this returns.
        return Robolectric.buildActivity(DraftListActivity.class).setup().get();
    }

    /**
     * A ListView only creates child views during layout, so the list is measured and laid out at a
     * 1080 by 1920 phone size first; without that, getChildAt would return null.
     */
    private static View row(DraftListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lvDrafts);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void aTappedDraftIsExportedAndTheRefusedExportIsShown() throws IOException {
        DraftListActivity activity = open("clip.mp4", "photo.jpg");
        ListView list = activity.findViewById(R.id.lvDrafts);
        // Both files are listed whatever their extension, so a video and an image give two rows.
        assertEquals(2, list.getCount());

        View row = row(activity, 0);
        list.performItemClick(row, 0, 0);

        // The refused export must show the failure string, leave no row marked as current and
        // reset the tapped row's background to colour 0.
        assertEquals(activity.getString(R.string.draft_export_failed), ShadowToast.getTextOfLatestToast());
        assertNull(activity.current);
        assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void aMadeDraftIsOfferedAndConfirmingPlaysIt() throws IOException {
        DraftListActivity activity = open("clip.mp4");
        View row = row(activity, 0);
        // The row is marked by hand, the same way a tap would mark it, so that the end of the
        // export has something to clear.
        activity.current = row;
        DraftListActivity.applyState(activity, row, true);
        assertEquals(activity.getResources().getColor(R.color.row_current), ((ColorDrawable) row.getBackground()).getColor());

        // Calls the end-of-export callback directly with the success code, which is expected to
        // show the offer dialog instead of running a real export.
        new DraftListActivity.ExportAction(activity, "/made/clip.mp4").onExportEnd(VirtualVideo.RESULT_SUCCESS);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is expected to finish on the main looper, so the looper is
        // drained before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.current);
        assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());
        // Confirming also hands the made file to the media scanner and opens ShareActivity, with
        // the file's path passed in the VideoPath extra.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/made/clip.mp4"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/made/clip.mp4", share.getStringExtra("VideoPath"));
    }

    @Test
    public void withoutDraftsTheListIsEmptyAndBackLeaves() throws IOException {
        // With no file names the directory is only created, so the adapter starts empty.
        DraftListActivity activity = open();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvDrafts)).getCount());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
