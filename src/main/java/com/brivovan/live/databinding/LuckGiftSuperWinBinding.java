/*
 * Provides the views of the lucky-gift win overlay, found once when the binding is built: two
 * container views, each holding an avatar and a text, plus a background image. The containers are
 * plain Views, so switching between the two panels is a visibility change on superWin or winSelf.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivovan.live.R;

/**
 * Binds luck_gift_super_win: the own-win panel and the super-win banner.
 */
public final class LuckGiftSuperWinBinding {
    private final View root;
    public final View superWin;
    public final View winSelf;
    public final ImageView winSelfAvatar;
    public final TextView winSelfInfo;
    public final ImageView superWinAvatar;
    public final TextView winContent;
    public final ImageView ivSuperBg;

    /**
     * findViewById results are not checked, so a missing id leaves its field null.
     */
    private LuckGiftSuperWinBinding(View root) {
        this.root = root;
        superWin = root.findViewById(R.id.super_win);
        winSelf = root.findViewById(R.id.win_self);
        winSelfAvatar = root.findViewById(R.id.win_self_avatar);
        winSelfInfo = root.findViewById(R.id.win_self_info);
        superWinAvatar = root.findViewById(R.id.super_win_avatar);
        winContent = root.findViewById(R.id.win_content);
        ivSuperBg = root.findViewById(R.id.iv_super_bg);
    }

    public View getRoot() {
        return root;
    }

    public static LuckGiftSuperWinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so this root is returned; attaching with a null parent throws.
        View root = inflater.inflate(R.layout.luck_gift_super_win, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LuckGiftSuperWinBinding bind(View root) {
        return new LuckGiftSuperWinBinding(root);
    }
}
