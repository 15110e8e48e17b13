/*
 * Converts between the outer JSON of custom messages and CustomAttachment objects. packData builds
 * the wrapper object with a numeric type and an optional data object. parse reads that type, picks
 * the attachment class for it and lets the attachment fill itself from the data part. Many type
 * codes map to SystemTipsAttachment, which receives the code itself. Any code not listed falls
 * back to DefaultCustomAttachment, so unknown messages still parse.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.brivovan.live.love.common.utils.AppLogger;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";


    /**
     * Example: type 222 with data {"msg":"hi"} gives {"type":222,"data":{"msg":"hi"}}; with null
     * data the result holds only the type key.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }


    @Override
    public MsgAttachment parse(String json) {
        // Stays null if the JSON or its type cannot be read, and parse then returns null.
        CustomAttachment attachment = null;

        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type key yields a null Integer, and unboxing it throws into the catch
            // below, so parse returns null.
            int type = object.getInteger(KEY_TYPE);

            switch (type) {
                case 32:
                case 33:
                case 40:
                case 41:
                case 198:
                case 199:
                case 228:
                case 229:
                case 231:
                case 232:
                    // These codes, and the other SystemTipsAttachment groups below, keep the
                    // received type code inside the attachment.
                    attachment = new SystemTipsAttachment(type);
                    break;
                case 2:
                    attachment = new GiftAttachment();
                    break;
                case 12:
                    attachment = new IMWarnAttachment();
                    break;
                case 11:
                    attachment = new IMWarnWordsAttachment();
                    break;
                case 10:
                    attachment = new IMWarnPayAttachment();
                    break;
                case 13:
                    attachment = new IMTipsWarnAttachment();
                    break;
                case 100:
                    attachment = new BQMMDongTuAttachment();
                    break;

                case 400:
                    attachment = new DynamicCommentAttachment();
                    break;
                case 401:
                    attachment = new DynamicGiftAttachment();
                    break;
                case 16:
                case 44:
                case 201:
                case 202:
                case 203:
                case 205:
                case 206:
                case 207:
                case 208:
                case 209:
                case 210:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                case 218:
                case 219:
                case 220:
                case 221:
                case 223:
                case 224:
                case 225:
                case 226:
                case 234:
                case 240:
                case 241:
                case 243:
                    attachment = new SystemTipsAttachment(type);
                    break;
                case 5:
                    attachment = new TruthQuestionAttachment();
                    break;
                case 4:
                    attachment = new TruthAttachment();
                    break;
                case 999:
                    attachment = new TruthTipsAttachment();
                    break;
                case 300:
                    attachment = new IMCustomAttachment();
                    break;
                case 222:
                    attachment = new AVChatCustomAttachment();
                    break;

                case 404:
                    attachment = new CustomPushAttachment();
                    break;
                case 403:
                case 1227:
                    attachment = new SystemTipsAttachment(type);
                    break;
                case 405:
                    attachment = new CustomDialogAttachment();
                    break;

                default:
                    // Unlisted codes, such as 7, land here; this attachment keeps the raw data but
                    // reports type 0.
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // The attachment is assigned before this call, so if parsing the data throws, the
            // catch still lets parse return a partly filled attachment; a missing data key skips
            // parsing entirely.
            attachment.fromJson(object.getJSONObject(KEY_DATA));
        } catch (Exception e) {
            // The raw input is logged before the exception, to show which payload failed.
            AppLogger.getInstance().debug(json);
            AppLogger.getInstance().error(e);
        }

        return attachment;
    }
}
