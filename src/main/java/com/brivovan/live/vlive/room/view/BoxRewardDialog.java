/*
 * Builds a new alert on each show call, with a message that includes the opened box's round;
 * tapping OK lets the alert close and then calls the listener's getSuccess when one was set.
 * setData must run before show, because show reads the round from data.
 */
package com.brivovan.live.vlive.room.view;

import android.app.AlertDialog;
import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.RoomBoxGetResponse;

/** Tells the viewer the treasure box was opened; closing it tells the listener the reward came. */
public class BoxRewardDialog {

    private final Context context;
    private RoomBoxGetResponse.RoomBoxGet data;
    private RoomBoxDialog.BoxAwardListener listener;

    public BoxRewardDialog(Context context) {
        this.context = context;
    }

    public void setData(RoomBoxGetResponse.RoomBoxGet data, RoomBoxDialog.BoxAwardListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.box_reward_got, data.getRound()))
                .setPositiveButton(R.string.ok, (d, w) -> {
                    if (listener != null) {
                        listener.getSuccess();
                    }
                })
                .show();
    }
}
