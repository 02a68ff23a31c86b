package com.rd.vecore.utils.internal;

import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.VisualM;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the video SDK's model helpers (outside code that can't be had).
 */
public class ModelUtils {

    /** Rounded half-up to scale decimals; NaN and infinities are returned as they are. */
    public static float round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** Puts the clip's angle, filters and effects on its bound engine item; nothing when unbound. */
    public static void applyMediaObject(ImageObject object, MediaObject media, float outputAspectRatio) {
        if (object == null) {
            return;
        }
        object.setAngle(media.getAngleInternal());
        boolean first = true;
        List<VisualFilterConfig> filters = media.getFilterList();
        if (filters != null) {
            for (VisualFilterConfig filter : filters) {
                object.addFilterType(filter.getId(), filter.build(), first);
                first = false;
            }
        }
        for (EffectInfo info : media.getEffectInfos()) {
            object.addFilterType(info.getFilterId(), new VisualM.FilterParams().setTimelineRange(
                    MiscUtils.s2ms(info.getStartTime()), MiscUtils.s2ms(info.getEndTime())), first);
            first = false;
        }
        object.addFilterTypeFinished();
    }
}
