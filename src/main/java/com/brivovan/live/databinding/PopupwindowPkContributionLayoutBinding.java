/*
 * Gives the popup code one field per contributor slot: a shared rankLayout container, then avatar,
 * level, name and score for each of the three places, named One, Two and Three. Fields are filled
 * once in the constructor, which both bind and inflate reach, so each binding refers to the views
 * of the single root it was built from.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivovan.live.R;

/**
 * Binds popupwindow_pk_contribution_layout: the top three PK contributors.
 */
public final class PopupwindowPkContributionLayoutBinding {
    private final View root;
    /**
     * Typed as a plain View, so only View methods such as visibility are available without a cast.
     */
    public final View rankLayout;
    public final ImageView rankOneAvatar;
    /**
     * The level fields are TextViews, so each level is shown as text.
     */
    public final TextView rankOneLevel;
    public final TextView rankOneName;
    public final TextView rankOneScore;
    public final ImageView rankTwoAvatar;
    public final TextView rankTwoLevel;
    public final TextView rankTwoName;
    public final TextView rankTwoScore;
    public final ImageView rankThreeAvatar;
    public final TextView rankThreeLevel;
    public final TextView rankThreeName;
    public final TextView rankThreeScore;

    /**
     * No lookup is checked. An id absent from the layout leaves its field null, and an id bound to
     * a different view class throws ClassCastException.
     */
    private PopupwindowPkContributionLayoutBinding(View root) {
        this.root = root;
        rankLayout = root.findViewById(R.id.rank_layout);
        rankOneAvatar = root.findViewById(R.id.rank_one_avatar);
        rankOneLevel = root.findViewById(R.id.rank_one_level);
        rankOneName = root.findViewById(R.id.rank_one_name);
        rankOneScore = root.findViewById(R.id.rank_one_score);
        rankTwoAvatar = root.findViewById(R.id.rank_two_avatar);
        rankTwoLevel = root.findViewById(R.id.rank_two_level);
        rankTwoName = root.findViewById(R.id.rank_two_name);
        rankTwoScore = root.findViewById(R.id.rank_two_score);
        rankThreeAvatar = root.findViewById(R.id.rank_three_avatar);
        rankThreeLevel = root.findViewById(R.id.rank_three_level);
        rankThreeName = root.findViewById(R.id.rank_three_name);
        rankThreeScore = root.findViewById(R.id.rank_three_score);
    }

    public View getRoot() {
        return root;
    }

    public static PopupwindowPkContributionLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the popup root itself. Attaching to parent
        // happens only when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.popupwindow_pk_contribution_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static PopupwindowPkContributionLayoutBinding bind(View root) {
        return new PopupwindowPkContributionLayoutBinding(root);
    }
}
