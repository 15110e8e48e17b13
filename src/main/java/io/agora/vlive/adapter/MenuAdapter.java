package io.agora.vlive.adapter;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomMenu;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.agora.vlive.RoomInfoCache;

/**
 * The cells of the room tool menu: icon and title. A switch entry (ear back, mic, camera,
 * accepting invites) shows its on icon or its off icon after the room's current state.
 */
public class MenuAdapter extends BaseQuickAdapter<RoomMenu, BaseViewHolder> {

    public MenuAdapter(List<RoomMenu> data) {
        super(R.layout.item_room_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMenu item) {
        helper.setText(R.id.item_room_menu_title, item.getTitle());
        helper.setImageResource(R.id.item_room_menu_icon, isOn(item.getType()) ? item.getIcon() : item.getIconOff());
    }

    /** A muted value above 0 means on in this room's data (see RoomInfoCache.updateBroadcastSet). */
    private boolean isOn(RoomMenuPopupWindow.MenuType type) {
        RoomInfoCache cache = RoomInfoCache.getInstance();
        RoomUserInfo me = cache.getMeInfo();
        switch (type) {
            case TYPE_EARS_BACK:
                return cache.isEarback();
            case TYPE_AUDIO:
                return me != null && me.getAudioMuted() > 0;
            case TYPE_VIDEO:
                return me != null && me.getVideoMuted() > 0;
            case TYPE_ACCEPT_INVITE:
                return me != null && me.getRealtimeMuted() > 0;
            default:
                return true;
        }
    }
}
