/*
 * Wraps the gift list: data holds real_gift, a list of Gift. The outer class and GiftListData are
 * both Serializable, so the list can be kept whole.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.Gift;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The gift list. */
public class GetGiftListResponse extends HttpBaseResponse implements Serializable {
    private GiftListData data;

    public GiftListData getData() {
        return data;
    }

    public static class GiftListData implements Serializable {
        private List<Gift> real_gift;

        public List<Gift> getReal_gift() {
            return real_gift;
        }
    }
}
