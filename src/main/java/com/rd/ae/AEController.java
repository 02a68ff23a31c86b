/*
 * Drives one animated composition through its renderer, animator and asset loading. setComposition
 * recycles the previous state, builds a LayerRenderer, hands the image asset manager to the
 * LayerLoader, attaches the composition to the animator and then replays progress or frame
 * requests queued while no composition was set. On each animator update the progress is turned
 * into a time (duration × progress), the loader preloads layers around that time and the renderer
 * gets the progress. draw fits the composition bounds into the canvas and multiplies in the user
 * scale.
 */
package com.rd.ae;

import android.animation.ValueAnimator;
import android.content.Context;

import com.rd.ae.manager.ImageAssetManager;
import com.rd.ae.parser.LayerFactory;
import com.rd.ae.render.layer.LayerRenderer;
import com.rd.ae.utils.CompositionAnimator;
import com.rd.ae.utils.MathUtils;
import com.rd.animation.AEComposition;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.utils.ae.TimedLayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * AE特效控制类
 */
public class AEController {
    /**
     * Static, so every constructed controller overwrites the same value.
     */
    public static String TAG = int.class.getSimpleName();
    public LayerLoader layerLoader;

    public Context context;

    public boolean visible;
    public final Matrix matrix = new Matrix();
    public final CompositionAnimator animator = new CompositionAnimator();
    public float scale = 1f;
    public ImageAssetManager imageAssetManager;
    public String imageAssetsFolder;
    public ImageAssetDelegate imageAssetDelegate;
    public final Set<Object> attachedObjects = new HashSet<>();
    public final ArrayList<CompositionCallback> pendingTasks = new ArrayList<>();
    public LayerRenderer renderer;
    public AEComposition composition;
    public boolean enabled;
    public int alpha = 255;

