/*
 * Keeps one ValueHolder per layer name, created on the first setValue for that name, and updates
 * it only while enabled, which is off by default. A "__container" value is also passed to every
 * registered ValueListener. valueComparator orders name/value pairs by value, largest first.
 */
package com.rd.ae;

import android.util.Pair;

import com.rd.ae.utils.ValueHolder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按layer名称记录数值，"__container"对应的数值会通知给监听者
 */
public class LayerValueTracker {
    public boolean enabled;
    public final Set<ValueListener> listeners = new HashSet<>();
    public final Map<String, ValueHolder> valueCallbacks = new HashMap<>();

    public LayerValueTracker() {
        enabled = false;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setValue(String layerName, float value) {
        if (!enabled) {
            return;
        }
        // Values sent while disabled never create holders, so a name first sent while disabled
        // gets its holder on the first enabled call.
        ValueHolder t = valueCallbacks.get(layerName);
        if (t == null) {
            t = new ValueHolder();
            valueCallbacks.put(layerName, t);
        }
        t.setValue(value);
        if (layerName.equals("__container")) {
            for (ValueListener d : listeners) {
                d.onValueChanged(value);
            }
        }
    }

    /**
     * Example: 0.8 sorts before 0.3. Equal values, and any comparison involving NaN, return 0; a
     * null second value fails on unboxing.
     */
    public final Comparator<Pair<String, Float>> valueComparator = new Comparator<Pair<String, Float>>() {
        @Override
        public int compare(Pair<String, Float> o1, Pair<String, Float> o2) {
            float a1 = o1.second;
            float a2 = o2.second;
            if (a2 > a1) {
                return 1;
            }
            return a1 > a2 ? -1 : 0;
        }
    };

    public interface ValueListener {
        void onValueChanged(float value);
    }
}
