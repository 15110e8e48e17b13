/*
 * PK menu popup shown at the bottom of the room: it shows the latest PK record, opens the opponent
 * invite list through the listener passed in, and shows the PK introduction dialog. Each
 * showAtLocation call reloads the record, and the introduction dialog also opens on its own the
 * first time the window is ever shown, tracked by a stored preference.
 */
package io.agora.vlive.pk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.StringResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.listener.OnUpdateRoomInfoListener;

import java.util.HashMap;

public class RoomPKWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    private TextView mCountView;
    private View mInviteBtn;
    private View mIntroBtn;

    /**
     * Receives the request to show the invite list; may be null, in which case the invite button
     * only closes the window.
     */
    private OnUpdateRoomInfoListener mOnUpdateRoomInfoListener;


    public RoomPKWindow(Context context, OnUpdateRoomInfoListener listener) {
        super(context);

        this.context = context;
        mOnUpdateRoomInfoListener = listener;

        view = LayoutInflater.from(context).inflate(R.layout.pw_room_pk, null);
        init(view);

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.FlowerAnimBottom);
    }

    /**
     * Fetches the latest PK record text. Null or empty data hides the record line; any other text
     * is shown after the record label. Only the success callback is overridden, so a failed
     * request or a rejected result leaves the line as it was.
     */
    private void getPKRecord() {
        HashMap<String, String> params = CommonUtils.getBaseParams();

        ApiClient.request(ApiUrls.getUrl("/live/pk/getPkRecord"), new RequestParams(params), new JSONHttpResponseHandler(StringResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult() == 1) {
                    StringResponse resp = (StringResponse) response;

                    if(resp.getData() == null || resp.getData().isEmpty()) {
                        mCountView.setVisibility(View.GONE);
                    } else {
                        mCountView.setVisibility(View.VISIBLE);
                        mCountView.setText(context.getResources().getString(R.string.pk_latest_record) + resp.getData());
                    }
                }
            }
        });
    }

    private void init(View view) {
        mInviteBtn = view.findViewById(R.id.pw_room_pk_invite_btn); //发起PK
        mIntroBtn = view.findViewById(R.id.pw_room_pk_intro_btn); //PK介绍
        mCountView = view.findViewById(R.id.pw_room_pk_count); //PK战绩

        view.findViewById(R.id.ly_random_pk).setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mIntroBtn.setOnClickListener(this);
    }

    private void showPKIntroDialog() {
        // A new dialog is created for each request.
        RoomPKIntroDialog dialog = new RoomPKIntroDialog(context);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pw_room_pk_invite_btn:
                // The window is closed before the listener opens the invite list.
                dismiss();

                if (mOnUpdateRoomInfoListener != null) {
                    mOnUpdateRoomInfoListener.showPKInviteList();
                }
                break;

            case R.id.pw_room_pk_intro_btn:
                showPKIntroDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        getPKRecord();

        // The preference defaults to true, so the dialog opens on the first show only; the flag is
        // cleared before the dialog is shown and later shows skip it.
        boolean firstClick = (boolean) UserLoginInfo.getInstance().getSpUtils().get("room_pk_click_first", true);

        if(firstClick) {
            UserLoginInfo.getInstance().getSpUtils().put("room_pk_click_first", false);

            showPKIntroDialog();
        }
    }
}
