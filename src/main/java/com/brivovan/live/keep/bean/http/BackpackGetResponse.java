/*
 * Holds a backpack reply as a list of BackpackGet items. Each item extends Gift with two ints, id
 * and isim, and both are read only through getters with no setters.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.Gift;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The backpack's gifts (data), each with its backpack item id. */
public class BackpackGetResponse extends HttpBaseResponse {

    private List<BackpackGet> data;

    public List<BackpackGet> getData() {
        return data;
    }

    public static class BackpackGet extends Gift {
        private int id;
        private int isim;

        public int getId() {
            return id;
        }

        public int getIsim() {
            return isim;
        }
    }
}
