/*
 * Loads the template JSON in TEMPLATE and checks what comes out: its size, its duration and the
 * layers that can be replaced, with their times and aspect ratios. Each test writes the JSON to a
 * file in the temporary folder, then calls the asynchronous loader with the shared listener. The
 * listener records its result, or the failure, and whether it ran on the main thread. awaitResult
 * then keeps running the main looper until one of these fields is set. Other tests call the
 * synchronous loader with custom text entries, or build an image layer's timeline straight from
 * opacity keyframes.
 */
package com.rd.vecore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.rd.animation.AEComposition;
import com.rd.animation.model.layer.AELayer;
import com.rd.animation.value.Keyframe;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.AECustomTextInfo;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.impl.AEFragmentLayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AEFragmentUtilsTest {
    /** 100 frames at 25 fps; an image layer for frames 0-50, a precomp shown 50-75 holding another. */
    static final String TEMPLATE = "{'fr':25,'ip':0,'op':100,'w':720,'h':1280,'assets':["
            + "{'id':'image_0','w':720,'h':1280,'u':'images/','p':'img_0.png'},"
            + "{'id':'image_1','w':400,'h':200,'u':'images/','p':'img_1.png'},"
            + "{'id':'comp_0','layers':[{'ty':2,'nm':'ReplaceablePic2','refId':'image_1','ip':0,'op':100}]}],"
            + "'layers':[{'ty':2,'nm':'ReplaceablePic1','refId':'image_0','ip':0,'op':50,"
            + "'ks':{'p':{'a':1,'k':[{'t':0,'s':[0,0]},{'t':40,'s':[10,10]}]},'s':{'k':[100,100]}}},"
            + "{'ty':0,'nm':'pre','refId':'comp_0','ip':50,'op':75},{'ty':1,'nm':'solid','ip':0,'op':100}]}";

    /**
     * The rule gives each test its own empty folder and deletes it after the test, so template
     * files never clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so this field and the next two start as
     * null, null and false in every test. Only the listener sets them.
     */
    private AEFragmentInfo loaded;
    private String failure;
    private boolean onMainThread;

    /**
     * Swaps single quotes for double quotes, so the templates can be written inline without
     * escaping. It returns the path of a new, uniquely named file.
     */
    private String write(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private final AEFragmentUtils.AEFragmentListener listener = new AEFragmentUtils.AEFragmentListener() {
        @Override
        public void onLoadComplete(AEFragmentInfo info) {
            // A callback made on a worker thread without a looper sees null here, so the field is
            // true only when the result was delivered on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            loaded = info;
        }

        @Override
        public void onLoadFailed(int errorCode, String errorMessage) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            failure = errorCode + ":" + errorMessage;
        }
    };

    /**
     * Robolectric runs tasks posted to the main looper only when the test idles it, so each round
     * sleeps, then flushes the queue. That is up to 500 rounds of 10 ms, about 5 s. On timeout it
     * just returns, and the assertions that follow fail.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && loaded == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadReadsSizeDurationAndImageLayersOnTheMainThread() throws Exception {
        AEFragmentUtils.load(write(TEMPLATE), listener);
        awaitResult();

        assertTrue(onMainThread);
        assertEquals(720, loaded.getWidth());
        assertEquals(1280, loaded.getHeight());
        // 100 out-frames at 25 fps give 100 / 25 = 4 s.
        assertEquals(4f, loaded.getDuration(), 1e-4);
        List<AEFragmentInfo.LayerInfo> layers = loaded.getLayers();
        // Only image layers are listed. The solid layer and the precomp layer are dropped, and the
        // precomp's image child takes their place.
        assertEquals(2, layers.size());
        AEFragmentInfo.LayerInfo first = layers.get(0);
        assertEquals("ReplaceablePic1", first.getName());
        assertEquals(AEFragmentInfo.LayerType.EDIT, first.getLayerType());
        assertEquals(0f, first.getStartTime(), 1e-4);
        // The layer's out-frame 50 at 25 fps is 2 s.
        assertEquals(2f, first.getEndTime(), 1e-4);
        // The ratio comes from the image_0 asset, 720 by 1280, which is 0.5625.
        assertEquals(720 / 1280f, first.getAsp(), 1e-4);
        // The precomp's child is moved to the precomp's window (2 s to 3 s) and cut at its end.
        AEFragmentInfo.LayerInfo child = layers.get(1);
        assertEquals("ReplaceablePic2", child.getName());
        // The precomp runs from frame 50 to 75, which is 2 s to 3 s. The child's own out-frame of
        // 100 is cut to 75.
        assertEquals(2f, child.getStartTime(), 1e-4);
        assertEquals(3f, child.getEndTime(), 1e-4);
        // The image_1 asset is 400 by 200, so its ratio is 2.
        assertEquals(2f, child.getAsp(), 1e-4);
        // A clone carries its own copy of the layers.
        AEFragmentInfo clone = loaded.clone();
        clone.getLayers().clear();
        assertEquals(2, loaded.getLayers().size());
    }

    @Test
    public void badTemplateReportsFailure() throws Exception {
        // The JSON is cut off, so parsing fails. The failure still arrives on the main thread,
        // with the no-media code and a fixed message.
        AEFragmentUtils.load(write("{'fr':25,'layers':"), listener);
        awaitResult();
        assertTrue(onMainThread);
        assertNull(loaded);
        assertEquals(VirtualVideo.RESULT_EDITOR_NO_MEDIA + ":Invalid AE fragment.", failure);

        // Cleared so the next check sees only the missing-file call's result.
        failure = null;
        // No awaitResult here: the next line relies on a missing file being reported before load
        // returns.
        AEFragmentUtils.load(new File(folder.getRoot(), "missing.json").getPath(), listener);
        assertTrue(failure.startsWith(VirtualVideo.RESULT_CORE_ERROR_UNKNOWN + ":"));

        try {
            // A JSON array is not a template object, so the synchronous loader throws rather than
            // calling back.
            AEFragmentUtils.loadSync(write("[]"));
            fail();
        } catch (InvalidArgumentException expected) {
            assertEquals("Invalid AE fragment.", expected.getMessage());
        }
    }

    @Test
    public void textEndTimeStretchesTheFragment() throws Exception {
        String json = "{'fr':25,'ip':0,'op':100,'w':100,'h':100,'assets':[],'layers':["
                + "{'ty':2,'nm':'ReplaceableText1','refId':'t','ip':0,'op':50,'ks':{'o':{'k':100}}}]}";
        // The opacity is a constant 100, so the text layer is shown for its whole span. The single
        // custom text entry passes 3 to its constructor.
        AEFragmentInfo info = AEFragmentUtils.loadSync(new ByteArrayInputStream(json.replace('\'', '"')
                .getBytes(StandardCharsets.UTF_8)), Collections.singletonList(new AECustomTextInfo(3)), 0);
        // The slot ending at frame 50 is moved to end at 3 s (frame 75, plus one frame).
        assertEquals(3f, info.getDuration(), 1e-4);
        // 3 s at 25 fps is frame 75; one more is 76, and 76 / 25 = 3.04 s.
        assertEquals(76 / 25f, info.getLayers().get(0).getEndTime(), 1e-4);
    }

    @Test
    public void sameNamedTextLayerTakesTheShiftedEnd() throws Exception {
        String json = "{'fr':25,'ip':0,'op':100,'w':100,'h':100,'assets':[],'layers':["
                + "{'ty':2,'nm':'ReplaceableText1','refId':'t','ip':0,'op':50,'ks':{'o':{'k':100}}},"
                + "{'ty':2,'nm':'ReplaceableText1','refId':'u','ip':0,'op':50,'ks':{'o':{'k':100}}}]}";
        // Two layers share the name ReplaceableText1, but only one custom text entry is given.
        AEFragmentInfo info = AEFragmentUtils.loadSync(new ByteArrayInputStream(json.replace('\'', '"')
                .getBytes(StandardCharsets.UTF_8)), Collections.singletonList(new AECustomTextInfo(3)), 0);
        // The second same-named layer, at index 1, gets the same stretched end of 76 frames, 3.04
        // s.
        assertEquals(76 / 25f, info.getLayers().get(1).getEndTime(), 1e-4);
    }

    @Test
    public void everyVisibleSpanOfAnImageLayerGetsATimeline() {
        AEComposition composition = new AEComposition(new Rect(0, 0, 100, 100), 0, 100, 25);
        List<Keyframe<Float>> spans = new ArrayList<>();
        // Shown 0-20, 40-60 and 80-100.
        for (int frame = 0; frame < 100; frame += 20) {
            // The frames 0, 40 and 80 are divisible by 40 and get opacity 1; frames 20 and 60 get
            // 0. Each keyframe holds its value for 20 frames.
            float value = frame % 40 == 0 ? 1f : 0f;
            spans.add(new Keyframe<>(composition, value, value, null, frame, frame + 20f));
        }
        List<AEFragmentLayer> images = new ArrayList<>();
        // The asset map is empty and the output list starts empty. The layer's keyframes are the
        // visibility spans built above.
        AEFragmentUtils.addImageLayers(Collections.emptyMap(), images,
                new AELayer(composition, "ReplaceablePic1", "image_0", AELayer.LayerType.Image, spans, null), 0, 0);
        // One timeline entry for each span with opacity 1: 0-20, 40-60 and 80-100.
        assertEquals(3, images.get(0).getTimeLine().size());
    }
}
