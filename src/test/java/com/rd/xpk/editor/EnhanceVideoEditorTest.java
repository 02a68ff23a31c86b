/*
 * Tests EnhanceVideoEditor's static helpers and its event path. It checks media probing and the
 * choice of media object for generated files, the output size for sets of aspect ratios,
 * DataSourceList ordering, and the global custom-filter registry. It also checks the wake lock
 * held during a save and how events posted from native code reach the listeners. The registry is
 * static, so it is emptied after every test; the asserted ids rely on starting from an empty
 * registry.
 */
package com.rd.xpk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.AudioConfig;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.filter.model.ShaderEffectModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnhanceVideoEditorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearRegistry() {
        // Without this, filters registered in one test would shift the ids expected in the next.
        EnhanceVideoEditor.unregisterAllGlobalCustomFilters();
    }

    @Test
    public void readsMediaInfoAndCreatesTheMatchingMediaObject() throws Exception {
        // A 5000 ms clip with audio. The config below reports width 1080 and height 1920, the
        // reverse of the two sizes given here.
        String video = TestMedia.video(dir.getRoot() + "/clip.mp4", 1920, 1080, 90, 5000, true);
        MediaConfig config = new MediaConfig();
        assertEquals(5000, EnhanceVideoEditor.getMediaInfo(video, config, null));
        assertEquals(1080, config.getVideoWidth());
        assertEquals(1920, config.getVideoHeight());
        assertTrue(config.hasAudio());

        assertTrue(EnhanceVideoEditor.createMediaObject(context, video) instanceof VideoObject);
        // With true, the same video file is opened as an AudioObject that keeps the 5000 ms
        // duration.
        M audio = EnhanceVideoEditor.createMediaObject(context, video, true);
        assertTrue(audio instanceof AudioObject);
        assertEquals(5000, audio.getIntrinsicDuration());

        M image = EnhanceVideoEditor.createMediaObject(context, TestMedia.png(dir.getRoot(), "p.png", 64, 48));
        assertEquals(64, ((ImageObject) image).getIntrinsicWidth());
        // A text file and an empty path both give null instead of a media object.
        assertNull(EnhanceVideoEditor.createMediaObject(context, dir.newFile("a.txt").getPath()));
        assertNull(EnhanceVideoEditor.createMediaObject(context, ""));
    }

    @Test
    public void outputSizeFollowsTheMediaAspectRatios() {
        // The same OutputSize is reused; each call overwrites it.
        EnhanceVideoEditor.OutputSize out = new EnhanceVideoEditor.OutputSize();
        // Two landscape media of different ratios snap to 16:9.
        assertEquals(16f / 9, EnhanceVideoEditor.getMediaObjectOutSize(media(800, 600, 1000, 500), out, 0, 640, true, false), 1e-6);
        // 640 wide at 16:9 gives 640 × 9 / 16 = 360 high.
        assertEquals(new EnhanceVideoEditor.OutputSize(640, 360), out);
        // Landscape with portrait gives a square; fast mode keeps a 16:9 frame's pixel count.
        assertEquals(1, EnhanceVideoEditor.getMediaObjectOutSize(media(800, 600, 600, 800), out, 0, 640, false, true), 0);
        // The 16:9 frame of 640 × 360 holds 230400 pixels, and 480 × 480 holds the same number.
        assertEquals(new EnhanceVideoEditor.OutputSize(480, 480), out);
        // Portrait: the hardware alignment is on the width.
        EnhanceVideoEditor.getMediaObjectOutSize(media(), out, 9f / 16, 640, true, false);
        // The width is 640 × 9 / 16 = 360. Rounded up to a multiple of 16 it becomes 368, while
        // the height stays 640.
        assertEquals(new EnhanceVideoEditor.OutputSize(368, 640), out);
        assertEquals(368, EnhanceVideoEditor.alignUp(360, 16));
    }

    /**
     * Reads the numbers in pairs as width and height, one ImageObject per pair.
     */
    private static List<AspectRatioProvider> media(int... sizes) {
        List<AspectRatioProvider> list = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            list.add(new ImageObject("x", 0, sizes[i], sizes[i + 1]));
        }
        return list;
    }

    @Test
    public void dataSourceListKeepsIdsUniqueAndInsertsAroundPrevious() {
        EnhanceVideoEditor.DataSourceList list = new EnhanceVideoEditor.DataSourceList();
        M a = new AudioObject("a", 1), b = new AudioObject("b", 1), c = new AudioObject("c", 1), x = new AudioObject("x", 1);
        list.addAll(Arrays.asList(a, b, c));
        // With true, x is placed right after b.
        assertTrue(list.add(x, b, true));
        assertEquals(Arrays.asList(a, b, x, c), list);
        // Adding the same object again fails, because its id is already in the list.
        assertFalse("duplicate id", list.add(x));
        // The weight is 2, the same as x's index in the list.
        assertEquals(2, x.getSortWeight());
        assertTrue(list.remove(x));
        assertNull(list.getById(x.getId()));
    }

    @Test
    public void customFiltersAreRegisteredGlobally() throws Exception {
        ShaderEffectModel first = new ShaderEffectModel(), second = new ShaderEffectModel();
        // Models registered in memory get ids counting up from 512 in order of registration.
        assertEquals(512, EnhanceVideoEditor.registerCustomFilterGlobal(first));
        assertEquals(513, EnhanceVideoEditor.registerCustomFilterGlobal(second));
        // Registering a model again returns the id it already has.
        assertEquals(512, EnhanceVideoEditor.registerCustomFilterGlobal(first));

        File template = dir.newFile("filter.json");
        try (FileWriter writer = new FileWriter(template)) {
            writer.write("{}");
        }
        // A filter loaded from a file gets an id from another range, starting at 256. An empty
        // file or a missing path gives -1.
        assertEquals(256, EnhanceVideoEditor.registerCustomFilterGlobal(context, template.getPath()));
        assertEquals(-1, EnhanceVideoEditor.registerCustomFilterGlobal(context, dir.newFile("empty").getPath()));
        assertEquals(-1, EnhanceVideoEditor.registerCustomFilterGlobal(context, "/no/such/file"));
        // The file-based filter comes first in the list, and it records the path it was read from.
        ShaderEffectModel fromFile = (ShaderEffectModel) EnhanceVideoEditor.getAllRegistedCustomFilters().get(0);
        assertEquals(template.getPath(), fromFile.sourcePath);

        assertTrue(EnhanceVideoEditor.unregisterCustomFilterGlobal(512));
        // Unregistering sets the model's id back to -1, so a second unregister of 512 fails.
        assertEquals(-1, first.getId());
        assertFalse(EnhanceVideoEditor.unregisterCustomFilterGlobal(512));
        // Left are the second model (513) and the file-based filter.
        assertEquals(2, EnhanceVideoEditor.getAllRegistedCustomFilters().size());
        // An editor replays the registry into its engine when it is created.
        assertEquals(513, new EnhanceVideoEditor(context).registerCustomFilter(second));
    }

    @Test
    public void freedIdsAreNotHandedOverWhileTheirNeighboursLive() throws Exception {
        ShaderEffectModel first = new ShaderEffectModel(), second = new ShaderEffectModel();
        EnhanceVideoEditor.registerCustomFilterGlobal(first);
        EnhanceVideoEditor.registerCustomFilterGlobal(second);
        EnhanceVideoEditor.unregisterCustomFilterGlobal(first.getId());
        EnhanceVideoEditor.registerCustomFilterGlobal(new ShaderEffectModel());
        // The new registration must not take second's id, so that id still maps to the second
        // model.
        assertEquals(second, EnhanceVideoEditor.memoryCustomFilters.get(second.getId()));

        File template = dir.newFile("filter.json");
        try (FileWriter writer = new FileWriter(template)) {
            writer.write("{}");
        }
        int a = EnhanceVideoEditor.registerCustomFilterGlobal(context, template.getPath());
        int b = EnhanceVideoEditor.registerCustomFilterGlobal(context, template.getPath());
        EnhanceVideoEditor.unregisterCustomFilterGlobal(a);
        // After a is freed, a new file registration must not reuse b's id.
        assertTrue(b != EnhanceVideoEditor.registerCustomFilterGlobal(context, template.getPath()));
        // Two models in memory (second and the new one) and two file filters (b and the newest).
        assertEquals(4, EnhanceVideoEditor.getAllRegistedCustomFilters().size());
    }

    @Test
    public void releaseDuringASaveLetsGoOfTheWakeLock() {
        EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        // Starting a save takes a wake lock.
        editor.save(dir.getRoot() + "/out.mp4", null, null, false, null);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The save's end is still queued when the editor is released.
        editor.release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void nativeEventsReachTheListeners() throws Exception {
        EnhanceVideoEditor editor = new EnhanceVideoEditor(context);
        final List<String> events = new ArrayList<>();
        editor.setOnPreparedListener(e -> events.add("prepared"));
        editor.setOnErrorListener((e, what, extra) -> events.add("error " + what + "," + extra));
        editor.setOnInfoListener((e, what, extra, obj) -> events.add("info " + what + " " + obj));
        editor.setOnCompletionListener(e -> events.add("completion"));
        WeakReference<EnhanceVideoEditor> ref = new WeakReference<>(editor);

        // Event codes 1, 100, 200 and 2 go to the prepared, error, info and completion listeners,
        // in the order posted.
        EnhanceVideoEditor.postEventFromNative(ref, 1, 0, 0, null);
        EnhanceVideoEditor.postEventFromNative(ref, 100, -266, 3, null);
        // The info listener receives 202 along with the object passed here.
        EnhanceVideoEditor.postEventFromNative(ref, 200, EnhanceVideoEditor.MEDIA_INFO_RESTART_WHILE_AUTO_REPEAT, 0, "x");
        EnhanceVideoEditor.postEventFromNative(ref, 2, 0, 0, null);
        // Events are posted to the main looper, so nothing runs until it is idled.
        assertTrue("posted, not run inline", events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "error -266,3", "info 202 x", "completion"), events);

        // Image requests are answered at once: a decoded bitmap, or null for a bad path.
        String png = TestMedia.png(dir.getRoot(), "p.png", 64, 48);
        // Code 300 returns its result straight away: the PNG decoded at 32 × 24, half its 64 × 48
        // size.
        Bitmap bitmap = (Bitmap) EnhanceVideoEditor.postEventFromNative(ref, 300, 32, 24, png);
        assertEquals(32, bitmap.getWidth());
        assertNull(EnhanceVideoEditor.postEventFromNative(ref, 300, 32, 24, "/no/such.png"));

        editor.release();
        // After release, posting returns null and queues nothing, so the count stays at 4.
        assertNull(EnhanceVideoEditor.postEventFromNative(ref, 1, 0, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, events.size());
    }

    @Test
    public void missingMediaInfoFallsBackToTheEngineProbe() {
        AudioConfig audio = new AudioConfig();
        // The platform retriever knows nothing of this path; the engine stand-in finds no audio.
        MediaConfig config = new MediaConfig();
        // The path cannot be probed, so the duration is 0, and neither config reports audio.
        assertEquals(0, EnhanceVideoEditor.getMediaInfo("/unknown.mp4", config, audio));
        assertFalse(audio.isValid());
        assertFalse(config.hasAudio());
    }
}
