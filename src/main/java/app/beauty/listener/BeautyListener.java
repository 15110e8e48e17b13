package app.beauty.listener;

/**
 * The beauty panel's choices, handed on to the camera's beauty preprocessor.
 */
public interface BeautyListener {

    default void onFilterValueChanged(String key, float value) {}

    default void onResetValues() {}

    default void onStyleSelected(String key) {}

    default void onFilterSelected(String key) {}

    default void onItemCleared() {}

    default void onColorChanged(float color, int type, boolean use) {}

    default void onItemSelected(String key) {}

    default void onStyleCleared() {}

    default void onAllCleared() {}

    // Two sets of calls share this type: the panel choices above (AgoraManager takes them) and the
    // direct effect calls below (BeautyEffectForwarder); each listener takes the set it needs.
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
