/*
 * Backs a plain list view with a list of users. Each row is a bare TextView with padding, and its
 * click opens that user's profile. The list is kept by reference, so later changes to it show
 * after notifyDataSetChanged.
 */
package com.brivovan.live.love.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovan.live.keep.bean.RecommendUser;
import com.brivovan.live.love.navigation.Navigator;

import java.util.List;

/** Search results: a row per user (nickname and id); a tap opens the profile. */
public class SearchUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<RecommendUser> data;

    public SearchUserAdapter(Context context, List<RecommendUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RecommendUser getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView, which every row built here is.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        RecommendUser user = data.get(position);
        // Padding is given in pixels, not dp, so it looks smaller on denser screens.
        row.setPadding(30, 30, 30, 30);
        row.setText(user.getNickname() + "  ID: " + user.getUid());
        // The uid is parsed only on tap, so a uid that is not a whole number throws
        // NumberFormatException at that moment, not while the row is drawn.
        row.setOnClickListener(v -> Navigator.openUserInfo(context, Integer.parseInt(user.getUid()), user.getAppface()));
        return row;
    }
}
