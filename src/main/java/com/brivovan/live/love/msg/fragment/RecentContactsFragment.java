package com.brivovan.live.love.msg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.viewholder.CommonRecentViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations: one entry per chat (the peer's name and a preview of the last message),
 * reloaded on each resume; a tap opens the chat. Argument "columns" (default 1) lays them out.
 */
public class RecentContactsFragment extends Fragment {
    private final List<RecentContact> contacts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static RecentContactsFragment newInstance(int columns) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        Bundle args = new Bundle();
        args.putInt("columns", columns);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView list = new GridView(inflater.getContext());
        list.setNumColumns(getArguments() == null ? 1 : getArguments().getInt("columns", 1));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatLauncher.startChat(getContext(), contacts.get(position).getContactId(), null, names.get(position)));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                contacts.clear();
                names.clear();
                adapter.clear();
                if (recents == null) return;
                for (RecentContact recent : recents) {
                    UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                    String name = user == null ? recent.getContactId() : user.getName();
                    contacts.add(recent);
                    names.add(name);
                    adapter.add(name + "\n" + new CommonRecentViewHolder().bind(recent, null));
                }
            }
        });
    }
}
