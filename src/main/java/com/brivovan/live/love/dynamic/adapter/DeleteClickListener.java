/*
 * Sends the delete request for one dynamic when the confirm dialog's positive button is tapped. It
 * carries the dynamic, dialog, position and binder so that DeleteResponseHandler can close the
 * dialog and update the screen afterwards.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener {

    final Dynamic dynamic;
    final ConfirmDialog dialog;
    /**
     * Adapter position read when the delete option was picked; the handler removes this index from
     * the adapter data.
     */
    final int position;
    final DynamicItemBinder binder;

    DeleteClickListener(DynamicItemBinder binder, Dynamic dynamic, ConfirmDialog dialog, int position) {
        this.binder = binder;
        this.dynamic = dynamic;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DELETE_DYNAMIC), new RequestParams(params), new DeleteResponseHandler(this, HttpBaseResponse.class));
    }
}
