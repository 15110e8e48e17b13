package com.brivovan.live.love.msg.activity;

/** The card form of the strangers' chats: the same conversations in two columns. */
public class IMStrangerCardActivity extends IMStrangerActivity {
    @Override
    protected int columns() {
        return 2;
    }
}
