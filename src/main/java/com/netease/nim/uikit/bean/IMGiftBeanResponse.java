package com.netease.nim.uikit.bean;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of the chat's gift list.
 */
public class IMGiftBeanResponse extends HttpBaseResponse {
    private IMGiftBean data;

    public IMGiftBean getData() {
        return data;
    }
}
