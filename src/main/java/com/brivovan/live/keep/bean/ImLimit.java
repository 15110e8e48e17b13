package com.brivovan.live.keep.bean;

/**
 * The pay config's im_limit: the sending conditions for each message kind.
 */
public class ImLimit {
    private ImConditions txt;
    private ImConditions img;
    private ImConditions voice;
    private ImConditions audio;

    public ImConditions getTxt() {
        return txt;
    }

    public ImConditions getImg() {
        return img;
    }

    public ImConditions getVoice() {
        return voice;
    }

    public ImConditions getAudio() {
        return audio;
    }
}
