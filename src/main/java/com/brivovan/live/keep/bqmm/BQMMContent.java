package com.brivovan.live.keep.bqmm;

/**
 * A sticker message's content as carried in "bqmm_content": the text shown where the sticker
 * itself can't be (push and recent-contact previews).
 */
public class BQMMContent {

    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
