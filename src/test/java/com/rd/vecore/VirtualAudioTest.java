/*
 * Builds a virtual audio mix of one music file and the original sound of one video, both
 * registered with Robolectric through metadata shadows. It then checks mixing, filters, preview
 * playback and export. Music is added first, and build hands it to a preview editor. Native events
 * posted to that editor reach the listeners once the main looper is idled, and cleanUp releases
 * everything. The export test flips RdVECore's private initialized flag by reflection to run both
 * the refused and the accepted paths.
 */
package com.rd.vecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AudioConfig;
import com.rd.vecore.models.MusicFilterType;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.TestMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualAudioTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private VirtualAudio audio;
    private Music song;
    private Music original;

    @Before
    public void setUp() throws Exception {
        // The song reports a length of 30000 ms.
        ShadowMediaMetadataRetriever.addMetadata("/music/song.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        TestMedia.video("/videos/clip.mp4", 640, 360, 0, 10000, true);
        audio = new VirtualAudio(context);
        // Trim start 1 comes back as 1000, so seconds are stored as milliseconds.
        song = audio.addMusic("/music/song.mp3", 1, 11, 80);
        // true adds the file's own sound as original audio rather than as music.
        original = audio.addMusic("/videos/clip.mp4", true);
    }

    @Test
    public void mixesMusicAndOriginalSoundWithFilters() throws Exception {
        assertEquals(1000, song.audioObject.trimStart);
        assertSame(original.audioObject, audio.originalAudios.get(0));
        audio.addMusic(song);
        assertEquals("a track is added once", 2, audio.musicList.size());

        audio.setMusicMixFactor(30);
        audio.setOriginalMixFactor(70);
        // A mix factor applies to both the Music and its audio object.
        assertEquals(30, song.audioObject.mixFactor);
        assertEquals(30, song.getMixFactor());
        assertEquals(70, original.audioObject.mixFactor);
        // No original audio has this path, so nothing changes.
        audio.setOriginalMixFactor("/other.mp4", 10);
        assertEquals(70, original.getMixFactor());

        audio.setMusicFilter(MusicFilterType.MUSIC_FILTER_CUSTOM, 1.5f);
        // The strength of 1.5 is held to 1.
        assertEquals(1, song.getFilterStrength(), 0);
        // The filter type reaches the original sound as well as the music.
        assertEquals(MusicFilterType.MUSIC_FILTER_CUSTOM.ordinal(), original.audioObject.audioFilterType);

        // A music whose timeline ends before it starts is left out.
        Music late = VirtualVideo.createMusic("/music/song.mp3");
        late.setTimelineRange(5, 2);
        audio.addMusic(late);
        assertEquals(2, audio.musicList.size());
    }

    @Test
    public void playsThroughTheEditor() {
        // Reports -1 before any build.
        assertEquals(-1, audio.getDuration(), 0);
        audio.start(); // not built: only logged
        audio.setOnPlaybackListener(new VirtualVideoView.VideoViewListener() {
            @Override
            public void onPlayerPrepared() {
                events.add("prepared");
            }

            @Override
            public void onGetCurrentPosition(float position) {
                events.add("at " + position);
            }
        });
        audio.setAudioNsLevel(2);
        // Level 4 is refused and the earlier 2 stays, as the editor below shows.
        assertFalse(audio.setAudioNsLevel(4));
        audio.build();
        EnhanceVideoEditor editor = audio.previewEditor;
        // One data source each for the song and the original sound.
        assertEquals(2, editor.dataSources.size());
        assertEquals(2, editor.getAudioNsLevel());
        // Event 1 from the engine; the prepared callback only arrives once the main looper is
        // idled.
        EnhanceVideoEditor.postEventFromNative(new WeakReference<>(editor), 1, 0, 0, null);
        audio.start();
        shadowOf(Looper.getMainLooper()).idle();
        audio.seekTo(3);
        audio.pause();
        // Only the prepared event and one position report, at 0.0, arrived; nothing posted after
        // the looper was idled has run.
        assertEquals("[prepared, at 0.0]", events.toString());
        assertFalse(audio.isPlaying());

        audio.cleanUp();
        assertNull(audio.previewEditor);
        assertTrue(audio.musicList.isEmpty());
        // cleanUp also releases the music's audio object.
        assertNull(song.audioObject);
    }

    @Test
    public void repeatSetAfterBuildIsKeptForTheNextBuild() {
        audio.build();
        audio.setAutoRepeat(true);
        audio.build();
        // The flag set after the first build is still set after the second build.
        assertTrue(audio.autoRepeat);
    }

    @Test
    public void exportIsRefusedByTheLicenceCheck() throws Exception {
        ExportListener listener = new ExportListener() {
            @Override
            public void onExportStart() {
                events.add("start");
            }

            @Override
            public boolean onExporting(int progress, int max) {
                events.add("progress " + progress + "/" + max);
                return true;
            }

            @Override
            public void onExportEnd(int result) {
                events.add("end " + result);
            }
        };
        String out = dir.getRoot() + "/out/a.m4a";
        setInitialized(false);
        audio.export(context, out, new AudioConfig(), listener);
        // With the core not initialized, the export ends at once with -10 and no start.
        assertEquals("[end -10]", events.toString());

        setInitialized(true);
        events.clear();
        audio.export(context, out, new AudioConfig(), listener);
        // The accepted export holds an editor until the engine finishes.
        assertNotNull(audio.exportEditor);
        audio.export(context, out, new AudioConfig(), listener);
        // A second export while one is running ends at once with -2.
        assertEquals("[end -2]", events.toString());

        // The engine reports the save's start and end; the licence check refuses the export.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[end -2, start, end -2002]", events.toString());
        // When the export ends, the export editor is cleared.
        assertNull(audio.exportEditor);
    }

    private static void setInitialized(boolean initialized) throws Exception {
        // Reaches RdVECore's private static flag so the tests can set both states.
        Field field = RdVECore.class.getDeclaredField("initialized");
        field.setAccessible(true);
        field.set(null, initialized);
    }
}
