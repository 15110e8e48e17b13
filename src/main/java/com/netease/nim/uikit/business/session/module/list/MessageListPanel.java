/*
 * Shows one chat's messages in a RecyclerView backed by the items list. loadHistory clears the
 * list and asks the IM SDK for a page of history before the anchor message, or before now. It
 * prepends the reply only if the same chat and request are still current. Sent and incoming
 * messages are appended at the end, the incoming ones only when they belong to this chat and keep
 * history. Each row shows either the message's text digest or its picture, aligned by direction. A
 * picture opens in a viewer on tap and can be saved to the gallery on long press.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.msg.dialog.SavePictureDialog;
import com.brivovan.live.love.msg.session.extension.DynamicCommentAttachment;
import com.brivovan.live.love.msg.session.extension.GiftAttachment;
import com.brivovan.live.love.msg.session.extension.IMWarnWordsAttachment;
import com.brivovan.live.love.util.ImageLoader;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.viewholder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list: the chat's history (up to the anchor message when one is given), then
 * each message sent or received that the history keeps, mine on the right and the peer's on the left.
 */
public class MessageListPanel {

    /**
     * Page size passed to pullMessageHistory, so one load brings at most 20 messages plus the
     * anchor.
     */
    private static final int HISTORY_LIMIT = 20;

    private Container container;
    /**
     * When set, history is loaded before this message and the message itself is shown last in that
     * page; null means load from the current time.
     */
    private IMMessage anchor;
    private final MessageListView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Incremented on each load; a reply whose number no longer matches is stale and is ignored.
     */
    private int historyRequest;

    public MessageListPanel(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.anchor = anchor;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        listView.setAdapter(adapter);
        // The list starts empty and fills when the history reply arrives.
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
        // Both the session type and the account must match; a message without a session id never
        // matches.
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            // A message with no config counts as keeping history; one whose config disables
            // history is never shown.
            if (isMyMessage(message) && (message.getConfig() == null || message.getConfig().enableHistory)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            // A single full refresh and scroll for the whole batch, and only when something was
            // added.
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        items.add(message);
        // The sent message is appended without checking which chat it belongs to, and only that
        // new row is redrawn.
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /** Leaves an anchored view of the history for the latest messages. */
    public void jumpReload() {
        // Does nothing when no anchor is set, because the list already shows the latest messages.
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
            // If the file cannot be decoded, the current background stays unchanged and the colour
            // is not used either.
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
        // Cleared and redrawn at once, so the previous chat's rows vanish before the reply
        // arrives.
        items.clear();
        adapter.notifyDataSetChanged();
        final Container forChat = container;
        // Captured before the request, so the callback can tell whether the chat or the request
        // has since changed.
        final int request = ++historyRequest;
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistory(from, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Drops a failed reply, and any reply for a chat or request that has been
                        // replaced since.
                        if (result == null || forChat != container || request != historyRequest) {
                            return;
                        }
                        // Copied because the reversal must not change the SDK's own list.
                        List<IMMessage> older = new ArrayList<>(result);
                        Collections.reverse(older);
                        if (anchor != null) {
                            // The anchor is appended after the reversed page, so it is the last
                            // history row.
                            older.add(anchor);
                        }
                        // Inserted at the front so any messages sent or received during the wait
                        // stay after the history.
                        items.addAll(0, older);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /** The text a message shows in the list. */
    private static String textOf(IMMessage message) {
        // Plain type checks come first, then custom attachment types. Any other attachment falls
        // back to the recent-list digest text.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return message.getContent();
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            return listText(R.string.msg_list_picture);
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            return listText(R.string.msg_list_voice);
        } else if (message.getAttachment() instanceof DynamicCommentAttachment) {
            return message.getContent();
        } else if (message.getAttachment() instanceof IMWarnWordsAttachment) {
            return listText(R.string.msg_list_sensitive_words);
        }
        return CommonRecentViewHolder.digestOfCustom(message.getAttachment());
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        return media;
    }

    /** Puts the picture into the phone's gallery (the media store). */
    private void savePicture(String path) {
        // Inserts a gallery row first, then copies the file into it. On a failed copy the row is
        // deleted so no empty entry is left.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = container.activity.getContentResolver();
        Uri saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(saved)) {
            Files.copy(new File(path).toPath(), out);
            Toast.makeText(container.activity, R.string.picture_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            if (saved != null) {
                resolver.delete(saved, null, null);
            }
        }
    }

    private static String listText(int res) {
        // Uses the kit's global context, so these labels work from the static textOf.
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
            ImageView picture = holder.itemView.findViewById(R.id.message_item_picture);
            // Only image messages have a path, read from their file attachment; every other
            // message type is shown as text.
            String path = message.getMsgType() == MsgTypeEnum.image ? ((FileAttachment) message.getAttachment()).getPath() : null;
            // A row shows either the text or the picture, never both.
            text.setVisibility(path == null ? View.VISIBLE : View.GONE);
            picture.setVisibility(path == null ? View.GONE : View.VISIBLE);
            text.setText(textOf(message));
            boolean mine = message.getDirect() == MsgDirectionEnum.Out;
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
            ((FrameLayout.LayoutParams) picture.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
            // The bubble background is set even when the text is hidden, so recycled rows always
            // show the right side's bubble.
            text.setBackgroundResource(mine ? R.drawable.nim_message_bubble_out : R.drawable.nim_message_bubble_in);
            if (path != null) {
                ImageLoader.loadImage(picture, path);
                // Opens the viewer at index 0 of a one-picture list.
                picture.setOnClickListener(v -> PictureHelper.openImages(container.activity, 0, new ArrayList<>(Collections.singletonList(media(path)))));
                picture.setOnLongClickListener(v -> {
                    SavePictureDialog sheet = new SavePictureDialog(container.activity);
                    sheet.setSaveListener(save -> {
                        sheet.dismiss();
                        // The sheet is dismissed before saving; the save runs on the calling
                        // thread.
                        savePicture(path);
                    });
                    sheet.show();
                    // Returning true consumes the long press, so the tap handler does not fire as
                    // well.
                    return true;
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
