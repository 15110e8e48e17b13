package com.brivovan.live.agora.avchat.adapter;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The texts sent during a call, one bubble each; the user's own bubbles are told apart by colour.
 * type 0 is the call screen's list.
 */
public class AgoraVideoCahtAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    public AgoraVideoCahtAdapter(int type, List<IMMessage> data) {
        super(R.layout.item_agora_video_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        helper.setText(R.id.agora_chat_msg_text, item.getContent());
        boolean self = UserLoginInfo.getInstance().isSelf(item.getFromAccount());
        helper.getView(R.id.agora_chat_msg_text).setBackgroundResource(self
                ? R.drawable.shape_agora_video_send_msg_bg : R.drawable.shape_agora_video_bottom_input);
    }
}
