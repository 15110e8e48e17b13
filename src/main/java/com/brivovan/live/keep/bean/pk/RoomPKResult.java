/*
 * The outcome of a PK: a user's face and nickname, content text with its list and style fields,
 * punish time, both room scores and the winner. Only content is localized here.
 */
package com.brivovan.live.keep.bean.pk;

import java.io.Serializable;
import java.util.List;

/** The result of a PK. */
public class RoomPKResult extends BasePkMsg implements Serializable {
    private String appface;
    private String nickname;
    private String content;
    private List<String> content_list;
    private String content_style;
    private List<String> content_list_style;
    private int punish_time;
    private long room_score;
    private long room2_score;
    private String winner;

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public String getContent_style() {
        return content_style;
    }

    public List<String> getContent_list_style() {
        return content_list_style;
    }

    public int getPunish_time() {
        return punish_time;
    }

    public long getRoom_score() {
        return room_score;
    }

    public long getRoom2_score() {
        return room2_score;
    }

    public String getWinner() {
        return winner;
    }

    @Override
    public void localizationMsg() {
        // The base localization runs before content is rewritten. content_list is passed with
        // content, while content_style and content_list_style are left exactly as received.
        super.localizationMsg();
        content = localizationMsg(content, content_list);
    }
}
