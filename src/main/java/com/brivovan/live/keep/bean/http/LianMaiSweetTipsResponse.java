/*
 * Wraps the mic-link tips reply. SweetTips declares no fields, so data carries no values, only its
 * presence.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** Tips shown while mic-linking. */
public class LianMaiSweetTipsResponse extends HttpBaseResponse implements Serializable {
    private SweetTips data;

    public SweetTips getData() {
        return data;
    }

    public static class SweetTips implements Serializable {
    }
}
