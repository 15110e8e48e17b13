/*
 * Funnels the three callbacks into one onResult: success passes code 200 with the result, failure
 * passes its own code, and an exception passes 1000 with the throwable.
 */
package com.brivovan.live.keep.observer;

public abstract class HandleCallBackWrapper<T> implements HandleCallBack<T> {

    @Override
    public void onSuccess(final T t) {
        onResult(SUCCESS_CODE, t, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable e) {
        onResult(EXCEPTION_CODE, null, e);
    }

    public abstract void onResult(int code, final T t, Throwable e);
}
