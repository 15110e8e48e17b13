/*
 * Builds a bottom popup menu of room tools laid out in a five-column grid. The entries are
 * computed once, at construction, from the live-house flag and the shared room cache: the user's
 * video-part, master and broadcaster status and the host's video setting. Each later showAtBottom
 * redraws that same list and adds or removes a trailing manage entry. updateManageMenu checks only
 * the last position for that entry, so the manage item must stay last.
 */
package com.brivovan.live.vlive.room.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.scrollview.FullyGridLayoutManager;
import com.brivovan.live.keep.bean.RoomMenu;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomMenuPopupWindow extends PopupWindow {

    private MenuAdapter adapter;
    /**
     * Fixed at construction, and decides which branch of buildMenuList produces the items.
     */
    private boolean liveHouse;


    public RoomMenuPopupWindow(Context context, boolean isLiveHouse, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_room_menu, null);
        this.liveHouse = isLiveHouse;
        setupRecyclerView(context,rootView, itemClickListener);
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus plus a fully transparent background lets an outside tap or the back key close the
        // popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.FlowerAnimBottom);
    }

    /**
     * Shared by buildMenuList and updateManageMenu, so the entry added later carries the same
     * TYPE_MANAGE that the removal check looks for.
     */
    private RoomMenu createManageMenu(){
        return new RoomMenu(R.drawable.live_menu_manage, CommonUtils.getString(R.string.lvie_room_tool_action_sheet_titile_apply), MenuType.TYPE_MANAGE);
    }

    /**
     * The optional entry held in roomMenu is appended only after the fixed entries, so the manage
     * or leave item ends up last.
     */
    private List<RoomMenu> buildMenuList(){
        List<RoomMenu> list = new ArrayList<>();
        RoomMenu roomMenu = null;
        // In live-house mode the list holds 2 or 4 entries before manage, giving 3 or 5 items in
        // total, which fits one row of five.
        if (liveHouse){
            if (RoomInfoCache.getInstance().isVideoPart() || RoomInfoCache.getInstance().isLiveHouse()) {
                // Beauty and camera rotate are offered only when the host's videoMuted value is
                // above zero.
                if (RoomInfoCache.getInstance().getMasterInfo().getVideoMuted()>0) {
                    list.add(new RoomMenu(R.drawable.icon_party_meiyan, CommonUtils.getString(R.string.beauty), MenuType.TYPE_BEAUTI));
                    list.add(new RoomMenu(R.drawable.live_menu_camera, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_rotate), MenuType.TYPE_CAMERA));
                }
                list.add(new RoomMenu(R.drawable.live_menu_ears_back_open, R.drawable.live_menu_ears_back_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_inear), MenuType.TYPE_EARS_BACK));
                list.add(new RoomMenu(R.drawable.icon_party_mic_nor, R.drawable.icon_party_mic_dis_1, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_speaker), MenuType.TYPE_AUDIO));
            } else {
                list.add(new RoomMenu(R.drawable.live_menu_ears_back_open, R.drawable.live_menu_ears_back_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_inear), MenuType.TYPE_EARS_BACK));
                list.add(new RoomMenu(R.drawable.icon_party_mic_nor, R.drawable.icon_party_mic_dis_1, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_speaker), MenuType.TYPE_AUDIO));
            }
               roomMenu = createManageMenu();
        }else {
            // Outside live-house mode, a video-part room gives 6 entries, or 7 with leave, which
            // wraps to a second grid row; otherwise there are 3 or 4.
            if (RoomInfoCache.getInstance().isVideoPart()) {
                list.add(new RoomMenu(R.drawable.icon_party_meiyan, CommonUtils.getString(R.string.beauty), MenuType.TYPE_BEAUTI));
                list.add(new RoomMenu(R.drawable.live_menu_camera, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_rotate), MenuType.TYPE_CAMERA));
                list.add(new RoomMenu(R.drawable.live_menu_ears_back_open, R.drawable.live_menu_ears_back_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_inear), MenuType.TYPE_EARS_BACK));
                list.add(new RoomMenu(R.drawable.icon_party_camera, R.drawable.icon_party_camera_dis, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_camera), MenuType.TYPE_VIDEO));
                list.add(new RoomMenu(R.drawable.icon_party_mic_nor, R.drawable.icon_party_bot_mic_dis, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_speaker), MenuType.TYPE_AUDIO));
                list.add(new RoomMenu(R.drawable.icon_party_call_sel, R.drawable.icon_party_call_dis, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_accept), MenuType.TYPE_ACCEPT_INVITE));
                // The leave entry is added only for a user who is not the master but whose uid, as
                // a string, is counted as a broadcaster.
                if (!RoomInfoCache.getInstance().isMaster() && RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid()+"")) {
                    roomMenu = new RoomMenu(R.drawable.icon_party_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_leave), MenuType.TYPE_LEAVE_AUDIECE);
                }
            } else {
                list.add(new RoomMenu(R.drawable.live_menu_ears_back_open, R.drawable.live_menu_ears_back_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_inear), MenuType.TYPE_EARS_BACK));
                list.add(new RoomMenu(R.drawable.icon_party_mic_nor, R.drawable.icon_party_bot_mic_dis, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_speaker), MenuType.TYPE_AUDIO));
                list.add(new RoomMenu(R.drawable.icon_party_call_sel, R.drawable.icon_party_call_dis, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_accept), MenuType.TYPE_ACCEPT_INVITE));
                if (!RoomInfoCache.getInstance().isMaster() && RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid()+"")) {
                    roomMenu = new RoomMenu(R.drawable.icon_party_close, CommonUtils.getString(R.string.live_room_tool_action_sheet_title_leave), MenuType.TYPE_LEAVE_AUDIECE);
                }
            }
        }
        if (roomMenu != null)
            list.add(roomMenu);
        return list;
    }

    /**
     * The grid has five columns with nested scrolling turned off, so the whole menu lays out at
     * its full height inside the popup.
     */
    private void setupRecyclerView(Context context,View rootView, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        RecyclerView rvContent = rootView.findViewById(R.id.pw_room_menu_recyclerview);
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setLayoutManager(new FullyGridLayoutManager(context, 5, GridLayoutManager.VERTICAL,false));
        // The list is built only here; showAtBottom redraws it but does not rebuild it, so entries
        // such as beauty or camera keep their first computed state.
        adapter = new MenuAdapter(buildMenuList());
        adapter.setOnItemClickListener(itemClickListener);
        rvContent.setAdapter(adapter);
    }

    /**
     * Looks only at the last item. With show true it appends manage unless manage is already last,
     * and a null last item counts as missing. For example, [ears, audio, manage] with show false
     * becomes [ears, audio], and show true restores it. A manage item at any other position is not
     * seen.
     */
    public void updateManageMenu(boolean show){
        RoomMenu lastItem = adapter.getItem((adapter.getItemCount() - 1));
        if(show){
            if(lastItem == null || lastItem.getType() != MenuType.TYPE_MANAGE){
                adapter.addData(createManageMenu());
            }
        }else {
            if(lastItem != null && lastItem.getType() == MenuType.TYPE_MANAGE){
                adapter.remove(adapter.getItemCount() - 1);
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * isManage adds or removes the trailing manage item before the popup is anchored at the bottom
     * of parent's window with no offset.
     */
    public void showAtBottom(View parent, boolean soundEffect, boolean reverseMusic, boolean isManage) {
        adapter.notifyDataSetChanged();
        updateManageMenu(isManage);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * updateManageMenu identifies the trailing entry by TYPE_MANAGE, and the other values tag the
     * remaining entries.
     */
    public enum  MenuType{
        TYPE_BARRAGE,
        TYPE_SHARE,
        TYPE_WINDOW,
        TYPE_LIANMAI,
        TYPE_CAMERA,
        TYPE_EARS_BACK,
        TYPE_MANAGE,
        TYPE_BIG_TEXT,
        TYPE_REPORT,
        TYPE_BEAUTI,
        TYPE_VIDEO,
        TYPE_AUDIO,
        TYPE_ACCEPT_INVITE,
        TYPE_LEAVE_AUDIECE,
        TYPE_LIVE_STATE
    }

}
