/*
 * Exposes the three podium places as fifteen fields, five per place in the same order (container,
 * tag image, avatar, name, score), so code that fills place N reads the fields ending in N. Every
 * lookup happens once in the constructor. The constructor is reached through bind, or through
 * inflate, which creates the view and then calls bind.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivovan.live.R;

/**
 * Binds item_live_rank_top_layout, the top-three podium of the fans ranking.
 */
public final class ItemLiveRankTopBinding {
    private final View root;
    /**
     * Typed as a plain View, so only View methods such as visibility and clicks are available
     * without a cast.
     */
    public final View rank1;
    public final ImageView ivUserTag1;
    public final ImageView avatar1;
    public final TextView nickName1;
    public final TextView score1;
    public final View rank2;
    public final ImageView ivUserTag2;
    public final ImageView avatar2;
    public final TextView nickName2;
    public final TextView score2;
    public final View rank3;
    public final ImageView ivUserTag3;
    public final ImageView avatar3;
    public final TextView nickName3;
    public final TextView score3;

    /**
     * Lookups are not checked. An id absent from the layout leaves its field null, and a view
     * whose class differs from its field's type throws ClassCastException.
     */
    private ItemLiveRankTopBinding(View root) {
        this.root = root;
        rank1 = root.findViewById(R.id.rank1);
        ivUserTag1 = root.findViewById(R.id.iv_user_tag1);
        avatar1 = root.findViewById(R.id.avatar1);
        nickName1 = root.findViewById(R.id.nick_name1);
        score1 = root.findViewById(R.id.score1);
        rank2 = root.findViewById(R.id.rank2);
        ivUserTag2 = root.findViewById(R.id.iv_user_tag2);
        avatar2 = root.findViewById(R.id.avatar2);
        nickName2 = root.findViewById(R.id.nick_name2);
        score2 = root.findViewById(R.id.score2);
        rank3 = root.findViewById(R.id.rank3);
        ivUserTag3 = root.findViewById(R.id.iv_user_tag3);
        avatar3 = root.findViewById(R.id.avatar3);
        nickName3 = root.findViewById(R.id.nick_name3);
        score3 = root.findViewById(R.id.score3);
    }

    public View getRoot() {
        return root;
    }

    public static ItemLiveRankTopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so this method can return it, then added to parent only
        // when asked. Passing attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.item_live_rank_top_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemLiveRankTopBinding bind(View root) {
        return new ItemLiveRankTopBinding(root);
    }
}
