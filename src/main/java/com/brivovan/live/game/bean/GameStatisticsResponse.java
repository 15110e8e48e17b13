/*
 * Answer of /NumGame/getGameStat: a page of result statistics.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;
import com.mz.brameren.model.Statistics;

/**
 * Same shape as the rank answer: rows are at getData().getList(), and both levels are null until
 * set, so callers check each before use.
 */
public class GameStatisticsResponse extends HttpBaseResponse {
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
         * Statistics rows in the order given to setList; the setter stores the passed list itself,
         * so later changes to it show here.
         */
        List<Statistics> list;

        public List<Statistics> getList() {
            return list;
        }

        public void setList(List<Statistics> list) {
            this.list = list;
        }
    }
}
