/*
 * Callback contract for a live-start screen: start in a style, name, cover, camera, beauty, random
 * name.
 */
package io.agora.vlive.ui.live.view;

import android.widget.EditText;

public interface ILiveAction {
    void goStartLive(LiveStyle liveStyle);
    void goSavePartyName(String name);
    void goChangeCover();
    void finish();
    void switchLiveCamera();
    void showBeautyDialog();
    void randomPartyName(EditText view);
}
