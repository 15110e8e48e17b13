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
}
