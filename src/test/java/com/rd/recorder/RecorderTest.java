/*
 * Drives the recorder, the media player and the GL renderer under Robolectric. Messages the
 * recorder sends to the main-thread handler are copied into a list, and its result broadcasts are
 * read from Robolectric's record of sent intents. settle bridges the recorder's own thread and the
 * paused main looper: it polls the recorder's busy flags, then idles the looper. The player and
 * renderer tests feed events and lifecycle calls in order and check the state each step leaves.
 */
package com.rd.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Message> callbacks = new ArrayList<>();
    /**
     * Record id 7 comes back as the record_id extra of result broadcasts.
     */
    private final Recorder recorder = new Recorder(context, 7, new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the message once handleMessage returns.
            callbacks.add(Message.obtain(msg));
        }
    });

    @After
    public void release() {
        // Released after each test so no recorder thread outlives it.
        recorder.release();
    }

    /** Waits for the recorder's thread, then delivers what it posted to the main thread. */
    private void settle() throws InterruptedException {
        // Waits at most 500 × 10 ms while a start is pending, a stop is running, or messages 6 or
        // 7 are still queued on the recorder's handler.
        for (int i = 0; i < 500 && (recorder.isStartPending() || recorder.stopping
                || recorder.handler.hasMessages(6) || recorder.handler.hasMessages(7)); i++) {
            Thread.sleep(10);
        }
        // A short extra pause lets the last posts reach the main looper before it is idled.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> results() {
        List<Intent> intents = new ArrayList<>();
        // Robolectric keeps every sent broadcast; only record results matter here.
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (RecorderIntents.ACTION_RECORD_RESULT.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    @Test
    public void errorTableMapsNativeCodes() {
        // Low 16 bits of the negated code are the error number, the high bits its line.
        ErrorInfo info = Recorder.findErrorCode(-((12 << 16) | 4));
        assertEquals(-11, info.appResult);
        ErrorInfo ownCode = Recorder.findErrorCode(-((3 << 16) | 10056));
        // Error number 10056 maps to -201.
        assertEquals(-201, ownCode.appResult);
        ErrorInfo unknown = Recorder.findErrorCode(-((5 << 16) | 99));
        // An error number missing from the table is passed through negated, and its line, 5, is
        // kept.
        assertEquals(-99, unknown.appResult);
        assertEquals(5, unknown.errorLine);
    }

    @Test
    public void localRecordingStartsAndStopsWithAResultBroadcast() throws Exception {
        try {
            recorder.start();
            fail();
        } catch (RecorderStateException e) {
            // Starting before any record type or output is set fails with -1.
            assertEquals(-1, e.getCode());
        }
        try {
            recorder.setColorSpace(5);
            fail();
        } catch (InvalidParameterException expected) {
            // The rejected value leaves the colour space at 17.
            assertEquals(17, recorder.getColorSpace());
        }
        recorder.setRecordType(2);
        recorder.setOutputInfo("/sdcard/out.mp4", "x", 20);
        // The value 20 given to setOutputInfo is kept as a speed of 10.
        assertEquals(10.0, recorder.speed, 0);
        recorder.start();
        settle();
        assertTrue(recorder.isRecording());
        try {
            recorder.start();
            fail();
        } catch (RecorderStateException e) {
            // Starting while already recording fails with -4.
            assertEquals(-4, e.getCode());
        }
        assertEquals(0, recorder.pause());
        assertTrue(recorder.isPaused());
        assertEquals(0, recorder.resume());
        // A second resume with no pause in between fails with -1.
        assertEquals(-1, recorder.resume());

        assertTrue(recorder.requestStop(true));
        settle();
        assertFalse(recorder.isRecording());
        List<Intent> results = results();
        assertEquals(1, results.size());
        // There is one result broadcast, with result 1 and the recorder's id 7.
        assertEquals(1, results.get(0).getIntExtra("result", 0));
        assertEquals(7, results.get(0).getIntExtra("record_id", 0));
        // Pausing after the stop fails with -1.
        assertEquals(-1, recorder.pause());
    }

    @Test
    public void localRecordingCommandKeepsPlainNumbersInAGermanLocale() throws Exception {
        final List<Object> commands = new ArrayList<>();
        // Swallows every message instead of running it, so the command string meant for the
        // recorder thread can be inspected as sent.
        recorder.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                commands.add(msg.obj);
                return true;
            }
        };
        recorder.setRecordType(2);
        recorder.setOutputInfo("/sdcard/out.mp4", "x", 1.5);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the command must still carry
        // 1.500000 with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            recorder.start();
        } finally {
            // Restored in finally so later tests keep the default locale.
            Locale.setDefault(locale);
        }
        assertTrue(String.valueOf(commands.get(0)).endsWith("|/sdcard/out.mp4|0|x|1.500000"));
    }

    @Test
    public void failedFrameEncodeStopsTheRecording() throws Exception {
        recorder.setRecordType(1);
        recorder.start();
        settle();
        assertTrue(recorder.isRecording());
        // The engine stand-in answers 0 for an encoded frame, which is a failure.
        recorder.queueVideoFrame(0x180000000L, null);
        // Settles repeatedly until recording has stopped and both the handler callback and the
        // broadcast have arrived, or the attempts run out.
        for (int i = 0; i < 500 && (recorder.isRecording() || callbacks.isEmpty() || results().isEmpty()); i++) {
            settle();
        }
        assertFalse(recorder.isRecording());
        assertEquals(1, callbacks.size());
        assertEquals(1, callbacks.get(0).arg1);
        // One callback, with arg1 1 and arg2 -1, matching the result -1 in the broadcast.
        assertEquals(-1, callbacks.get(0).arg2);
        assertEquals(-1, results().get(0).getIntExtra("result", 0));
    }

    @Test
    public void playerDispatchesNativeEventsOnlyWhileItHasANativeContext() throws Exception {
        RdMediaPlayer player = new RdMediaPlayer();
        final List<String> events = new ArrayList<>();
        player.setPreparedListener(new RdMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(RdMediaPlayer mp) {
                events.add("prepared");
            }
        });
        player.setErrorListener(new RdMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(RdMediaPlayer mp, int what, int extra) {
                events.add("error " + what);
                return true;
            }
        });
        player.setDataSource(" /sdcard/a.mp4 ");
        // A plain Object holding a weak reference to the player, the form postEventFromNative
        // takes.
        Object ref = new java.lang.ref.WeakReference<>(player);
        RdMediaPlayer.postEventFromNative(ref, 1, 640, 360, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a native context the event is dropped.
        assertTrue(events.isEmpty());

        player.m_nNativeContext = 1;
        int mixIndex = RdMediaPlayer.nextAudioMixIndex;
        RdMediaPlayer.postEventFromNative(ref, 1, 640, 360, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(640, player.getVideoWidth());
        // With a context, the event sets the video size, takes one audio mix index and registers
        // the player with the recorder core.
        assertEquals(mixIndex + 1, RdMediaPlayer.nextAudioMixIndex);
        assertEquals(player, RecorderCore.getInstance().getMediaPlayers()[0]);

        RdMediaPlayer.postEventFromNative(ref, 100, -38, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The listeners have seen prepared and then the error code -38, after which the player no
        // longer counts as prepared.
        assertEquals("[prepared, error -38]", events.toString());
        assertFalse(player.prepared);

        player.release();
        // Release unregisters the player, clears its listeners and resets the video width to 1.
        assertEquals(0, RecorderCore.getInstance().getMediaPlayers().length);
        assertNull(player.preparedListener);
        assertEquals(1, player.getVideoWidth());
    }

    @Test
    public void rendererConfiguresOnTheFrameAfterCreationThenDeliversFrames() {
        RecorderCore core = RecorderCore.getInstance();
        GL2Renderer renderer = new GL2Renderer(core, null);
        renderer.onSurfaceCreated(null, null);
        // Creation moves the renderer to state 1 and activates recordermainif.
        assertEquals(1, renderer.renderState);
        assertTrue(recordermainif.getInstance().isActive());
        // The sensor's 90 degrees turn the 1280x720 preview upright.
        renderer.onSurfaceChanged(null, 720, 1280);
        assertEquals(720, renderer.previewWidth);
        assertEquals(1280, renderer.previewHeight);

        renderer.onDrawFrame(null);
        assertEquals(2, renderer.renderState);
        renderer.onDrawFrame(null);
        // Each of the first two draws advances the state, first to 2 and then to 3.
        assertEquals(3, renderer.renderState);
        // The first frame after a size change is skipped, the next one is delivered.
        renderer.onDrawFrame(null);
        assertFalse(renderer.skipFrame);
        // This draw is the one skipped after the size change, so no preview is ready yet; the flag
        // is cleared for the next frame.
        assertFalse(core.isPreviewReady());
        renderer.onDrawFrame(null);
        assertTrue(core.isPreviewReady());
        // The next draw delivers the preview and counts one texture callback.
        assertEquals(1, renderer.previewData.textureCallBackDraw);

        renderer.invalidatePreviewSize();
        renderer.updatePreviewSize();
        // Invalidating and then updating the size steps the state back to 2.
        assertEquals(2, renderer.renderState);
        renderer.onSurfaceDestroyed(null);
        // Destroying the surface deactivates recordermainif.
        assertFalse(recordermainif.getInstance().isActive());
    }
}
