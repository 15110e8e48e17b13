/*
 * Receives a login attempt's outcome: a result, an error or a cancellation.
 */
package com.brivovan.live.callback;

public interface AuthCallback<T> {
    void onResult(boolean isSocial, T data);
    void onError(Throwable throwable, String message);
    void onCancel();
}
