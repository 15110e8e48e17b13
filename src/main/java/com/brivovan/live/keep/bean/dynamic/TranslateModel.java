package com.brivovan.live.keep.bean.dynamic;

import java.io.Serializable;

/**
 * A post's or comment's translation state: the translated text, whether it is shown instead of the
 * original, and whether a translation request is under way.
 */
public class TranslateModel implements Serializable {

    private String translate_content;
    private boolean showTransContent;
    private boolean translating;

    public String getTranslate_content() {
        return translate_content;
    }

    public void setTranslate_content(String translate_content) {
        this.translate_content = translate_content;
    }

    public boolean isShowTransContent() {
        return showTransContent;
    }

    public void setShowTransContent(boolean showTransContent) {
        this.showTransContent = showTransContent;
    }

    public boolean isTranslating() {
        return translating;
    }

    public void setTranslating(boolean translating) {
        this.translating = translating;
    }
}
