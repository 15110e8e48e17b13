/*
 * Keeps the current beauty settings in memory: effect strengths by key, one colour per type, and a
 * single style, filter and item key. Every method is synchronized on the instance, so a change
 * made on one thread is seen whole by the others. resetValues rebuilds the strengths from the
 * factory's starting entry. clearAll empties everything but leaves the enabled flag alone; release
 * turns the flag off and then clears.
 */
package app.beauty.core;

import android.content.Context;

import app.beauty.core.effect.control.BeautyController;
import app.beauty.core.effect.listener.BeautyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera's frame preprocessor: holds the effects chosen for the frames while it is enabled.
 * Reset goes back to the factory's starting effect; release drops every effect.
 */
public class BeautyPreprocessor implements BeautyController {

    private final BeautyFactory factory;
    /**
     * setInitialEffect and setFilterValue both write this one map, so a later call with the same
     * key overwrites the earlier value.
     */
    private final Map<String, Float> values = new HashMap<>();
    private final Map<Integer, Float> colors = new HashMap<>();
    private String style;
    private String filter;
    private String item;
    private boolean enabled;

    public BeautyPreprocessor(Context context, BeautyFactory factory) {
        this.factory = factory;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void release() {
        enabled = false;
        clearAll();
    }

    @Override
    public synchronized void setInitialEffect(String key, float value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    @Override
    public synchronized void setFilterValue(String key, float value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    @Override
    public synchronized void resetValues() {
        values.clear();
        // After the clear, only the factory's entry is left. For example, LiveRoomCallback leaves
        // {smooth=0.5}, and a null key leaves the map empty.
        setInitialEffect(factory.getInitialEffectKey(), factory.getInitialEffectValue());
    }

    @Override
    public synchronized void setStyle(String key) {
        style = key;
    }

    @Override
    public synchronized void setFilter(String key) {
        filter = key;
    }

    @Override
    public synchronized void setItem(String key) {
        item = key;
    }

    @Override
    public synchronized void setColor(int type, float color, boolean use) {
        // With use=false, the type's entry is removed and color is ignored.
        if (use) {
            colors.put(type, color);
        } else {
            colors.remove(type);
        }
    }

    @Override
    public synchronized void clearAll() {
        values.clear();
        colors.clear();
        style = null;
        filter = null;
        item = null;
    }
}
