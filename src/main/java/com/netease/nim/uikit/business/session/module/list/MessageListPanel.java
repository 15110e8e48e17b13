package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list: the chat's history (up to the anchor message when one is given), then
 * each message sent or received, mine on the right and the peer's on the left.
 */
public class MessageListPanel {

    private static final int HISTORY_LIMIT = 20;

    private Container container;
    private IMMessage anchor;
    private final MessageListView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    public MessageListPanel(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.anchor = anchor;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        listView.setAdapter(adapter);
        loadHistory();
    }

    /** The list shows another chat. */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        loadHistory();
    }

    /** Whether the message belongs to this chat. */
    public boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /** Leaves an anchored view of the history for the latest messages. */
    public void jumpReload() {
        if (anchor != null) {
            anchor = null;
            loadHistory();
        }
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    /** The peer has read my messages: the list is drawn again. */
    public void receiveReceipt() {
        adapter.notifyDataSetChanged();
    }

    /** A picture file (uri) or else a colour behind the messages; neither keeps the layout's. */
    public void setChattingBackground(String uri, int color) {
        if (uri != null) {
            Drawable picture = Drawable.createFromPath(uri.startsWith("file://") ? uri.substring(7) : uri);
            if (picture != null) {
                listView.setBackground(picture);
            }
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        items.clear();
    }

    private void loadHistory() {
        items.clear();
        adapter.notifyDataSetChanged();
        final Container forChat = container;
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistory(from, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null || forChat != container) {
                            return;
                        }
                        List<IMMessage> older = new ArrayList<>(result);
                        Collections.reverse(older);
                        if (anchor != null) {
                            older.add(anchor);
                        }
                        items.addAll(0, older);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /** The text a message shows in the list. */
    private static String textOf(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return message.getContent();
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            return listText(R.string.msg_list_picture);
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            return listText(R.string.msg_list_voice);
        } else if (message.getAttachment() instanceof GiftAttachment) {
            return MessageContentHelper.getTipsContent(1);
        }
        return MessageContentHelper.getTipsContent(0);
    }

    private static String listText(int res) {
        return NimUIKit.getContext().getString(res);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IMMessage message = items.get(position);
            TextView text = holder.itemView.findViewById(R.id.message_item_text);
            text.setText(textOf(message));
            boolean mine = message.getDirect() == MsgDirectionEnum.Out;
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
            text.setBackgroundResource(mine ? R.drawable.nim_message_bubble_out : R.drawable.nim_message_bubble_in);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
