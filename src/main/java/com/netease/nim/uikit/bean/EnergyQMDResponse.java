package com.netease.nim.uikit.bean;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of the chat's peer and pricing data.
 */
public class EnergyQMDResponse extends HttpBaseResponse {
    private EnergyQMDBean data;

    public EnergyQMDBean getData() {
        return data;
    }
}
