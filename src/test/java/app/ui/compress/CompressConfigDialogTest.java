/*
 * Sets up MainPageActivity with shadow metadata for one clip, then passes the album result for
 * request code 1011 to onActivityResult to open the compress settings dialog. The dialog prefills
 * from that metadata and keeps page.isProcessing true while open. Confirming writes a
 * CompressConfiguration to SdkEntry.getSdkService(), closes the dialog, creates a progress dialog
 * that is not showing once the main looper idles, clears the busy flag and starts no activity.
 * Blank fields fall back to fixed values, and cancel writes nothing.
 */
package app.ui.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SelectMediaActivity;
import com.rd.veuisdk.manager.CompressConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.MainPageActivity;

/** Compress Video: from the drawer row through the settings dialog to the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class CompressConfigDialogTest {
    private static final String VIDEO = "/sdcard/DCIM/clip.mp4";
    private MainPageActivity page;

    @Before
    public void open() {
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Drops whatever the activity started during setup, so later checks see only the compress
        // flow.
        shadowOf(page).clearNextStartedActivities();
        // The frame rate is derived, not stored: 300 frames over a 10000 ms duration gives 30 per
        // second, which the dialog shows and prefills.
        int[][] metadata = {{MediaMetadataRetriever.METADATA_KEY_BITRATE, 2345678},
                {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 1280}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 720},
                {MediaMetadataRetriever.METADATA_KEY_DURATION, 10000}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, 300}};
        for (int[] entry : metadata) {
            ShadowMediaMetadataRetriever.addMetadata(VIDEO, entry[0], String.valueOf(entry[1]));
        }
    }

    /**
     * album_result carries the one chosen path; the dialog under test is whichever was shown last.
     */
    private Dialog chooseVideo() {
        page.onActivityResult(1011, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Collections.singletonList(VIDEO))));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    @Test
    public void drawerRowRunsFromTheAlbumToTheLicenceRefusal() {
        // Drawer row 5 opens the SDK's media picker with request code 1011, the same code that
        // chooseVideo answers.
        page.onItemSelected(5);
        IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1011, album.requestCode);
        shadowOf(page).clearNextStartedActivities();

        Dialog settings = chooseVideo();
        assertTrue(settings.isShowing());
        assertTrue(page.isProcessing);
        assertEquals("1280*720", text(settings, R.id.srcSize));
        assertEquals("30", text(settings, R.id.srcFrame));
        // The bitrate 2345678 shows as 2.345 M, cut to three decimals, while the editable field
        // holds 2.35, rounded to two.
        assertEquals("2.345 M", text(settings, R.id.srcEncodingBitRate));
        assertEquals("2.35", text(settings, R.id.etCompressBitRate));
        assertEquals("30", text(settings, R.id.etCompressFrameRate));
        assertEquals("1280", text(settings, R.id.etCompressVideoWidth));

        type(settings, R.id.etCompressFrameRate, "24");
        type(settings, R.id.etCompressVideoWidth, "640");
        type(settings, R.id.etCompressVideoHeight, "360");
        type(settings, R.id.etCompressWatermarkXAxis, "0.1");
        type(settings, R.id.etCompressWatermarkYZoom, "0.2");
        // Each click flips its switch, so hardware coding ends off and the watermark ends on.
        settings.findViewById(R.id.swEnableHWcode).performClick();
        settings.findViewById(R.id.compressWatermark).performClick();
        settings.findViewById(R.id.yes).performClick();
        // Idling lets the work queued by the confirm run before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        CompressConfiguration compress = SdkEntry.getSdkService().getCompressConfig();
        assertEquals(24, compress.frameRate);
        // The bitrate keeps the prefilled 2.35 because that field was not retyped.
        assertEquals(2.35, compress.bitRate, 1e-6);
        assertEquals(640, compress.videoWidth);
        assertEquals(360, compress.videoHeight);
        assertFalse(compress.enableHWCode);
        assertTrue(compress.enableWatermark);
        // The X axis field becomes the rect's left and the Y zoom field its bottom; the untouched
        // top and right end as 0.
        assertEquals(new RectF(0.1f, 0, 0, 0.2f), compress.watermarkPosition);
        assertTrue(compress.savePath.endsWith("/DCIM/JoJoVideoStatus"));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(settings, progress);
        assertNotNull(progress.findViewById(R.id.pbCompress));
        assertFalse(progress.isShowing());
        assertFalse(settings.isShowing());
        assertFalse(page.isProcessing);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void blankFieldsFallBackAndCancelOnlyClearsTheBusyFlag() {
        Dialog settings = chooseVideo();
        // A second album result while the dialog is open brings up no new dialog.
        assertSame(settings, chooseVideo());
        int[] fields = {R.id.etCompressFrameRate, R.id.etCompressBitRate, R.id.etCompressVideoWidth, R.id.etCompressVideoHeight,
                R.id.etCompressWatermarkXAxis, R.id.etCompressWatermarkYAxis, R.id.etCompressWatermarkXZoom, R.id.etCompressWatermarkYZoom};
        for (int field : fields) {
            type(settings, field, "");
        }
        settings.findViewById(R.id.yes).performClick();
        CompressConfiguration compress = SdkEntry.getSdkService().getCompressConfig();
        // Blank fields fall back to 25 fps, a 0 bitrate, a 0 by 0 size and an empty watermark
        // rect.
        assertEquals(25, compress.frameRate);
        assertEquals(0.0, compress.bitRate, 0.0);
        assertEquals(0, compress.videoWidth);
        assertEquals(0, compress.videoHeight);
        assertEquals(new RectF(), compress.watermarkPosition);

        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = chooseVideo();
        assertTrue(page.isProcessing);
        again.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertFalse(page.isProcessing);
        // Cancel leaves the stored configuration equal to the one the earlier confirm wrote.
        assertEquals(compress, SdkEntry.getSdkService().getCompressConfig());
    }

    @Test
    public void prefilledBitrateConfirmsUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // Locale.setDefault is process-wide, hence the restore in finally; under a comma-decimal
        // locale the prefilled bitrate must still parse back to 2.35.
        Locale.setDefault(Locale.GERMANY);
        try {
            chooseVideo().findViewById(R.id.yes).performClick();
            assertEquals(2.35, SdkEntry.getSdkService().getCompressConfig().bitRate, 1e-6);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
