/*
 * Drives one replies row through three states by calling convert on the same holder and row three
 * times. Between calls it changes the shared LoadMoreComment, and after each call it checks the
 * label text and whether load_more_gone is visible. An inline listener stores the position its
 * child-click callback receives in a one-element array. A real click on the row's load-more view
 * can then be checked against the position passed to convert.
 */
package com.brivovan.live.love.dynamic.comment.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.dynamic.LoadMoreComment;
import com.brivovan.live.love.dynamic.comment.CommentItemListener;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replies row under a top comment: "show N", "more", "hide", and a tap handed to the list. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreCommentProviderTest {

    @Test
    public void rowOffersTheReplyCountThenMoreThenHideAndPassesTaps() {
        Context context = RuntimeEnvironment.getApplication();
        // The application context is registered before the provider is built or converted.
        AppContextHolder.init(context);
        // -1 means no tap has arrived yet; the array lets the anonymous listener write a value the
        // test method can read afterwards.
        int[] tapped = {-1};
        LoadMoreCommentProvider provider = new LoadMoreCommentProvider(new CommentItemListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                tapped[0] = position;
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onClick(View v) {
            }
        });
        // No adapter attaches the provider here, so its context field is set by hand. The holder
        // is inflated from the provider's own layout so the ids looked up below exist.
        provider.mContext = context;
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(provider.layout(), null));
        LoadMoreComment load = new LoadMoreComment(1, 7, 3, 0, 1);
        load.setShow(true);
        BasePublicComment row = new BasePublicComment();
        row.setLoadComment(load);
        TextView text = holder.getView(R.id.dynamic_comment_loadmore_text);

        // With show on and the data it was built with, the row is labelled with the reply count 3
        // and load_more_gone stays visible.
        provider.convert(holder, row, 4);
        assertEquals("Show 3 replies", text.getText().toString());
        assertEquals(View.VISIBLE, holder.getView(R.id.load_more_gone).getVisibility());

        // Only data changes, to 2, while show stays true; the label switches from the count to
        // "more".
        load.setData(2);
        provider.convert(holder, row, 4);
        assertEquals("Show more replies", text.getText().toString());

        // With show false the label becomes "Hide" and load_more_gone is set to GONE, while data
        // is still 2.
        load.setShow(false);
        provider.convert(holder, row, 4);
        assertEquals("Hide replies", text.getText().toString());
        assertEquals(View.GONE, holder.getView(R.id.load_more_gone).getVisibility());

        // The click reaches onItemChildClick with the position last passed to convert, which is 4.
        holder.getView(R.id.dynamic_comment_loadmore).performClick();
        assertEquals(4, tapped[0]);
    }
}
