/*
 * Drives VideoPlayerActivity over a small file in the app's external files folder.
 * ShadowMediaPlayer gives that path either a duration and preparation delay or an exception. The
 * tests follow the loading dialog into playback and check the time labels and a seek bar kept in
 * milliseconds. They also check how pause and resume keep the playing or stopped state, and the
 * error toast. Among the share buttons, a missing app gives a toast, and more waits for a media
 * scan before offering a chooser.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.promo.MediaScanListener2;
import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String path;

    @Before
    public void makeVideo() throws IOException {
        File file = new File(context.getExternalFilesDir(null), "made.mp4");
        Files.write(file.toPath(), new byte[2048]);
        path = file.getPath();
    }

    /**
     * Returns the controller unstarted, so a test can register media info for the path before
     * setup creates the player.
     */
    private ActivityController<VideoPlayerActivity> open() {
        return Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(context, VideoPlayerActivity.class).putExtra("VideoPath", path));
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAfterLoadingWithTimesSeekAndTheStateKeptOverPauseAndResume() {
        // 65000 ms of video, with a 500 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 500));
        ActivityController<VideoPlayerActivity> controller = open().setup();
        VideoPlayerActivity activity = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // By 2600 ms the player is prepared and the loading dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertFalse(loading.isShowing());
        // 65000 ms is 65 s, shown as minutes and seconds, 01:05. The bar's max is the same
        // duration in ms.
        assertEquals("01:05", text(activity, R.id.tvEditorDuration));
        assertEquals(65000, activity.seekBar.getMax());
        assertTrue(activity.videoView.isPlaying());
        assertEquals("00:02", text(activity, R.id.tvEditorCurrentPos));
        assertEquals(View.INVISIBLE, activity.playStateButton.getVisibility());

        // the bar is in ms, the player in s
        activity.seekBarListener.onProgressChanged(activity.seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30f, activity.videoView.getCurrentPosition(), 0.01f);

        controller.pause();
        assertFalse(activity.videoView.isPlaying());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoView.isPlaying());
        // Resuming restarts playback near the seek point, and the wider tolerance allows for time
        // passing while idling.
        assertEquals(30f, activity.videoView.getCurrentPosition(), 0.5f);

        // Tapping the preview pauses playback and shows the play button. That paused state then
        // survives pause and resume, unlike the playing state restored above.
        activity.findViewById(R.id.svpriview).performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.playStateButton.getVisibility());
        controller.pause().resume();
        assertFalse(activity.videoView.isPlaying());
    }

    @Test
    public void aFileThatCannotPlayShowsTheErrorToast() {
        // setDataSource for this path throws, and the activity reports it with the platform's
        // unknown-error text for VideoView.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        open().setup();

        assertEquals(context.getString(android.R.string.VideoView_error_text_unknown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesOnlyToInstalledAppsAndMoreOffersTheScannedFileToAnyApp() {
        // One second of media with no preparation delay, since playback details do not matter
        // here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoPlayerActivity activity = open().setup().get();

        // The target app is not installed in Robolectric's PackageManager, so tapping its button
        // shows an install toast and starts nothing.
        activity.findViewById(R.id.insta).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.more).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Uri scanned = Uri.parse("content://media/external/video/media/7");
        new MediaScanListener2(activity).onScanCompleted(path, scanned);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(scanned, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The left button closes the player.
        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
    }
}
