// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming), native and pushing
// to its cloud: no stream is pushed here. It keeps the user id it was set up with.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    private static String userId;

    public static synchronized void init(Context context, String id) {
        userId = id;
    }
}