    public AEController(Context context) {
        this.context = context;
        TAG = "LottieDrawable";
        layerLoader = new LayerLoader();
        // The listener does nothing until setComposition has built a renderer.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (renderer != null) {
                    float progress = animator.getProgress();
                    // Example: duration 4000 and progress 0.25 give time 1000, and the loader
                    // preloads around 1000.
                    float time = animation.getDuration() * progress;
                    updateProgress(time);
                    renderer.setProgress(progress);
                }
            }
        });

        // No composition exists yet at construction, so this only sets the flag and builds no
        // renderer.
        setVisible(true);
    }

    private void refresh() {
        if (composition != null) {
            float scale = getScale();
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * A cached manager that reports itself invalid for the context is released and rebuilt.
     * Building one reads the composition, so without one there is no manager and null is
     * returned. The folder is reapplied on every call.
     */
    private ImageAssetManager getImageAssetCache() {
        if (composition == null) {
            return null;
        }
        if (imageAssetManager != null && !imageAssetManager.isValid(getContext())) {
            imageAssetManager.release();
            imageAssetManager = null;
        }
        if (imageAssetManager == null) {
            imageAssetManager = new ImageAssetManager(context, imageAssetDelegate, composition.getImageAssetFolder());
        }
        imageAssetManager.setImageAssetsFolder(imageAssetsFolder);
        return imageAssetManager;
    }

    private void buildRenderer() {
        // The renderer keeps a reference back to this controller, plus layers built from the
        // composition and its raw layer list.
        renderer = new LayerRenderer(this, LayerFactory.build(composition), composition.getLayers(), composition);
        // Runs after the renderer is built; getImageAssetCache may replace a manager that is no
        // longer valid, and the loader always gets the current one.
        layerLoader.setImageAssetManager(getImageAssetCache());
    }

    public float getScale() {
        return scale;
    }

    public void resetLoader() {
        if (layerLoader != null) {
            layerLoader.reset();
        }
    }

    public AEComposition getComposition() {
        return composition;
    }

    /**
     * Images are released before the references are dropped. pendingTasks is left intact, so
     * requests queued before a composition exists survive until setComposition replays them.
     */
    public void recycle() {
        clearImageCache();
        if (animator.isRunning()) {
            animator.cancel();
        }
        composition = null;
        renderer = null;
        imageAssetManager = null;
        animator.clearComposition();
    }

    public void clearImageCache() {
        if (imageAssetManager != null) {
            imageAssetManager.release();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the progress, converted to a frame between the start and end frame.
     * If the composition isn't set yet, the progress will be set when
     * it is.
     */
    public void setProgress(final float progress) {
        if (composition == null) {
            pendingTasks.add(new CompositionCallback() {
                @Override
                public void onCompositionSet(AEComposition composition) {
                    setProgress(progress);
                }
            });
        } else {
            // Once the interpolated value is known, the int cast truncates it, so 49.9 becomes
            // frame 49.
            setFrame((int) MathUtils.interpolate(composition.getStartFrame(), composition.getEndFrame(), progress));
        }
    }

    /**
     * Called from the animator listener with a time in the animator's duration units; the loader
     * compares it against its own window.
     */
    public void updateProgress(float time) {
        LayerRenderer.prepare();
        layerLoader.loadAround(time);
    }

    public void setScale(float scale) {
        this.scale = scale;
        refresh();
    }

    public void setLayers(List<TimedLayer> activeLayers, List<TimedLayer> assets, AEFragmentInfo fragment) {
        layerLoader.setLayers(activeLayers, assets, fragment);
    }

    /**
     * Returns null when no composition is set, because no manager can be built then.
     */
    public ImageAssetDelegate.LayerAsset getLayer(String layerName) {
        ImageAssetManager manager = getImageAssetCache();
        if (manager != null) {
            return manager.getLayer(layerName);
        }
        return null;
    }

    /**
     * With a composition present, this builds a new renderer and hands the manager to the loader
     * again, whatever the flag's value.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (composition != null) {
            buildRenderer();
        }
    }

    /**
     * Picks the smaller axis ratio so the whole composition fits. Example: canvas 1080×1080 and
     * bounds 540×960 give min(2.0, 1.125) = 1.125.
     */
    private float fitScale(Canvas canvas) {
        float scaleX = canvas.getWidth() / (float) composition.getBounds().width();
        float scaleY = canvas.getHeight() / (float) composition.getBounds().height();
        return Math.min(scaleX, scaleY);
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.imageAssetsFolder = imageAssetsFolder;
    }

    /**
     * Passing the current instance again is a no-op and returns false.
     */
    public boolean setComposition(AEComposition composition) {
        if (this.composition == composition) {
            return false;
        }
        // Clearing first releases the old images and detaches the old composition from the
        // animator before the new one is installed.
        recycle();

        this.composition = composition;
        buildRenderer();

        animator.setComposition(composition);
        // The composition is now set, so the current animated fraction is applied directly as a
        // frame rather than queued.
        setProgress(animator.getAnimatedFraction());
        setScale(scale);
        refresh();

        // Replays a copy of the queue. Each callback re-enters setProgress or setFrame, which now
        // act at once, and the original list is cleared afterwards.
        Iterator<CompositionCallback> iterator = new ArrayList<>(pendingTasks).iterator();
        while (iterator.hasNext()) {
            iterator.next().onCompositionSet(composition);
            iterator.remove();
        }
        pendingTasks.clear();

        // Pushes this controller's enabled flag into the new composition as the final step.
        composition.setEnabled(enabled);
        return true;
    }

    /**
     * Nothing is drawn before a composition has produced a renderer.
     */
    public void draw(Canvas canvas) {
        if (renderer == null) {
            return;
        }
        float fitScale = fitScale(canvas);
        float extraScale = scale;

        // Resetting stops scales from earlier frames from piling up. Example: fitScale 2 with
        // scale 1.5 gives a uniform 3× scale.
        matrix.reset();
        extraScale = extraScale * fitScale;
        matrix.preScale(extraScale, extraScale);
        renderer.draw(canvas, matrix, alpha);
    }

    /**
     * Sets the progress to the specified frame.
     * If the composition isn't set yet, the progress will be set to the frame when
     * it is.
     */
    public void setFrame(final int frame) {
        if (composition == null) {
            pendingTasks.add(new CompositionCallback() {
                @Override
                public void onCompositionSet(AEComposition composition) {
                    setFrame(frame);
                }
            });
            return;
        }

        animator.setFrame(frame);
    }

    /**
     * Stored for managers built later and also pushed to the manager that already exists.
     */
    public void setImageAssetDelegate(ImageAssetDelegate assetDelegate) {
        imageAssetDelegate = assetDelegate;
        if (imageAssetManager != null) {
            imageAssetManager.setImageAssetDelegate(assetDelegate);
        }
    }

    /**
     * The form in which setProgress and setFrame requests wait in pendingTasks.
     */
    public interface CompositionCallback {
        void onCompositionSet(AEComposition composition);
    }
}
