/*
 * Wraps one inflated ranking row and keeps references to its seven child views, which are looked
 * up once at construction so row code does not search the tree again. inflate and bind both end in
 * the private constructor; inflate only adds the step of creating the view first.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivovan.live.R;

/**
 * Binds item_live_rank_layout, one fans ranking row.
 */
public final class ItemLiveRankBinding {
    private final View root;
    public final TextView userScore;
    public final TextView myRankNum;
    public final ImageView ivAvatar;
    public final ImageView ivHead;
    public final ImageView llHonor;
    public final TextView nickName;
    public final TextView ivSexLevel;

    /**
     * findViewById returns null for an id the layout lacks, so any of these fields can be null
     * without anything failing here.
     */
    private ItemLiveRankBinding(View root) {
        this.root = root;
        userScore = root.findViewById(R.id.user_score);
        myRankNum = root.findViewById(R.id.my_rank_num);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        ivHead = root.findViewById(R.id.iv_head);
        llHonor = root.findViewById(R.id.ll_honor);
        nickName = root.findViewById(R.id.nick_name);
        ivSexLevel = root.findViewById(R.id.iv_sex_level);
    }

    public View getRoot() {
        return root;
    }

    public static ItemLiveRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the row itself rather than the parent while
        // still using parent for layout params. Attaching is then done by hand, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_live_rank_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemLiveRankBinding bind(View root) {
        return new ItemLiveRankBinding(root);
    }
}
