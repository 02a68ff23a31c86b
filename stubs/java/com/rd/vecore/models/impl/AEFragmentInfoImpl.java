// Stand-in for the video SDK's com.rd.vecore.models.impl.AEFragmentInfoImpl (SDK code that can't
// be had): an AE fragment read from a composition, with its image layers.
package com.rd.vecore.models.impl;

import com.rd.animation.AEComposition;
import com.rd.vecore.models.AEFragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class AEFragmentInfoImpl implements AEFragmentInfo {
    private final AEComposition composition;
    private final List<LayerInfo> layers = new ArrayList<>();

    public AEFragmentInfoImpl(AEComposition composition) {
        this.composition = composition;
    }

    @Override
    public int getWidth() {
        return composition.getBounds().width();
    }

    @Override
    public int getHeight() {
        return composition.getBounds().height();
    }

    @Override
    public float getDuration() {
        return composition.getDuration() / 1000f;
    }

    @Override
    public List<LayerInfo> getLayers() {
        return layers;
    }

    public void setLayers(List<AEFragmentLayer> images) {
        layers.clear();
        layers.addAll(images);
    }

    /** The layers are copied, so a clone can be filled with other media. */
    @Override
    public AEFragmentInfo clone() {
        AEFragmentInfoImpl clone = new AEFragmentInfoImpl(composition);
        for (LayerInfo layer : layers) {
            clone.layers.add(new AEFragmentLayer((AEFragmentLayer) layer));
        }
        return clone;
    }
}
