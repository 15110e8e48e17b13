/*
 * Contract for a preparation view: it gets an ILiveAction, is filled from a live status and takes
 * a cover string.
 */
package io.agora.vlive.ui.live.view;

import com.brivovan.live.keep.bean.http.LiveStatusResponse;

public interface ILivePrepareAction {
    void setILiveAction(ILiveAction iLiveAction);
    void initLiveData(LiveStatusResponse.LiveStatus liveStatus);
    void changeLiveCover(String cover);
}
