/*
 * Builds a confirm dialog that names the host. Leave dismisses the dialog and calls skip at once.
 * Follow dismisses it, posts a follow request for the host's uid with the base params, and calls
 * skip only when the request answers. A result of 1 reports followedUser before skip, while any
 * other result or a failure still calls skip, so the viewer leaves either way.
 */
package com.brivovan.live.vlive.widget;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.Map;

/**
 * Asked when a viewer leaves a room whose host they don't follow: follow and leave, or just
 * leave (skip).
 */
public class FollowTipsDialog extends ConfirmDialog {

    public FollowTipsDialog(Context context, RoomDialogAction action, RoomUserInfo master) {
        super(context);
        setMessage(context.getString(R.string.live_follow_tips, master.getNickname()));
        setNegativeButton(context.getString(R.string.live_follow_tips_leave), v -> {
            dismiss();
            action.skip();
        });
        setPositiveButton(context.getString(R.string.follow), v -> {
            // The dialog closes before the request starts, so nothing is on screen while it runs,
            // and the exit waits on the network reply.
            dismiss();
            Map<String, String> params = CommonUtils.getBaseParams();
            params.put(IntentKeys.FOLLOW_ID, master.getUid());
            HttpRestClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(params),
                    new JSONHttpResponseHandler<Object>(HttpBaseResponse.class) {
                        @Override
                        public void onSuccess(HttpBaseResponse response) {
                            if (response.getResult() == 1) {
                                action.followedUser(master);
                            }
                            action.skip();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            action.skip();
                        }
                    });
        });
    }
}
