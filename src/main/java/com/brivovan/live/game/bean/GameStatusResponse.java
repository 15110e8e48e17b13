/*
 * Answer of /NumGame/getGameStatus: the current round.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.mz.brameren.model.GameRoundInfo;

/**
 * Holds a single round rather than a list. getData() returns null until setData is called, so
 * check it before reading the round.
 */
public class GameStatusResponse extends HttpBaseResponse {
    GameRoundInfo data;

    public GameRoundInfo getData() {
        return data;
    }

    public void setData(GameRoundInfo data) {
        this.data = data;
    }
}
