/*
 * Resolves an ImageAsset to a LayerAsset through getLayer or findLayer. A LayerAsset carries typed
 * content, its layer info and a size that starts at 0×0.
 */
package com.rd.ae;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.models.AEFragmentInfo;

public interface ImageAssetDelegate {
    LayerAsset getLayer(ImageAsset asset);
    LayerAsset findLayer(ImageAsset layerAsset);
    abstract class LayerAsset<T> {
        public final VirtualVideo.Size size;

        public LayerAsset() {
            size = new VirtualVideo.Size(0, 0);
        }

        public VirtualVideo.Size getSize() {
            return size;
        }

        public abstract T getContent();

        public abstract AEFragmentInfo.LayerInfo getLayerInfo();
    }
}
