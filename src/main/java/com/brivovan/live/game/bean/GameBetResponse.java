/*
 * Answer of /NumGame/bet: the bet with its status and the coins left.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.mz.brameren.model.BetInfo;

public class GameBetResponse extends HttpBaseResponse {
    BetInfo data;

    public BetInfo getData() {
        return data;
    }

    public void setData(BetInfo data) {
        this.data = data;
    }
}
