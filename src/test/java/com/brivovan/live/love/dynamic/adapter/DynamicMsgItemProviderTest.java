/*
 * Binds two interaction messages, parsed from JSON, into one view holder inflated from the
 * provider's layout. It checks the text fields, and checks that the video marker shows for a
 * message with a video and hides for one with only images. Binding the second message into the
 * same holder also checks that convert resets what the first bind set.
 */
package com.brivovan.live.love.dynamic.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.dynamic.DynamicLoveMsgResponse;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An interaction message row: who, what, when, and the video marker only for a video post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMsgItemProviderTest {

    @Test
    public void rowShowsTheMessageAndMarksOnlyVideoPosts() {
        Context context = RuntimeEnvironment.getApplication();
        DynamicMsgItemProvider provider = new DynamicMsgItemProvider();
        // Set by hand, because no adapter attaches this provider here to supply the context.
        provider.mContext = context;
        // Inflated with no parent, so the row stands alone without an adapter or list.
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(provider.layout(), null));
        Gson gson = new Gson();
        DynamicLoveMsgResponse.InteractiveMsgData video = gson.fromJson("{\"type\":0,\"dynamic_msg\":{\"uname\":\"Ann\","
                + "\"sex\":\"2\",\"level\":5,\"time\":\"09:30\",\"content\":\"Nice!\",\"video\":{\"post\":\"http://127.0.0.1/p.jpg\"}}}",
                DynamicLoveMsgResponse.InteractiveMsgData.class);

        provider.convert(holder, video, 0);
        assertEquals("Ann", ((TextView) holder.getView(R.id.dynamic_msg_list_item_nickname)).getText().toString());
        assertEquals("Nice!", ((TextView) holder.getView(R.id.msg_content)).getText().toString());
        // The level number 5 is shown with the "Lv." prefix in front.
        assertEquals("Lv.5", ((TextView) holder.getView(R.id.dynamic_list_item_level)).getText().toString());
        assertEquals(View.VISIBLE, holder.getView(R.id.dynamic_msg_list_item_img_video).getVisibility());

        DynamicLoveMsgResponse.InteractiveMsgData picture = gson.fromJson("{\"type\":0,\"dynamic_msg\":{\"uname\":\"Bo\","
                + "\"sex\":\"1\",\"level\":1,\"time\":\"10:00\",\"content\":\"Hi\",\"imgs\":[{\"url\":\"http://127.0.0.1/a.jpg\"}]}}",
                DynamicLoveMsgResponse.InteractiveMsgData.class);
        // Uses the same holder as the first bind, so the marker must be set back to GONE by
        // convert rather than left over from the earlier VISIBLE.
        provider.convert(holder, picture, 0);
        assertEquals("Hi", ((TextView) holder.getView(R.id.msg_content)).getText().toString());
        assertEquals(View.GONE, holder.getView(R.id.dynamic_msg_list_item_img_video).getVisibility());
    }
}
