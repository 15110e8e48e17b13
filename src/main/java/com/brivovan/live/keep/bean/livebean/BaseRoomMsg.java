package com.brivovan.live.keep.bean.livebean;

import java.io.Serializable;
import java.util.List;

/** A room message from the chat room; msg may be a template filled from msg_list. */
public class BaseRoomMsg implements Serializable {
    private String msg;
    private List<String> msg_list;
    private int to_anchor;

    public String getMsg() {
        return msg;
    }

    public List<String> getMsg_list() {
        return msg_list;
    }

    public int getTo_anchor() {
        return to_anchor;
    }

    /** Fills the message's template with its values. */
    public void localizationMsg() {
        msg = localizationMsg(msg, msg_list);
    }

    /** Fills each %s of text with the next value of list; text stays as it is without values. */
    public static String localizationMsg(String text, List<String> list) {
        if (text == null || list == null || list.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (String value : list) {
            int at = text.indexOf("%s", from);
            if (at < 0) {
                break;
            }
            sb.append(text, from, at).append(value);
            from = at + 2;
        }
        return sb.append(text.substring(from)).toString();
    }
}
