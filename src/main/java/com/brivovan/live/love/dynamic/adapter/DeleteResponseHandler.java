/*
 * Handles the server's reply to a delete started by DeleteClickListener, reading the dialog,
 * dynamic, position and binder from it. On result 1 it closes the dialog and either ends the
 * detail screen with a result or removes the row from the binder's adapter. Any other result shows
 * the server message, and a network failure shows a generic toast with the dialog left open.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;

import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.dynamic.activity.DynamicDetailActivity;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.brivovan.live.love.util.CommonUtils;

class DeleteResponseHandler extends JSONHttpResponseHandler {

    final DeleteClickListener listener;

    DeleteResponseHandler(DeleteClickListener listener, Class clazz) {
        super(clazz);
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable throwable) {
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            listener.dialog.dismiss();
            Activity activity = ActivityStack.getCurrentActivity();
            // On the detail screen the caller gets RESULT_OK with type 1 and the deleted dynamic;
            // blockUser sends the same extras with type 2.
            if (activity.getClass().equals(DynamicDetailActivity.class)) {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra(Constants.KEY_DYNAMIC, listener.dynamic);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                listener.binder.adapter.getData().remove(listener.position);
                listener.binder.adapter.notifyItemRemoved(listener.position);
                // Rows after the removed one are rebound so listeners that captured a position at
                // bind time get their new index; removing index 2 from 6 items leaves 5 and
                // refreshes indexes 2 to 4.
                listener.binder.adapter.notifyItemRangeChanged(listener.position, listener.binder.adapter.getData().size() - listener.position);
                if (listener.binder.adapter.getData().size() == 0) {
                    if (activity.getClass().equals(UserInfoActivity.class)) {
                        ((UserInfoActivity) activity).showEmptyView();
                    }
                }
            }
        } else {
            CommonUtils.showToast(response.getMsg());
        }
    }
}
