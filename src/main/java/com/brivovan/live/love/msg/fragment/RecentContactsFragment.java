/*
 * Builds the conversation list from the IM SDK's recent contacts into three parallel lists:
 * contacts, names and the adapter's rows share one index. onResume reloads the contacts and, in
 * top mode only, the top strip from the server. In top mode the page stacks the strip, the grid
 * (taking the height left) and a "more" link that opens the clear menu, and each clear reloads the
 * contacts. A non-null topAdapter is what marks top mode for onResume, loadTop and loadContacts.
 */
package com.brivovan.live.love.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.MsgTopUser;
import com.brivovan.live.keep.bean.http.MsgTopResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.msg.adapter.MsgTopAdapter;
import com.brivovan.live.love.dynamic.activity.DynamicMsgActivity;
import com.brivovan.live.love.msg.dialog.MoreMenuPopup;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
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
 * With argument "top" (the messages tab) the top strip (MsgTopAdapter) stands above them: the
 * server's entries (MSG_TOP: the match entry and the users' tiles) after the system contacts'
 * entries ("10012", "10013") of the conversations.
 */
public class RecentContactsFragment extends Fragment {
    /**
     * Filled in step with the adapter's rows, so a row's position also indexes its contact and its
     * name.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The system contacts' strip entries, rebuilt on each contacts load.
     */
    private final List<MsgTopUser> funcs = new ArrayList<>();
    /**
     * The server's strip entries, replaced on each successful top load and kept as they were when
     * a load fails.
     */
    private final List<MsgTopUser> tops = new ArrayList<>();
    /**
     * Stays null without the "top" argument, which tells every loader to skip the strip.
     */
    private MsgTopAdapter topAdapter;

    /**
     * This form never shows the top strip.
     */
    public static RecentContactsFragment newInstance(int columns) {
        return newInstance(columns, false);
    }

    public static RecentContactsFragment newInstance(int columns, boolean top) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        Bundle args = new Bundle();
        args.putInt("columns", columns);
        args.putBoolean("top", top);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView list = new GridView(inflater.getContext());
        list.setId(R.id.msg_recent_list);
        // Missing arguments fall back to one column, as a missing "columns" key does.
        list.setNumColumns(getArguments() == null ? 1 : getArguments().getInt("columns", 1));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if ("10011".equals(contacts.get(position).getContactId())) { // system account 10011: likes and comments on my posts
                startActivity(new Intent(getContext(), DynamicMsgActivity.class));
            } else {
                // The position is valid for both lists because loadContacts adds to contacts,
                // names and the adapter in the same pass.
                ChatLauncher.startChat(getContext(), contacts.get(position).getContactId(), null, names.get(position));
            }
        });
        // Without "top" the grid alone is the view, and topAdapter stays null.
        if (getArguments() == null || !getArguments().getBoolean("top")) {
            return list;
        }
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        RecyclerView strip = new RecyclerView(inflater.getContext());
        strip.setId(R.id.msg_top_list);
        strip.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts empty and is filled only through showTop.
        topAdapter = new MsgTopAdapter(new ArrayList<>());
        strip.setAdapter(topAdapter);
        page.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the grid whatever height the strip and the "more" link
        // leave.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView more = new TextView(inflater.getContext());
        more.setId(R.id.msg_more);
        more.setText(R.string.msg_more);
        more.setGravity(Gravity.END);
        // These values are raw pixels, not dp.
        more.setPadding(24, 12, 24, 12);
        more.setOnClickListener(v -> showMenu());
        page.addView(more, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    /** The clear menu: its buttons clear every conversation's unread count, or the conversation list. */
    private void showMenu() {
        MoreMenuPopup menu = new MoreMenuPopup(getActivity());
        menu.setListeners(v -> {
            MsgService service = NIMClient.getService(MsgService.class);
            if (v.getId() == R.id.dialog_clear_unread_btn) {
                service.clearAllUnreadCount();
            } else {
                for (RecentContact recent : contacts) {
                    service.deleteRecentContact(recent);
                }
            }
            menu.dismiss();
            // Reloading makes the list and its unread counts match what the SDK holds after the
            // clear.
            loadContacts();
        });
        menu.show();
    }

    private void showTop() {
        // System entries come first. For example, two system contacts and three server tiles give
        // five items, with the two system ones leading.
        List<MsgTopUser> all = new ArrayList<>(funcs);
        all.addAll(tops);
        topAdapter.setTopUsers(all);
    }

    private void loadTop() {
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MSG_TOP), new RequestParams(CommonUtils.getBaseParams()),
                new JSONHttpResponseHandler(MsgTopResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        List<MsgTopUser> data = ((MsgTopResponse) response).getData();
                        // A failed result or missing data leaves the old tops in place; the
                        // topAdapter check keeps the strip out of non-top mode.
                        if (response.getResult() != 1 || data == null || topAdapter == null) return;
                        tops.clear();
                        tops.addAll(data);
                        showTop();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdapter != null) {
            loadTop();
        }
        // Contacts reload on every resume, so counts read inside a chat show here on return.
        loadContacts();
    }

    private void loadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // Everything is cleared before the null check, so a null result leaves the list
                // and the system entries empty.
                contacts.clear();
                names.clear();
                adapter.clear();
                funcs.clear();
                if (recents == null) return;
                for (RecentContact recent : recents) {
                    // A system contact gets a strip entry but is also still added to the list
                    // below.
                    if (topAdapter != null && ("10012".equals(recent.getContactId()) || "10013".equals(recent.getContactId()))) {
                        MsgTopUser func = new MsgTopUser();
                        func.setContact(recent);
                        funcs.add(func);
                    }
                    UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                    // With no user info, the account id is shown as the name.
                    String name = user == null ? recent.getContactId() : user.getName();
                    contacts.add(recent);
                    names.add(name);
                    // For example, 3 unread messages make the row start "name (3)", and no unread
                    // messages add nothing.
                    String unread = recent.getUnreadCount() > 0 ? " (" + recent.getUnreadCount() + ")" : "";
                    // The row's second line is whatever CommonRecentViewHolder.bind returns for
                    // this contact.
                    adapter.add(name + unread + "\n" + new CommonRecentViewHolder().bind(recent, null));
                }
                if (topAdapter != null) {
                    // The strip is refreshed even when funcs is empty, so system entries that are
                    // gone drop out of it.
                    showTop();
                }
            }
        });
    }
}
