/*
 * Multi-type adapter for the top strip of the message screen that picks one of three providers per
 * MsgTopUser. Entries with a contact go to FuncProvider (type 2), entries without a uid to
 * MatchProvider (type 1), and ordinary users to ItemProvider (type 0). setTopUsers replaces the
 * data and appends a view-all entry when the list is long enough. The remaining setters forward to
 * the provider instances kept from registration.
 */
package com.brivovan.live.love.msg.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.brivovan.live.keep.bean.MsgTopUser;
import com.brivovan.live.love.msg.adapter.provider.FuncProvider;
import com.brivovan.live.love.msg.adapter.provider.ItemProvider;
import com.brivovan.live.love.msg.adapter.provider.MatchProvider;

import java.util.ArrayList;
import java.util.List;

public class MsgTopAdapter extends MultipleItemRvAdapter<MsgTopUser, BaseViewHolder> {
    private MatchProvider matchProvider;
    private FuncProvider funcProvider;

    public MsgTopAdapter(List<MsgTopUser> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(MsgTopUser data) {
        // The order matters: a contact wins, so an entry with both a contact and a uid is still
        // type 2.
        if (data.getContact() != null) {
            return 2;
        } else if (TextUtils.isEmpty(data.getUid())) {
            return 1;
        } else {
            return 0;
        }
    }


    public void setTopUsers(List<MsgTopUser> topUsers) {
        if (topUsers != null) {
            // With 8 or more users, an extra entry with uid "110" is appended to the caller's own
            // list, which ItemProvider renders as the view-all tile. For example, 8 users become 9
            // items, while 7 stay 7.
            if (topUsers.size() >= 8) {
                MsgTopUser item = new MsgTopUser();
                item.setUid("110");
                topUsers.add(item);
            }
        } else {
            // A null list becomes an empty one, so replaceData clears the strip.
            topUsers = new ArrayList<>();
        }
        replaceData(topUsers);
    }

    /**
     * Null-checked because matchProvider is only assigned by registerItemProvider.
     */
    public void setMatchPaused(boolean isPaused){
        if(matchProvider != null){
            matchProvider.setPaused(isPaused);
        }
    }

    public void setFuncVisible(int type){
        funcProvider.setFuncVisible(type);
    }

    /**
     * Each provider's viewType must equal the value getViewType returns for its entries, or items
     * would be routed to the wrong layout.
     */
    @Override
    public void registerItemProvider() {
        funcProvider = new FuncProvider();
        mProviderDelegate.registerProvider(funcProvider);
        mProviderDelegate.registerProvider(new ItemProvider());
        matchProvider = new MatchProvider();
        mProviderDelegate.registerProvider(matchProvider);
    }
}
