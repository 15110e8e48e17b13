/*
 * A PK notice carrying text, remaining time and toast fields; localizationMsg rewrites its content
 * for display.
 */
package com.brivovan.live.keep.bean.pk;

import java.io.Serializable;
import java.util.List;

/** A PK bonus-time notice. */
public class RoomPKBao extends BasePkMsg implements Serializable {
    private String content;
    private List<String> content_list;
    private int left_time;
    private int toast_time;
    private String toast_content;

    public String getContent() {
        return content;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public int getLeft_time() {
        return left_time;
    }

    public int getToast_time() {
        return toast_time;
    }

    public String getToast_content() {
        return toast_content;
    }

    @Override
    public void localizationMsg() {
        // The base class localizes its own fields first. Content is then replaced by what the
        // inherited localizationMsg(content, content_list) builds from the text and its list.
        super.localizationMsg();
        content = localizationMsg(content, content_list);
    }
}
