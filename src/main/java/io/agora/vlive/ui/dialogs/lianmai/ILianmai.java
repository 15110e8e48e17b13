package io.agora.vlive.ui.dialogs.lianmai;

import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;

/**
 * A mic-linking dialog as the room layer holds it.
 */
public interface ILianmai {
    void show();

    boolean isShowing();

    void dismiss();

    void setIRoomDialogAction(RoomDialogAction action);
}
