package app.beauty.core.effect.listener;

/**
 * The live room's starting effects: skin smoothing at half strength, no style and no filter.
 */
public class LiveRoomCallback implements BeautyFactory {

    @Override
    public String getInitialEffectKey() {
        return "smooth";
    }

    @Override
    public float getInitialEffectValue() {
        return 0.5f;
    }

    @Override
    public String getStyleKey() {
        return null;
    }

    @Override
    public String getFilterKey() {
        return null;
    }

    @Override
    public float getFilterValue() {
        return 0f;
    }
}
