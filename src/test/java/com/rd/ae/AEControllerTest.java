/*
 * Exercises the animation controller, the layer loader and the layer value tracker under
 * Robolectric. A shared delegate records each id passed to its getLayer and answers findLayer with
 * a "found:" prefix, so assertions can tell which lookup path the code took and in what order
 * layers were requested. The loader test starts asynchronous loading and waits on the loader's
 * loading flag through awaitIdle before it reads the recorded requests.
 */
package com.rd.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.rd.ae.manager.ImageAssetManager;
import com.rd.animation.AEComposition;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.utils.ae.TimedLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AEControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the loader asks the delegate for layers while its loading flag is up,
     * off the test thread, and the test reads the list afterwards.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    /** Hands over a layer's content the way the player would. */
    private final ImageAssetDelegate delegate = new ImageAssetDelegate() {
        @Override
        public LayerAsset getLayer(ImageAsset asset) {
            // The id is recorded first, so the list order is the order in which layers were
            // requested.
            requested.add(asset.getId());
            return content(asset.getId());
        }

        @Override
        public LayerAsset findLayer(ImageAsset asset) {
            // The prefix marks answers from findLayer, so the first test can see that the
            // controller looks layers up this way rather than through getLayer.
            return content("found:" + asset.getId());
        }
    };

    /**
     * Wraps a string as layer content; the layer info stays null because no assertion reads it.
     */
    private static ImageAssetDelegate.LayerAsset<String> content(final String text) {
        return new ImageAssetDelegate.LayerAsset<String>() {
            @Override
            public String getContent() {
                return text;
            }

            @Override
            public AEFragmentInfo.LayerInfo getLayerInfo() {
                return null;
            }
        };
    }

    @Test
    public void progressSetBeforeTheCompositionIsAppliedOnceItIsSet() {
        AEController controller = new AEController(context);
        // No composition exists yet, so this value must be held and applied once setComposition
        // runs.
        controller.setProgress(0.5f);
        AEComposition composition = new AEComposition(new Rect(0, 0, 720, 1280), 0, 100, 25);

        assertTrue(controller.setComposition(composition));
        // Setting the same composition a second time reports false.
        assertFalse(controller.setComposition(composition));
        assertEquals(0.5f, controller.animator.getProgress(), 1e-6);
        // The held progress was applied, so nothing is left pending.
        assertTrue(controller.pendingTasks.isEmpty());
        controller.setProgress(0.449f);
        // Truncated rather than rounded: 0.449 would round to 0.45 but comes back as 0.44.
        assertEquals(0.44f, controller.animator.getProgress(), 1e-6);

        // Scale 2 times the fit of 720x1280 into 1080x1080 (0.84375).
        controller.setScale(2);
        controller.draw(new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)));
        float[] values = new float[9];
        controller.matrix.getValues(values);
        // The fit is the smaller of 1080/720 = 1.5 and 1080/1280 = 0.84375; 0.84375 × 2 = 1.6875,
        // which sits in entry 0 of the matrix, its horizontal scale.
        assertEquals(1.6875f, values[0], 1e-5);

        controller.setImageAssetDelegate(delegate);
        assertEquals("found:Pic1", controller.getLayer("Pic1").getContent());
    }

    @Test
    public void layerIsNullBeforeAnyComposition() {
        AEController controller = new AEController(context);
        controller.setImageAssetDelegate(delegate);
        // With no composition the lookup yields null, even though a delegate is set.
        assertNull(controller.getLayer("Pic1"));
    }

    @Test
    public void loaderLoadsTheLayersOfTwoWindowsAhead() throws Exception {
        LayerLoader loader = new LayerLoader();
        ImageAssetManager manager = new ImageAssetManager(context, delegate, "images/");
        loader.setImageAssetManager(manager);
        // The one-item second list, "d", is requested at once by setLayers, before any loadAround
        // call.
        loader.setLayers(Arrays.asList(new TimedLayer("a", 0, 1000), new TimedLayer("b", 5000, 6000),
                new TimedLayer("c", 7000, 8000)), Collections.singletonList(new TimedLayer("d", 0, 0)), null);
        assertEquals(Collections.singletonList("d"), requested);

        loader.loadAround(0);
        awaitIdle(loader);
        // Loading around 0 requests a and then b, after the earlier d.
        assertEquals(Arrays.asList("d", "a", "b"), requested);
        // Still a full window ahead: nothing is requested.
        loader.loadAround(2800);
        // The full list checked further down has no entry between this first a, b and the next b.
        assertEquals(5600f, loader.loadedUntil, 0);

        // Past the last layer, the first window is loaded again for the next round.
        manager.release();
        loader.loadAround(6000);
        awaitIdle(loader);
        // From 6000 the loader requests b and c, then wraps around to a.
        assertEquals(Arrays.asList("d", "a", "b", "b", "c", "a"), requested);
        // Two lookups of the same id return the very same object.
        assertSame(manager.getLayer("c"), manager.getLayer("c"));
    }

    private static void awaitIdle(LayerLoader loader) throws InterruptedException {
        // Polls at most 500 times 10 ms, about five seconds, so the assertion below fails a loader
        // that never goes idle.
        for (int i = 0; i < 500 && loader.loading; i++) {
            Thread.sleep(10);
        }
        assertFalse(loader.loading);
    }

    @Test
    public void trackerTellsListenersOnlyTheContainerValue() {
        LayerValueTracker tracker = new LayerValueTracker();
        final List<Float> values = new ArrayList<>();
        tracker.listeners.add(new LayerValueTracker.ValueListener() {
            @Override
            public void onValueChanged(float value) {
                values.add(value);
            }
        });
        // The tracker is disabled here, so the value is ignored and no callback is recorded.
        tracker.setValue("__container", 1f);
        assertTrue(tracker.valueCallbacks.isEmpty());

        tracker.setEnabled(true);
        tracker.setValue("layer", 2f);
        tracker.setValue("__container", 3f);
        // Only the "__container" value reaches listeners, though both values set after enabling
        // were recorded as callbacks.
        assertEquals(Collections.singletonList(3f), values);
        assertEquals(2, tracker.valueCallbacks.size());
    }
}
