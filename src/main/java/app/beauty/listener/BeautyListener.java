package app.beauty.listener;

/**
 * The beauty panel's choices, handed on to the camera's beauty preprocessor.
 */
public interface BeautyListener {

    void onFilterValueChanged(String key, float value);

    void onResetValues();

    void onStyleSelected(String key);

    void onFilterSelected(String key);

    void onItemCleared();

    void onColorChanged(float color, int type, boolean use);

    void onItemSelected(String key);

    void onStyleCleared();

    void onAllCleared();

    // The beauty panel's direct effect calls (BeautyEffectForwarder); the camera listener above takes none of them.
    default void applyBeautyItem(float value, int key, boolean needCache) {}

    default void resetBeauty() {}

    default void applyFilter(String path) {}

    default void clearFilter() {}

    default void applyMakeup(String path, float progress) {}

    default void clearMakeup() {}

    default void applySticker(String path) {}

    default void clearSticker() {}

    default void setMakeupPath(String path) {}
}
