package io.agora.vlive.ui.main.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin callback that shows the user-info dialog in the held RoomLayerFragment for the given
 * openId.
 */
class RoomLayerFragment$5 implements Function1<String, Unit> {
    final RoomLayerFragment layerFragment;

    RoomLayerFragment$5(RoomLayerFragment roomLayerFragment) {
        this.layerFragment = roomLayerFragment;
    }

    @Override
    public Unit invoke(String openId) {
        layerFragment.showUserInfoDialog(openId);
        return null;
    }
}
