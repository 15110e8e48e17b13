/*
 * Runs after an IM login exception: it counts one more attempt and repeats loginNetease with the
 * callback's saved arguments.
 */
package com.brivovan.live.love.login.session;

class RetryLoginOnException implements Runnable {
    final LoginCallback callback;

    RetryLoginOnException(LoginCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.session.retryCount++;
        callback.session.loginNetease(callback.type, callback.loginInfo, callback.data, callback.openid);
    }
}
