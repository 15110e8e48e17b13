/*
 * Runs after an IM login failure: it counts one more attempt and repeats loginNetease with the
 * callback's saved arguments.
 */
package com.brivovan.live.love.login.session;

class RetryLoginOnFailed implements Runnable {
    final LoginCallback callback;

    RetryLoginOnFailed(LoginCallback cb) {
        callback = cb;
    }


    @Override
    public void run() {
        callback.session.retryCount++;
        callback.session.loginNetease(callback.type, callback.loginInfo, callback.data, callback.openid);
    }
}
