package io.agora.vlive.listener;

/** Told when a room panel goes away. */
public interface IRoomPanelLife {

    void onDismiss();
}
