/*
 * Answer of /NumGame/getGameRank: the day's ranking.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;
import com.mz.brameren.model.RankInfo;

/**
 * The rows sit two levels down, at getData().getList(). Both data and list start null until set,
 * so a reader checks each before iterating.
 */
public class GameRankResponse extends HttpBaseResponse {
    ListData data;

    public ListData getData() {
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    /** A page of rows. */
    public static class ListData {
        /**
         * Ranking rows, null until setList is called; nothing here sorts or limits them.
         */
        List<RankInfo> list;

        public List<RankInfo> getList() {
            return list;
        }

        public void setList(List<RankInfo> list) {
            this.list = list;
        }
    }
}
