/*
 * Answer of /NumGame/gameRankDetail: one round and its winners.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.mz.brameren.model.HistoryDetail;

public class GameHistoryDetailResponse extends HttpBaseResponse {
    HistoryDetail data;

    public HistoryDetail getData() {
        return data;
    }

    public void setData(HistoryDetail data) {
        this.data = data;
    }
}
