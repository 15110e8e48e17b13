/*
 * Checks the one-line preview text that CommonRecentViewHolder.bind returns for a recent contact
 * whose last message is a custom P2P message. Before each test, setUp initialises the app context
 * holder and NimUIKit with the Robolectric application. recent() then wraps each attachment in a
 * message to contact "2002" that bind reads, with null as its second argument.
 */
package com.netease.nim.uikit.business.recent.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.msg.session.extension.AVChatCustomAttachment;
import com.brivovan.live.love.msg.session.extension.DynamicGiftAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages tab's preview of a contact's last message. */
@RunWith(RobolectricTestRunner.class)
public class CommonRecentViewHolderTest {

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so this setup runs before every test
        // rather than once per class.
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        NimUIKit.init(app, null);
    }

    private static RecentContact recent(MsgAttachment attachment) {
        JSONObject o = new JSONObject();
        // The contact id matches the message's session id "2002", so both describe the same peer.
        o.put("contactId", "2002");
        return new RecentContact(o, MessageBuilder.createCustomMessage("2002", SessionTypeEnum.P2P, attachment));
    }

    @Test
    public void previewNamesTheCustomMessage() {
        AVChatCustomAttachment call = new AVChatCustomAttachment();
        // Type 3 with this msg is expected to read as a cancelled voice call.
        call.setType(3);
        call.setMsg("已取消");
        assertEquals("[Voice call cancelled]", new CommonRecentViewHolder().bind(recent(call), null));
        // A gift attachment with no fields set still gets its fixed label.
        assertEquals("[Gift on your post]", new CommonRecentViewHolder().bind(recent(new DynamicGiftAttachment()), null));
    }
}
