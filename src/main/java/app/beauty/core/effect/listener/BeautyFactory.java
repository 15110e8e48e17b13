package app.beauty.core.effect.listener;

/**
 * The beauty effects a preview starts with.
 */
public interface BeautyFactory {

    String getInitialEffectKey();

    float getInitialEffectValue();

    String getStyleKey();

    String getFilterKey();

    float getFilterValue();
}
