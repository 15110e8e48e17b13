/*
 * Shows a reward box dialog whose claim button is gated by a countdown. The constructor builds the
 * window and sets the button from the remaining milliseconds, and an outside caller keeps pushing
 * new remaining time through updateCountdown. Once the time is zero or less, the button becomes
 * clickable and posts a claim request for the current room. A successful claim with data closes
 * this dialog and opens a BoxRewardDialog that is handed the stored listener, so setListener has
 * to be called before then for that dialog to receive it.
 */
package com.brivovan.live.vlive.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.RoomBoxGetResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;

import java.util.HashMap;

public class RoomBoxDialog extends Dialog {

    private ImageView closeButton;
    private TextView countdownButton;

    private BoxAwardListener listener;
    /**
     * Set only by updateState. It is true when the dialog opened with time left and false when it
     * opened ready to claim; updateCountdown reads it but never changes it.
     */
    private boolean isCounting;

    public RoomBoxDialog(@NonNull Context context, long millis) {
        super(context, R.style.msDialogTheme);
        initView(millis);
    }

    /**
     * Sends the common base parameters plus the room id from the room cache, and the handler
     * parses the reply as RoomBoxGetResponse.
     */
    private void requestReward() {
        HashMap<String, String> param = CommonUtils.getBaseParams();
        param.put("roomid", RoomInfoCache.getInstance().getRoomid());

        RequestParams requestParams = new RequestParams(param);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.V3_ACCEPT_HOST_HOURLY_REWARD), requestParams, new JSONHttpResponseHandler(
                RoomBoxGetResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

            }

            @Override
            public void onSuccess(HttpBaseResponse res) {
                RoomBoxGetResponse response = (RoomBoxGetResponse) res;

                // Only a result of 1 with non-null data counts as success. Any other reply,
                // including result 1 with no data, shows the server message as a toast.
                if (response.getResult() == 1 && response.getData() != null) {
                    updateState(0, response.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * All view setup sits inside the null check, so if there is no window the buttons are left
     * unset.
     */
    private void initView(long millis) {
        Window dialogWindow = getWindow();

        if (dialogWindow != null) {
            dialogWindow.setContentView(R.layout.dialog_room_box_award);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);

            closeButton = dialogWindow.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(view -> dismiss());

            countdownButton = dialogWindow.findViewById(R.id.dialog_room_box_award_get_btn);
            // Passing null data makes this first call only set the button state, never open the
            // reward dialog.
            updateState(millis, null);
        }
    }

    /**
     * Serves two roles: with reward data it replaces this dialog with the reward dialog, and with
     * null data it styles the button from time in milliseconds.
     */
    private void updateState(long time, RoomBoxGetResponse.RoomBoxGet get) {
        if (get != null) {
            dismiss();

            BoxRewardDialog dialog = new BoxRewardDialog(getContext());
            dialog.setData(get, listener);
            dialog.show();

        } else {
            if (time > 0) {
                isCounting = true;
                countdownButton.setAlpha(0.7f);
                // formatTime receives time plus one second, so 4,500 ms remaining is passed as
                // 5,500 ms.
                countdownButton.setText(CommonUtils.getString(R.string.live_get_box_time) + TimeUtil.formatTime(time+1000));
            } else {
                isCounting = false;
                countdownButton.setAlpha(1f);
                countdownButton.setText(CommonUtils.getString(R.string.live_get_box));
                // A click listener is attached only in this branch, so taps during the countdown
                // do nothing.
                countdownButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestReward();
                    }
                });
            }
        }
    }

    public void setListener(BoxAwardListener listener) {
        this.listener = listener;
    }

    /**
     * @param millis 毫秒
     */
    public void updateCountdown(long millis) {
        // A dialog that opened already claimable ignores these calls, because isCounting stays
        // false.
        if (!isCounting) {
            return;
        }

        if (millis > 0) {
            countdownButton.setAlpha(0.7f);
            countdownButton.setText(CommonUtils.getString(R.string.live_get_box_time) + TimeUtil.formatTime(millis+1000));
        } else {
            countdownButton.setAlpha(1f);
            countdownButton.setText(CommonUtils.getString(R.string.live_get_box));
            // Each call at zero or below replaces the previous listener, so repeated zero ticks
            // still leave one claim listener.
            countdownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestReward();
                }
            });
        }
    }

    /**
     * This dialog only stores these callbacks and hands them to BoxRewardDialog; it never calls
     * them itself.
     */
    public interface BoxAwardListener {
        void sendGift(String gift_qxlid,int count);
        void getSuccess();
    }
}
