package com.rd.vecore.models.internal;

import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.utils.internal.ModelUtils;
import com.rd.xpk.editor.modal.ImageObject;

import java.util.List;

/**
 * Stand-in for the video SDK's engine side of a MediaObject (outside code that can't be had).
 */
public class MediaObjectInternal {
    public final MediaObject owner;

    public MediaObjectInternal(MediaObject owner) {
        this.owner = owner;
    }

    /** Copies the effects into target and puts them on the bound engine item, if any. */
    public void applyEffectInfos(List<EffectInfo> effects, List<EffectInfo> target, ImageObject bound) {
        if (effects != null) {
            for (EffectInfo info : effects) {
                if (info != null) {
                    target.add(info);
                }
            }
        }
        ModelUtils.applyMediaObject(bound, owner, owner.getOutputAspectRatio());
    }
}
