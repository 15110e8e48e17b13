package io.agora.vlive.listener;

import android.view.View;
import android.view.ViewStub;

/** A panel of the room inflated from a stub and fed with data. */
public interface IRoomPanel<T> {

    void init(ViewStub viewStub, View rootView);

    void setData(T data, IRoomPanelLife life);

    void destroy();
}
