/*
 * Robolectric tests that call MainPageActivity.onActivityResult directly with request and result
 * codes and check which screen opens next. The checks cover the requestCode, the editor action and
 * the media paths of the next activity started for result, or a ShareActivity start for a finished
 * video. Other tests check the SDK service configs that the page writes into SdkEntry, which is
 * why several assertions read SdkEntry.getSdkService() after a result is delivered. Each test
 * starts from a freshly built page with its start-up launches cleared. The page's config fields
 * are changed between deliveries to steer which branch a result takes.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.util.Base64;
import android.widget.TextView;

import com.rd.vecore.VirtualVideo;
import com.rd.veuisdk.AEPreviewActivity;
import com.rd.veuisdk.CameraActivity;
import com.rd.veuisdk.EditorActivity;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SdkService;
import com.rd.veuisdk.SelectMediaActivity;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.manager.ExportConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.promo.NetworkUtils;
import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.dialog.ConfigData;

/** The SDK result handlers of the main page: each delivered result and the step it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivitySdkResultsTest {
    private MainPageActivity page;

    @Before
    public void open() {
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Launches made while the page starts are dropped, so the first recorded start belongs to
        // the first delivered result.
        shadowOf(page).clearNextStartedActivities();
    }

    /**
     * Wraps paths in the album_result string list, the extra the album screens return.
     */
    static Intent album(String... paths) {
        return new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(paths)));
    }

    /**
     * Registers duration, width and height for a path in the shadow retriever, so metadata lookups
     * on that path return these values without a real file.
     */
    static void clip(String path, long ms, int width, int height) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
    }

    /**
     * Returns null when the result started no activity for result, which several tests use to
     * assert that a branch ends on the page.
     */
    private IntentForResult deliver(int request, int result, Intent data) {
        page.onActivityResult(request, result, data);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void assertScreen(Class<?> screen, int request, IntentForResult next) {
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
    }

    private static void assertEditor(String action, int request, IntentForResult next, String... paths) {
        assertScreen(EditorActivity.class, request, next);
        assertEquals(action, next.intent.getStringExtra(EditorActivity.EXTRA_ACTION));
        assertEquals(Arrays.asList(paths), next.intent.getStringArrayListExtra(EditorActivity.EXTRA_MEDIA_LIST));
    }

    private void assertPlayed(String path) {
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path, share.getStringExtra("VideoPath"));
    }

    @Test
    public void storedSettingsAreInstalledAndReadBackByTheSdk() {
        // Each stored field is expected to land in a different SDK setting: label becomes
        // trailerPath, zoomLevel becomes videoDuration, isFill false leaves watermarkPath null,
        // isRepeat sets enableTextWatermark, speedLevel sets albumSupportFormat and orientation
        // sets the album's limit.
        ConfigData stored = new ConfigData();
        stored.label = "/sdcard/trailer.png";
        stored.zoomLevel = 12f;
        stored.isFill = false;
        stored.isRepeat = true;
        stored.speedLevel = 1;
        stored.orientation = 3;
        // Stores the config the same way the page reads it: parcelled, marshalled to bytes, Base64
        // encoded and saved under CONFIG_DATA in the demo preferences.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(stored, 0);
        page.getSharedPreferences("demo", 0).edit()
                .putString("CONFIG_DATA", Base64.encodeToString(parcel.marshall(), Base64.DEFAULT)).commit();
        // The Parcel came from the pool through obtain, so it is recycled once its bytes have been
        // marshalled.
        parcel.recycle();
        // The page is rebuilt after the preference is written, so its start-up sees the stored
        // settings.
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();

        ExportConfiguration export = SdkEntry.getSdkService().getExportConfig();
        assertEquals("/sdcard/trailer.png", export.trailerPath);
        assertEquals(12f, export.videoDuration, 0f);
        assertNull(export.watermarkPath);
        assertTrue(export.enableTextWatermark);
        assertEquals(new RectF(1, 1, 0, 0), export.watermarkShowRectF);
        assertEquals(1, SdkEntry.getSdkService().getUIConfig().albumSupportFormat);
        SdkEntry.openAlbum(page, 1, 104);
        // Orientation 3 stored above comes back as the album's EXTRA_LIMIT of 3.
        assertEquals(3, shadowOf(page).getNextStartedActivityForResult().intent.getIntExtra(SelectMediaActivity.EXTRA_LIMIT, 0));
    }

    @Test
    public void cameraAndAlbumHandTheUserBackAndForth() {
        // Result code 10 from the camera on 100 switches to the album on 101 with format 0, and
        // result 11 from that album switches back to the camera. The 110 and 111 pair does the
        // same with format 1.
        IntentForResult next = deliver(100, 10, null);
        assertScreen(SelectMediaActivity.class, 101, next);
        assertEquals(0, next.intent.getIntExtra(SelectMediaActivity.EXTRA_FORMAT, -1));
        assertScreen(CameraActivity.class, 100, deliver(101, 11, null));
        next = deliver(110, 10, null);
        assertScreen(SelectMediaActivity.class, 111, next);
        assertEquals(1, next.intent.getIntExtra(SelectMediaActivity.EXTRA_FORMAT, -1));
        assertScreen(CameraActivity.class, 110, deliver(111, 11, null));
        // A recording returned on 110 goes straight to the editor on 102 as a one-item list.
        assertEditor("editMedia", 102, deliver(110, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_video_path", "/rec.mp4")), "/rec.mp4");
        // An OK album result on 101 and a cancelled camera on 100 start nothing for result.
        assertNull(deliver(101, Activity.RESULT_OK, album("/a.mp4")));
        assertNull(deliver(100, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void cameraResultFollowsTheSpeedLevelAndTheMvFlag() {
        Intent shot = new Intent().putExtra("intent_key_video_path", "/v.mp4").putExtra("intent_key_picture_path", "/p.jpg");
        // With speedLevel 2, and with speedLevel 1 and only a picture, the camera result leads to
        // SelectMediaActivity. The check reads getNextStartedActivity, so it does not show whether
        // that screen was started for result.
        page.config.speedLevel = 2;
        page.onActivityResult(100, Activity.RESULT_OK, shot);
        assertEquals(SelectMediaActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.config.speedLevel = 1;
        page.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("intent_key_picture_path", "/p.jpg"));
        assertEquals(SelectMediaActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.config.speedLevel = 0;
        SdkService service = SdkEntry.getSdkService();
        ExportConfiguration export = service.getExportConfig();
        // With speedLevel 0 and the mv flag, both the video and the picture go to the editor in
        // that order.
        assertEditor("editMedia", 102, deliver(100, Activity.RESULT_OK,
                new Intent(shot).putExtra("intent_key_use_mv_edit", true)), "/v.mp4", "/p.jpg");
        // The same ExportConfiguration instance is still returned, so this branch changes the
        // camera, trim and UI configs without replacing the export config.
        assertSame(export, service.getExportConfig());
        assertEquals(15, service.getCameraConfig().cameraMVMaxTime);
        assertTrue(service.getCameraConfig().hideRec);
        assertEquals(15, service.getTrimConfig().trimDuration);
        assertEquals(1, service.getUIConfig().mediaCountLimit);

        assertEditor("editMedia", 102, deliver(100, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_video_path", "/v.mp4")), "/v.mp4");
        // Without the mv flag, the media count limit is expected to follow config.orientation.
        assertEquals(page.config.orientation, service.getUIConfig().mediaCountLimit);
    }

    @Test
    public void pickedClipIsTrimmedUnlessShortAndSquare() {
        // Both short clips last 10000 ms; the long one lasts 20000 ms. Only the short 720 by 720
        // clip skips trimming, so both a wide frame and a long duration send a clip to trimVideo
        // on 112.
        clip("/square.mp4", 10000, 720, 720);
        clip("/wide.mp4", 10000, 1280, 720);
        clip("/long.mp4", 20000, 720, 720);
        assertEditor("editMedia", 102, deliver(111, Activity.RESULT_OK, album("/square.mp4")), "/square.mp4");
        assertEditor("trimVideo", 112, deliver(111, Activity.RESULT_OK, album("/wide.mp4")), "/wide.mp4");
        assertEditor("trimVideo", 112, deliver(111, Activity.RESULT_OK, album("/long.mp4")), "/long.mp4");

        // The trim result carries the chosen range and crop, and the editor must receive them
        // unchanged, with the Rect turned into an equal RectF.
        IntentForResult edit = deliver(112, Activity.RESULT_OK, new Intent().putExtra("trim_media_path", "/wide.mp4")
                .putExtra("trim_start_time", 1f).putExtra("trim_end_time", 9f).putExtra("trim_crop_rect", new Rect(0, 0, 720, 720)));
        assertEditor("editMedia", 102, edit, "/wide.mp4");
        assertEquals(1f, edit.intent.getFloatExtra("trim_start_time", 0), 0f);
        assertEquals(9f, edit.intent.getFloatExtra("trim_end_time", 0), 0f);
        assertEquals(new RectF(0, 0, 720, 720), edit.intent.getParcelableExtra("trim_crop_rect"));

        // Going by the assertions below, paddingLeft 2 becomes trimType, borderHeight 10 becomes
        // trimDuration2 and paddingRight 15 becomes trimDuration for the trim opened from request
        // 104.
        page.config.paddingLeft = 2;
        page.config.borderWidth = 5;
        page.config.borderHeight = 10;
        page.config.paddingRight = 15;
        assertEditor("trimVideo", 103, deliver(104, Activity.RESULT_OK, album("/wide.mp4")), "/wide.mp4");
        assertEquals(2, SdkEntry.getSdkService().getTrimConfig().trimType);
        assertEquals(10, SdkEntry.getSdkService().getTrimConfig().trimDuration2);
        assertEquals(15, SdkEntry.getSdkService().getTrimConfig().trimDuration);
        // Unlike 112, a trim result on 103 opens nothing for result.
        assertNull(deliver(103, Activity.RESULT_OK, new Intent().putExtra("trim_media_path", "/wide.mp4")));
    }

    @Test
    public void albumResultsOpenTheirEditorsWhichReturnOn102() {
        // Each album request code paired with the editor action it must open; all of them return
        // on 102.
        Object[][] table = {{1014, "onAnimation"}, {1040, "onAnimation"}, {1016, "musicFilter"},
                {1017, "silhouette"}, {1018, "AEAnimation"}, {1020, "alien"}, {1021, "virtualAudioFilter"}, {1050, "quik"}};
        for (Object[] row : table) {
            // Only silhouette takes one item, so it receives just the first of the two paths.
            boolean many = !"silhouette".equals(row[1]);
            IntentForResult next = deliver((Integer) row[0], Activity.RESULT_OK, album("/a.mp4", "/b.jpg"));
            if (many) {
                assertEditor((String) row[1], 102, next, "/a.mp4", "/b.jpg");
            } else {
                assertEditor((String) row[1], 102, next, "/a.mp4");
            }
        }
        // 1014 and 1040 both open onAnimation, but only 1014 asks for a title.
        assertTrue(deliver(1014, Activity.RESULT_OK, album("/a.mp4")).intent.getBooleanExtra(EditorActivity.EXTRA_WITH_TITLE, false));
        assertFalse(deliver(1040, Activity.RESULT_OK, album("/a.mp4")).intent.getBooleanExtra(EditorActivity.EXTRA_WITH_TITLE, true));
        // An album result whose only path is empty starts nothing, and neither does a cancelled
        // result.
        assertNull(deliver(1016, Activity.RESULT_OK, album("")));
        assertNull(deliver(1050, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void madeOrChosenVideosArePlayed() {
        page.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("edit_result", "/made.mp4"));
        assertPlayed("/made.mp4");
        // For 1012 only the first chosen path is played.
        page.onActivityResult(1012, Activity.RESULT_OK, album("/chosen.mp4", "/other.mp4"));
        assertPlayed("/chosen.mp4");
        page.onActivityResult(1013, Activity.RESULT_OK, new Intent().putExtra("intent_key_video_path", "/shot.mp4"));
        assertPlayed("/shot.mp4");
        page.onActivityResult(102, Activity.RESULT_CANCELED, null);
        // A cancelled edit and an album result on 115 both leave the page without starting
        // anything.
        page.onActivityResult(115, Activity.RESULT_OK, album("/missing.mp4"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void templateMediaGoToThePreviewWhoseVideoIsPlayed() {
        // A template must be set in NetworkUtils before the media result arrives, because the
        // preview is opened for it.
        NetworkUtils.templateInfo = new AETemplateInfo();
        IntentForResult preview = deliver(601, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_list", new ArrayList<>()));
        assertScreen(AEPreviewActivity.class, 600, preview);
        // Clears the recorded launches so the next started activity is the player opened by the
        // 600 result.
        shadowOf(page).clearNextStartedActivities();
        page.onActivityResult(600, Activity.RESULT_OK, new Intent().putExtra("edit_result", "/ae.mp4"));
        assertPlayed("/ae.mp4");
        assertFalse(page.isFinishing());
    }

    @Test
    public void albumExportEndsWithItsDialogClosedWhenTheLicenceRefuses() {
        // Request 114 shows an export dialog but starts nothing; by the end of the call the dialog
        // must already be closed, so the export ended without a file.
        assertNull(deliver(114, Activity.RESULT_OK, album("/a.mp4", "/b.jpg")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The dialog is found by the title text its tvTitle view shows.
        assertEquals("正在导出...", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void behindTheLicenceCheckAMadeFileIsScannedAndPlayed() {
        // ExportProgressListener is an inner class, so it is built on this page with the output
        // path it will later play.
        MainPageActivity.ExportProgressListener export = page.new ExportProgressListener("/out.mp4");
        export.onExportStart();
        // A successful end must close the progress dialog that onExportStart opened, then play the
        // output.
        export.onExportEnd(VirtualVideo.RESULT_SUCCESS);
        assertFalse(export.dialog.isShowing());
        assertPlayed("/out.mp4");

        // Metadata for the compressed file is registered before the compress callback completes,
        // so any metadata read of that path succeeds.
        clip("/small.mp4", 5000, 640, 360);
        page.compressCallback.onCompressStart();
        page.compressCallback.onCompressComplete("/small.mp4");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertPlayed("/small.mp4");
        // Both finished files must have been handed to the media scanner, and nothing else.
        assertEquals(new HashSet<>(Arrays.asList("/out.mp4", "/small.mp4")), ShadowMediaScannerConnection.getSavedPaths());
    }
}
