package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** An answer whose data is a text. */
public class StringResponse extends HttpBaseResponse implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
