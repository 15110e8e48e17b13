// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
