package com.brivovan.live.love.msg.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.viewholder.CommonRecentViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Chats with strangers: one row per conversation (name and last message); a tap opens the chat. */
public class IMStrangerActivity extends BaseActivity {
    private final List<RecentContact> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView list = new GridView(this);
        list.setNumColumns(columns());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatLauncher.startChat(this, contacts.get(position).getContactId(), null, adapter.getItem(position)));
        setContentView(list);
    }

    /** Columns of the list; the card page shows two. */
    protected int columns() {
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                contacts.clear();
                adapter.clear();
                if (recents == null) return;
                for (RecentContact recent : recents) {
                    UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                    String name = user == null ? recent.getContactId() : user.getName();
                    contacts.add(recent);
                    adapter.add(name + "\n" + new CommonRecentViewHolder().bind(recent, null));
                }
            }
        });
    }
}
