/*
 * One styled text piece with a type, content and color. type can be set but has no getter, so only
 * content and color can be read back.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** One styled piece of a gift-win text. */
public class RichMessage implements Serializable {
    private String type;
    private String content;
    private String color;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }
}
