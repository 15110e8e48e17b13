package io.agora.vlive.listener;

/** The answer of a room request: the parsed response, or the message of a failure. */
public interface SimpleCallBack<T> {

    void onSucess(T response);

    void onFailed(String msg);
}
