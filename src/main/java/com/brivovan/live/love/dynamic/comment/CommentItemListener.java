/*
 * Joins a plain view click with adapter child-click and long-click callbacks, so a comment screen
 * needs only one handler.
 */
package com.brivovan.live.love.dynamic.comment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 *评论界面按键点击监听事件
 */
public interface CommentItemListener extends View.OnClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    void onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
