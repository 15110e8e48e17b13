/*
 * A Dialog that sets itself up entirely in its constructor. It inflates the sheet, fills a
 * vertical RecyclerView with the actions ActionBuilder returns, and pins the window to the bottom
 * at full width. The user's role and rights come from RoomInfoCache, looked up by uid. Item clicks
 * go through LiveActionAdapter to the SeatActionHandler, and the cancel button calls only
 * handler.cancelAction().
 */
package com.brivovan.live.ui.activitys.base.ui.actionsheets;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.vlive.seat.adapter.LiveActionAdapter;
import com.brivovan.live.vlive.seat.adapter.SeatActionHandler;

import io.agora.vlive.RoomInfoCache;

/**
 * Bottom sheet of the manage actions for one room user: audience seat, manager, bans. The list
 * follows the user's role and rights in the room; each choice and the cancel go to the handler.
 */
public class LiveManagerActionSheet extends Dialog {

    public LiveManagerActionSheet(Activity activity, UserTipsResponse.UserTipsInfo userInfo, SeatActionHandler handler) {
        super(activity);
        setContentView(R.layout.live_manager_action_sheet);
        // The uid decides two separate choices below: broadcaster or plain user, and admin or
        // plain user.
        String uid = userInfo.getUid();
        RoomInfoCache cache = RoomInfoCache.getInstance();
        RecyclerView list = findViewById(R.id.action_sheet_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Example: a uid that is both broadcaster and admin yields BROADCAST with MANAGER, and a
        // uid that is neither yields USER with USER. The banned type passed is always NOMARL,
        // whatever the user's state.
        list.setAdapter(new LiveActionAdapter(R.layout.action_live_room_item,
                LiveActionAdapter.ActionBuilder.buildActions(
                        cache.isBroadCast(uid) ? RoomConstants.RoleType.BROADCAST : RoomConstants.RoleType.USER,
                        cache.isAdmin(uid) ? RoomConstants.AuthType.MANAGER : RoomConstants.AuthType.USER,
                        RoomConstants.BannedType.NOMARL),
                handler));
        findViewById(R.id.action_sheet_cancel).setOnClickListener(v -> handler.cancelAction());
        // getWindow can return null, so gravity and size are set only when a window exists.
        // WRAP_CONTENT keeps the sheet as tall as its content.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
