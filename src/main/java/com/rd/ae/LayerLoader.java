/*
 * Preloads image assets for the timed layers within a sliding time window. loadAround(t) hands
 * work to ThreadPoolUtils.executeEx to load every layer overlapping [t, t + 2·windowSize]. When
 * that window reaches past the end of the last layer in the list, it also loads [0, windowSize]
 * for the wrap-around. loadedUntil records how far requests reach, and loading stops a second task
 * from starting while one is pending. setImageAssetManager must be called before loading, because
 * loadRange uses the manager without a null check.
 */
package com.rd.ae;

import com.rd.ae.manager.ImageAssetManager;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.utils.ae.TimedLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理类，根据传入的时间来加载和回收缓存数据
 */
public class LayerLoader {
    /**
     * Expressed in the same time units as the positions passed to loadAround.
     */
    public final int windowSize;//加载窗口的时长
    public float loadedUntil = 0f;
    public List<TimedLayer> layers;//动画Layer列表
    public ImageAssetManager imageAssetManager;
    public boolean loading = false;

    public LayerLoader() {
        windowSize = 2800;
    }

    /**
     * The overlap test is inclusive at both ends. Example: a layer spanning 1000–2000 matches the
     * range 2000–7600.
     */
    private List<TimedLayer> layersBetween(float start, float end) {
        List<TimedLayer> ll = new ArrayList<>();
        int s = layers.size();
        for (int i = 0; i < s; i++) {
            TimedLayer l = layers.get(i);
            if (l.getStart() <= end && l.getEnd() >= start) {
                ll.add(l);
            }
        }
        return ll;
    }

    /**
     * Without a manager, only the layer list is stored. Otherwise every asset name is loaded
     * immediately, and an empty asset list passes null as the names.
     */
    public void setLayers(List<TimedLayer> layers, List<TimedLayer> assets, AEFragmentInfo fragmentInfo) {
        this.layers = layers;
        if (imageAssetManager != null) {
            int s = assets.size();
            ArrayList<String> names;
            if (s <= 0) {
                names = null;
            } else {
                names = new ArrayList<>();
                for (int i = 0; i < s; i++) {
                    names.add(assets.get(i).getName());
                }
            }
            imageAssetManager.setAssetNames(names);
            for (int i = 0; i < s; i++) {
                imageAssetManager.loadAsset(names.get(i));
            }
            imageAssetManager.setFragmentInfo(fragmentInfo);
        }
    }

    public void setImageAssetManager(ImageAssetManager imageAssetManager) {
        this.imageAssetManager = imageAssetManager;
    }

    /**
     * Zeroing the mark first lets loadAround(0) get past its early return.
     */
    public void reset() {
        loadedUntil = 0.0f;
        loadAround(0.0f);
    }

    public void loadAround(final float position) {
        // Example: loadAround(1000) sets the mark to 6600. A later 3000 is skipped because 6600 ≥
        // 5800, while 4000 triggers a load of 4000–9600.
        if (loadedUntil >= position + windowSize) {
            return;
        }
        // The mark moves forward before the loading and null-layer checks, so it advances even
        // when those checks return without scheduling work.
        loadedUntil = position + windowSize * 2;
        if (loading) {
            return;
        }
        if (layers == null) {
            return;
        }
        loading = true;

        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                float start = position;
                float end = position + windowSize * 2;
                loadRange(start, end);
                // Skips the wrap-around check for an empty list. The list's last element is taken
                // as the end of the timeline: if it ends at 5000 and the window ends at 6600,
                // 0–2800 is loaded as well.
                if (layers.size() - 1 >= 0) {
                    if (end > layers.get(layers.size() - 1).getEnd()) {
                        loadRange(0.0f, windowSize);
                    }
                }
                // Cleared only after both ranges are done, so loadAround calls made meanwhile
                // start no task.
                loading = false;
            }
        });
    }

    private void loadRange(float start, float end) {
        List<TimedLayer> range = layersBetween(start, end);
        int l = range.size();
        if (l > 0) {
            for (int i = 0; i < l; i++) {
                TimedLayer layer = range.get(i);
                imageAssetManager.loadAsset(layer.getName());
            }
            range.clear();
        }
    }

}
