/*
 * Builds and shows the moderation actions offered for one room user: moving them to the audience,
 * granting or removing manager rights, and muting or unmuting. ActionBuilder.buildActions turns
 * the user's role, auth and ban state, plus room state from RoomInfoCache, into a list of
 * ActionItem. Each ActionItem holds an action type and a title. The adapter shows each title as a
 * row and passes the tapped item to the SeatActionHandler given to the constructor.
 */
package com.brivovan.live.vlive.seat.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.love.room.constants.RoomConstants.AuthType;
import com.brivovan.live.love.room.constants.RoomConstants.BannedType;
import com.brivovan.live.love.room.constants.RoomConstants.LiveRoomActionType;
import com.brivovan.live.love.room.constants.RoomConstants.RoleType;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;

import java.util.ArrayList;
import java.util.List;

public class LiveActionAdapter extends BaseQuickAdapter<LiveActionAdapter.ActionItem, BaseViewHolder> {

    private SeatActionHandler listener;

    /**
     * layoutResId is ignored; rows always use action_live_room_item. listener may be null, and
     * taps then do nothing.
     */
    public LiveActionAdapter(int layoutResId, @Nullable List<ActionItem> data, SeatActionHandler listener) {
        super(R.layout.action_live_room_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull final ActionItem item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());

        // Only TO_BANNED_SPEEK_FOREVER gets a colour here. Other actions get back the colour the
        // view had when first bound.
        if (tvTitle.getTag(R.id.tv_title) == null) tvTitle.setTag(R.id.tv_title, tvTitle.getTextColors());
        switch (item.actionType){
            case TO_BANNED_SPEEK_FOREVER:
                tvTitle.setTextColor(CommonUtils.getColor(helper.itemView.getContext(),R.color.red_a200));
                break;
            default:
                // Because the stored colour comes from the first bind, a recycled view that last
                // showed the red forever-ban row returns to its first colour for any other action.
                tvTitle.setTextColor((ColorStateList) tvTitle.getTag(R.id.tv_title));
                break;
        }

        // The listener is replaced on every bind, so it always forwards the item currently bound
        // to this row.
        helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAction(item);
            }
        });
    }

    public static class ActionBuilder {

        /**
         * Returns TO_AUDIENCE for USER only when the current user is master and the room is not a
         * live house, and REMOVE_AUDIENCE for BROADCAST in any room. Every other role gives null.
         * A null roleType throws NullPointerException at the switch.
         */
        static ActionItem buildRoleAction(RoleType roleType) {
            ActionItem action = null;

            switch (roleType) {
                case USER:
                    // only the master outside a live house can move a user to the audience
                    if(RoomInfoCache.getInstance().isMaster() && !RoomInfoCache.getInstance().isLiveHouse()){

                        action = new ActionItem();
                        action.actionType = LiveRoomActionType.TO_AUDIENCE;
                        action.defaultTitle = CommonUtils.getString(R.string.set_audience);
                    }

                    break;
                case BROADCAST:
                    action = new ActionItem();
                    action.actionType = LiveRoomActionType.REMOVE_AUDIENCE;
                    action.defaultTitle =  CommonUtils.getString(R.string.remove_audience);

                    break;
            }
            return action;
        }

        /**
         * Only the master gets manager actions: USER becomes TO_MANAGER and MANAGER becomes
         * REMOVE_MANAGER. Non-masters, and any other auth type, get null.
         */
        static ActionItem buildAuthAction(AuthType authType) {
            ActionItem action = null;

            if(RoomInfoCache.getInstance().isMaster()) {
                switch (authType) {
                    case USER:
                        action = new ActionItem();
                        action.actionType = LiveRoomActionType.TO_MANAGER;
                        action.defaultTitle = CommonUtils.getString(R.string.set_manager);
                        break;
                    case MANAGER:
                        action = new ActionItem();
                        action.actionType = LiveRoomActionType.REMOVE_MANAGER;
                        action.defaultTitle = CommonUtils.getString(R.string.remove_manager);
                        break;
                }
            }

            return action;
        }

        /**
         * For an unbanned (NOMARL) user, a broadcaster gets REMOVE_BANNED_SPPEK_15 and anyone else
         * gets TO_BANNED_SPEEK_15. ABNNED_15 and BANNED_FOREVER both give the same
         * UNLOCK_BANNED_SPEEK action. A null bannedType throws at the switch.
         */
        static ActionItem buildBanAction(RoleType type, BannedType bannedType) {
            ActionItem action = null;
            switch (bannedType) {
                case NOMARL:
                    action = new ActionItem();

                    if(type == RoleType.BROADCAST){
                        action.actionType = LiveRoomActionType.REMOVE_BANNED_SPPEK_15;
                        action.defaultTitle = CommonUtils.getString(R.string.remove_banned_15);
                    }else {
                        action.actionType = LiveRoomActionType.TO_BANNED_SPEEK_15;
                        action.defaultTitle = CommonUtils.getString(R.string.set_banned_15);
                    }
                    break;
                case ABNNED_15:
                case BANNED_FOREVER:
                    action = new ActionItem();
                    action.actionType = LiveRoomActionType.UNLOCK_BANNED_SPEEK;
                    action.defaultTitle = CommonUtils.getString(R.string.remove_banded);
                    break;
            }
            return action;
        }

        /**
         * Returns an entry only for NOMARL, split by broadcaster role the same way as
         * buildBanAction. For banned users it returns null, so the list holds just the one unlock
         * entry.
         */
        static ActionItem buildForeverBanAction(RoleType type, BannedType bannedType) {
            ActionItem action = null;
            switch (bannedType) {
                case NOMARL:
                    action = new ActionItem();
                    if(type == RoleType.BROADCAST){
                        action.actionType = LiveRoomActionType.REMOVE_BANNED_SPPEK_FROEVER;
                        action.defaultTitle = CommonUtils.getString(R.string.remove_banned_forever);
                    }else {
                        action.actionType = LiveRoomActionType.TO_BANNED_SPEEK_FOREVER;
                        action.defaultTitle = CommonUtils.getString(R.string.set_banned_forever);
                    }
                    break;
            }
            return action;
        }

        /**
         * Collects up to four actions in a fixed order (role, auth, ban, forever-ban) and skips
         * nulls. Example: a master in a room that is not a live house, with USER, USER and NOMARL,
         * gets TO_AUDIENCE, TO_MANAGER, TO_BANNED_SPEEK_15 and TO_BANNED_SPEEK_FOREVER. A
         * non-master with BROADCAST and BANNED_FOREVER gets REMOVE_AUDIENCE and
         * UNLOCK_BANNED_SPEEK.
         */
        public static List<ActionItem> buildActions(RoleType roleType, AuthType authType, BannedType bannedType) {
            List<ActionItem> actions = new ArrayList<>();

            ActionItem action;

            action = buildRoleAction(roleType);
            if (action != null) actions.add(action);

            action = buildAuthAction(authType);
            if (action != null) actions.add(action);

            action = buildBanAction(roleType,bannedType);
            if (action != null) actions.add(action);


            action = buildForeverBanAction(roleType, bannedType);
            if (action != null) actions.add(action);

            return actions;
        }

    }

    /**
     * One menu row. Its package-private fields are filled by ActionBuilder, whose builders set
     * only actionType and defaultTitle, so their items keep titleMode 1 and show defaultTitle.
     */
    public static class ActionItem {

        /** 0 selects the alternate title, any other value the default title */
        int titleMode = 1;

        /** default title */
        String defaultTitle;

        /** alternate title */
        String alternateTitle;

        LiveRoomActionType actionType;

        public LiveRoomActionType getActionType() {
            return actionType;
        }

        /**
         * With titleMode 0, alternateTitle is returned even when it is null.
         */
        public String getTitle() {
            return titleMode == 0 ? alternateTitle : defaultTitle;
        }
    }


}
