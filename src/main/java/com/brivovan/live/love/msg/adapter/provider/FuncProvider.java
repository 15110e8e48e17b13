/*
 * Renders the contact-based entries (view type 2) of the message top strip. The contact id decides
 * the result. One id hides the tile entirely. Another turns it into a secret-space shortcut whose
 * click opens SecretFriendActivity and clears a stored settings value. Other ids only get the
 * online marker hidden. setFuncVisible toggles funcLayout when it has been set.
 */
package com.brivovan.live.love.msg.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brivovan.live.R;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.keep.bean.MsgTopUser;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.sweet.SecretFriendActivity;

public class FuncProvider extends BaseItemProvider<MsgTopUser, BaseViewHolder> {
    private View funcLayout;

    @Override
    public void convert(BaseViewHolder helper, MsgTopUser data, int position) {
        // The online marker is hidden for every contact entry.
        helper.setGone(R.id.msg_top_item_online, false);
        helper.setGone(R.id.msg_top_item_layout, true);
        // getContact is non-null here, because MsgTopAdapter routes only entries with a contact to
        // this provider.
        if(data.getContact().getContactId().equals("10012")){
            helper.setGone(R.id.msg_top_item_layout, false);
        }else if(data.getContact().getContactId().equals("10013")){
            helper.setImageResource(R.id.msg_top_item_photo, R.drawable.icon_message_miyou);
            helper.setText(R.id.msg_top_item_nickname, CommonUtils.getString(R.string.secret_space));
            helper.setText(R.id.sub_txt, CommonUtils.getString(R.string.sweet_tip));

            // The click starts the activity from whichever activity is on top of ActivityStack,
            // then writes an empty string to "sweet_friend_point_appface" in the "file_settings"
            // prefs.
            helper.getView(R.id.msg_top_item_layout).setOnClickListener(v -> {
                Context context = ActivityStack.getCurrentActivity();
                context.startActivity(new Intent(context, SecretFriendActivity.class));
                SharedPrefs.getInstance(context, "file_settings").putString("sweet_friend_point_appface", "");
            });
        }else{
            ((ImageView) helper.getView(R.id.msg_top_item_photo)).setImageDrawable(null);
            helper.setText(R.id.msg_top_item_nickname, "");
            helper.setText(R.id.sub_txt, "");
            helper.getView(R.id.msg_top_item_layout).setOnClickListener(null);
        }
    }

    /**
     * type 1 shows the layout and any other value hides it with GONE; nothing happens while
     * funcLayout is null.
     */
    public void setFuncVisible(int type){
        if(funcLayout != null){
            funcLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.msg_top_func_layout;
    }
}
