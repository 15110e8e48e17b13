// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
