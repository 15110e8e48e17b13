package com.brivovan.live.love.util;

import com.brivovan.live.R;

/** The text shown for a local error code: 1 no network, 2 the chat's data is not loaded yet. */
public class ErrorTextHelper {
    public static String getErrorText(int code) {
        return CommonUtils.getString(code == 1 ? R.string.fail_to_net : R.string.error_data_not_ready);
    }
}
