/*
 * Answers whether the logged-in user is currently a broadcaster in the cached room. Also shows a
 * cancel/confirm dialog whose choice is passed back through LiveTipsCallBack.
 */
package io.agora.vlive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;

import java.lang.ref.WeakReference;

/**
 * 判断是否开始直播
 */
public class LiveCheckUtils {

    /**
     * True only when RoomInfoCache holds a non-empty room id and a non-empty broadcaster list, and
     * isBroadCast accepts the current user's uid converted to a string.
     */
    public static boolean checkCurrentLiveStatus() {
        if (TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid()))
            return false;

        if (RoomInfoCache.getInstance().getRoomBoradCastUser() == null || RoomInfoCache.getInstance().getRoomBoradCastUser().size() == 0)
            return false;

        return RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid() + "");
    }

    /**
     * Each button dismisses the dialog before notifying the callback, which may be null. Any
     * exception while building or showing the dialog is caught and swallowed, and then neither
     * callback method runs.
     */
    public static void showLiveTipsDialog(WeakReference<Context> context, LiveTipsCallBack callBack) {
        try {
            final ConfirmDialog deleteDialog = new ConfirmDialog(context.get());
            deleteDialog.setCanceledOnTouchOutside(true);
            deleteDialog.setMessage(CommonUtils.getString(R.string.live_on_sure_exit));
            deleteDialog.setNegativeButton(CommonUtils.getString(R.string.cancel),
                    view -> {
                        deleteDialog.dismiss();
                        if (callBack != null)
                            callBack.cancel();
                    });
            deleteDialog.setPositiveButton(CommonUtils.getString(R.string.confirm),
                    view -> {
                        deleteDialog.dismiss();
                        if (callBack != null)
                            callBack.confirm();
                    });
            deleteDialog.show();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public interface LiveTipsCallBack {
        void cancel();

        void confirm();
    }
}
