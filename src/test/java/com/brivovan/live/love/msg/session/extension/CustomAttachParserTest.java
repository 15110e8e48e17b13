package com.brivovan.live.love.msg.session.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each custom message type is read by CustomAttachParser into its own class, packed back through
 * its toJson, and read again: the second reading is the same class and its packing still holds
 * every key and value that was sent (what the type packs).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    private static final String FEED = "{\"dynamic_id\":\"d9\",\"uid\":\"42\",\"content\":\"hello\",\"zannum\":3,"
            + "\"imgs\":[{\"url\":\"http://127.0.0.1/a.png\",\"width\":40,\"height\":30}]}";
    private static final String GIFT = "\"giftID\":\"g1\",\"sexLabel\":1,\"giftNum\":3,\"winCoin\":5,\"multiple\":2,"
            + "\"bean\":10,\"giftName\":\"rose\",\"t_giftName\":\"Rose\",\"pic\":\"p.png\",\"supergift\":1,"
            + "\"svgaurl\":\"s.svga\",\"effect\":7,\"is_mp4\":1,\"coin_type\":\"gold\"";

    /** {sent envelope, class read, what the read attachment packs (a subset of its packing)}. */
    private static final Object[][] CASES = {
            {"{\"type\":2,\"data\":{" + GIFT + "}}", GiftAttachment.class, null},
            {"{\"type\":401,\"data\":{" + GIFT + ",\"feed\":" + FEED + "}}", DynamicGiftAttachment.class, null},
            {"{\"type\":4,\"data\":{\"question_id\":8,\"question\":\"q1\",\"answers\":[{\"answer_id\":1,\"content\":\"yes\"}],"
                    + "\"tips\":\"t1\",\"question2\":\"q2\",\"answers2\":[{\"answer_id\":2,\"content\":\"no\"}],\"tips2\":\"t2\"}}",
                    TruthAttachment.class, null},
            {"{\"type\":5,\"data\":{\"question\":\"q\",\"id\":3}}", TruthQuestionAttachment.class, null},
            {"{\"type\":999,\"data\":{\"msg\":\"tip\"}}", TruthTipsAttachment.class, null},
            {"{\"type\":10,\"data\":{}}", IMWarnPayAttachment.class, null},
            {"{\"type\":11,\"data\":{}}", IMWarnWordsAttachment.class, null},
            {"{\"type\":12,\"data\":{\"msg\":\"careful\"}}", IMWarnAttachment.class, null},
            {"{\"type\":13,\"data\":{}}", IMTipsWarnAttachment.class, null},
            {"{\"type\":100,\"data\":{\"bqmm_content\":{\"pushContent\":\"[sticker]\"}}}", BQMMDongTuAttachment.class, null},
            {"{\"type\":222,\"data\":{\"type\":1,\"msg\":\"call ended\",\"rt_id\":\"r5\"}}", AVChatCustomAttachment.class, null},
            {"{\"type\":300,\"data\":{\"msg\":\"hi\",\"extend\":\"e\",\"tips_from\":\"f\",\"tips_to\":\"t\"}}", IMCustomAttachment.class, null},
            {"{\"type\":400,\"data\":{\"bqmm_content\":{\"pushContent\":\"nice\"},\"feed\":" + FEED + "}}", DynamicCommentAttachment.class, null},
            // The top notice is read on arrival and not packed again.
            {"{\"type\":404,\"data\":{\"type\":1,\"uid\":42,\"content\":\"c\",\"title\":\"t\",\"value\":9}}",
                    CustomPushAttachment.class, "{\"type\":404,\"data\":{}}"},
            {"{\"type\":405,\"data\":{}}", CustomDialogAttachment.class, null},
            {"{\"type\":201,\"data\":{\"_mycoin\":100,\"_mybean\":20,\"_mysex\":2,\"_mygold\":3}}", SystemTipsAttachment.class, null},
            {"{\"type\":209,\"data\":{\"level\":4,\"url\":\"u\",\"_function\":{\"content\":\"video\",\"tips\":\"now open\"}}}",
                    SystemTipsAttachment.class, null},
            {"{\"type\":217,\"data\":{\"title\":\"t\",\"content\":\"c\",\"url\":\"u\"}}", SystemTipsAttachment.class, null},
            // An unknown code is kept as raw data and packed again under type 0.
            {"{\"type\":777,\"data\":{\"x\":1}}", DefaultCustomAttachment.class, "{\"type\":0,\"data\":{\"x\":1}}"},
    };

    @Test
    public void eachTypeIsPackedAndReadBack() {
        CustomAttachParser parser = new CustomAttachParser();
        for (Object[] c : CASES) {
            String sent = (String) c[0];
            CustomAttachment first = (CustomAttachment) parser.parse(sent);
            assertEquals(sent, c[1], first.getClass());

            CustomAttachment second = (CustomAttachment) parser.parse(first.toJson(false));
            assertEquals(sent, c[1], second.getClass());
            JSONObject packed = JSON.parseObject(second.toJson(false));
            assertContains(sent, JSON.parseObject(c[2] == null ? sent : (String) c[2]), packed);
        }
    }

    @Test
    public void malformedJsonGivesNoAttachment() {
        assertNull(new CustomAttachParser().parse("{\"type\":2,\"data\":"));
        // A message whose data fails part way is still returned, with what was read before.
        AVChatCustomAttachment noType = (AVChatCustomAttachment)
                new CustomAttachParser().parse("{\"type\":222,\"data\":{\"msg\":\"m\"}}");
        assertNotNull(noType);
        assertNull(noType.getMsg());
    }

    /** Every key of expected is in actual with an equal value; nested objects and lists alike. */
    private static void assertContains(String where, Object expected, Object actual) {
        if (expected instanceof JSONObject) {
            assertTrue(where + ": " + actual, actual instanceof JSONObject);
            for (String key : ((JSONObject) expected).keySet()) {
                assertContains(where + " ." + key, ((JSONObject) expected).get(key), ((JSONObject) actual).get(key));
            }
        } else if (expected instanceof java.util.List) {
            java.util.List<?> e = (java.util.List<?>) expected;
            java.util.List<?> a = (java.util.List<?>) actual;
            assertEquals(where, e.size(), a.size());
            for (int i = 0; i < e.size(); i++) {
                assertContains(where + "[" + i + "]", e.get(i), a.get(i));
            }
        } else {
            assertEquals(where, String.valueOf(expected), String.valueOf(actual));
        }
    }
}
