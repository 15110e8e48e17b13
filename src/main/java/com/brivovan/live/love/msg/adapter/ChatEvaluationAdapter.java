/*
 * Binds each PageEntry to a text row showing its content, always in the unselected look: selected
 * state cleared, a fixed text color and the no-select background. Resetting all three on every
 * bind keeps a recycled row from carrying over an earlier look.
 */
package com.brivovan.live.love.msg.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.rpc.PageEntry;

import java.util.List;

public class ChatEvaluationAdapter extends BaseQuickAdapter<PageEntry, BaseViewHolder> {
    public ChatEvaluationAdapter(int layoutResId, List<PageEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageEntry item) {

        TextView textView = helper.getView(R.id.tv_content);
        textView.setSelected(false);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_light_333333));
        textView.setBackgroundResource(R.drawable.shape_evaluation_no_select);
        textView.setText(item.getContent());

    }

}
