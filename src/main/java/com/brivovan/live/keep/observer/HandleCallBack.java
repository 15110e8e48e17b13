/*
 * Callback contract for three outcomes of an operation: success with a result, failure with an int
 * code, or a thrown exception.
 */
package com.brivovan.live.keep.observer;

public interface HandleCallBack<T> {
     int SUCCESS_CODE = 200;
     int EXCEPTION_CODE = 1000;

    /**
     * 操作成功回调
     *
     * @param t 结果
     */
    void onSuccess(T t);

    /**
     * 操作失败回调
     */
    void onFailed(int code);

    /**
     * 操作异常回调
     */
    void onException(Throwable e);
}
