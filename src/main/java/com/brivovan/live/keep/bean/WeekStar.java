package com.brivovan.live.keep.bean;

/**
 * The week-star notice (system tip 213, chat-room week-star message). Its receivers take it as it
 * comes and read none of its keys yet.
 */
public class WeekStar {

    /** Nothing in it is read yet, so there is no text to localise. */
    public void localizationMsg() {
    }
}
