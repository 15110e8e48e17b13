package app.beauty.core.effect.control;

/**
 * The beauty effects applied to the camera frames: effect strengths, style, filter, sticker item
 * and colours.
 */
public interface BeautyController {

    void setInitialEffect(String key, float value);

    void setFilterValue(String key, float value);

    void resetValues();

    void setStyle(String key);

    void setFilter(String key);

    void setItem(String key);

    void setColor(int type, float color, boolean use);

    void clearAll();
}
