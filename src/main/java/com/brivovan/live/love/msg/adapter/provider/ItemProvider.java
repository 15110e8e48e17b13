/*
 * Renders the ordinary user tiles (view type 0) of the message top strip, plus the entry with uid
 * "110" that MsgTopAdapter appends to long lists. A regular user shows avatar, nickname, online
 * marker and a formatted friend level, and a click opens that user's profile. The "110" entry
 * shows a view-all icon and opens MyRelevantActivity instead.
 */
package com.brivovan.live.love.msg.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.MsgTopUser;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.find.activity.MyRelevantActivity;
import com.brivovan.live.love.util.CommonUtils;

public class ItemProvider extends BaseItemProvider<MsgTopUser, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, final MsgTopUser data, int position) {
        // getUid is non-null here, because MsgTopAdapter sends entries with an empty or null uid
        // to MatchProvider.
        if(data.getUid().equals("110")){
            helper.setImageResource(R.id.msg_top_item_photo, R.drawable.view_all_icon);
            helper.setText(R.id.msg_top_item_nickname, CommonUtils.getString(R.string.view_all));
            helper.setGone(R.id.msg_top_item_online, false);
            // The subtitle is hidden on the view-all tile and shown in the other branch, so a
            // recycled view never keeps the wrong visibility.
            helper.getView(R.id.sub_txt).setVisibility(View.GONE);
            helper.setText(R.id.sub_txt, CommonUtils.getString(R.string.feed_tip));
        }else{
            CommonUtils.loadAvatar((SimpleDraweeView) helper.getView(R.id.msg_top_item_photo), data.getAppface_webp());
            helper.setText(R.id.msg_top_item_nickname, data.getNickname());

            // setGone with true shows the marker, so it is visible only when online equals 1.
            helper.setGone(R.id.msg_top_item_online, data.getOnline() == 1);
            helper.getView(R.id.sub_txt).setVisibility(View.VISIBLE);
            // friendlevel is a numeric string parsed to an int before it is placed into the
            // secret_relation_level text.
            String level = String.format(mContext.getString(R.string.secret_relation_level), Integer.parseInt(data.getFriendlevel()));
            helper.setText(R.id.sub_txt, level);
        }


        // The context is resolved from ActivityStack at click time, and the uid is parsed to an
        // Integer for openUserInfo.
        helper.getView(R.id.msg_top_item_layout).setOnClickListener(v -> {
            Context context = ActivityStack.getCurrentActivity();
            if(data.getUid().equals("110")){
                context.startActivity(new Intent(context, MyRelevantActivity.class));
            }else{
                Navigator.openUserInfo(context, Integer.valueOf(data.getUid()), data.getAppface_webp());
            }
        });
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.msg_top_item_layout;
    }
}
