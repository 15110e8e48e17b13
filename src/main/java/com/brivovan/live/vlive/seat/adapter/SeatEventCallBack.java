/*
 * Hooks LiveSeatAdapter calls to build seat video views, release the float view and learn the seat
 * mode; the adapter removes each returned view from any old parent before adding it.
 */
package com.brivovan.live.vlive.seat.adapter;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.vlive.model.LiveSeatInfo;

public interface SeatEventCallBack {

    View createSeatView(FrameLayout parent);

    TextureView createTextureView(FrameLayout parent, LiveSeatInfo seatInfo);

    void bindVideoView(View seatView, LiveSeatInfo seatInfo);


    public void releaseFloatView();

    /**
     * Any mode but Normal gives fixed small cell sizes, and FloatView also hides the seat labels.
     */
    public enum SeatModel {
        FloatView, Normal
    }

    public SeatModel getSeatModel();

    ChatRoomUserInfoResponse.RoomLayoutInfo getLayoutInfo();
}
