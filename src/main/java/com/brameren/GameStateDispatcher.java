package com.brameren;

/**
 * Names the states of a round. The server sends the state as the enum's ordinal: 0 betting,
 * 1 drawing, 2 settled, 3 failed.
 */
public final class GameStateDispatcher {

    public enum LuckyRoundState {
        BETING, OPENING, SETTLE, ERROR
    }
}
