/*
 * Answer of /NumGame/getHistory and /NumGame/getMyHistory: a page of rounds.
 */
package com.brivovan.live.game.bean;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;
import com.mz.brameren.model.History;

public class GameHistoryResponse extends HttpBaseResponse {
    ListData data;

    public ListData getData() {
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    /** A page of rows. */
    public static class ListData {
        List<History> list;

        public List<History> getList() {
            return list;
        }

        public void setList(List<History> list) {
            this.list = list;
        }
    }
}
