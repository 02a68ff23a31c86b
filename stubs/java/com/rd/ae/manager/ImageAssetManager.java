// Stand-in for the video SDK's com.rd.ae.manager.ImageAssetManager (SDK code that can't be had):
// caches the content of each layer, as the ImageAssetDelegate hands it over.
package com.rd.ae.manager;

import android.content.Context;
import android.graphics.RectF;

import com.rd.ae.ImageAsset;
import com.rd.ae.ImageAssetDelegate;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.impl.AEFragmentLayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAssetManager {
    private final Context context;
    private ImageAssetDelegate delegate;
    private String folder;
    private List<String> assetNames;
    private AEFragmentInfo fragmentInfo;
    private final Map<String, ImageAssetDelegate.LayerAsset> loaded = new HashMap<>();

    public ImageAssetManager(Context context, ImageAssetDelegate delegate, String folder) {
        this.context = context;
        this.delegate = delegate;
        this.folder = folder;
    }

    public boolean isValid(Context context) {
        return this.context == context;
    }

    public synchronized void release() {
        loaded.clear();
    }

    public void setImageAssetsFolder(String folder) {
        this.folder = folder;
    }

    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        this.delegate = delegate;
    }

    /** The names of the fragment's own assets (null for none). */
    public void setAssetNames(List<String> names) {
        assetNames = names;
    }

    public void setFragmentInfo(AEFragmentInfo fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
    }

    /** The loaded content of the layer, else whatever the delegate finds for it. */
    public synchronized ImageAssetDelegate.LayerAsset getLayer(String name) {
        ImageAssetDelegate.LayerAsset asset = loaded.get(name);
        if (asset == null && delegate != null) {
            asset = delegate.findLayer(assetOf(name));
        }
        return asset;
    }

    public synchronized void loadAsset(String name) {
        if (loaded.containsKey(name) || delegate == null) {
            return;
        }
        ImageAssetDelegate.LayerAsset asset = delegate.getLayer(assetOf(name));
        if (asset != null) {
            loaded.put(name, asset);
        }
    }

    /** The size comes from the fragment's layer of that name. */
    private ImageAsset assetOf(String name) {
        int width = 0;
        int height = 0;
        if (fragmentInfo != null) {
            for (AEFragmentInfo.LayerInfo layer : fragmentInfo.getLayers()) {
                RectF rect = layer instanceof AEFragmentLayer ? ((AEFragmentLayer) layer).getRect() : null;
                if (layer.getName().equals(name) && rect != null) {
                    width = (int) rect.width();
                    height = (int) rect.height();
                }
            }
        }
        return new ImageAsset(width, height, name, name, folder);
    }
}
