/*
 * Builds a mission invitation dialog from a MissionResponse.MissionData. The constructor sizes the
 * window, finds the views and fills them, choosing the text colour and background by weekday and
 * drawing tips and avatars at random from the girl_face list. Tapping the go button first asks for
 * camera, audio and storage permissions. Once they are granted, an apply request is posted, and
 * its result decides whether MissionApplyActivity opens, the pay dialog opens or a toast is shown.
 * The appface value read while binding is carried over to the apply screen.
 */
package com.brivovan.live.love.mission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.http.MissionResponse;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MissionGuideDialog extends Dialog {

    private Context context;
    private Window window;

    private TextView[] tipTextViews = new TextView[3];
    private TextView titleText;
    private TextView subtitleText;
    private TextView tipsText1;
    private TextView tipsText2;
    private TextView tipsText3;
    private TextView freeCardText;
    private TextView startMatchText;

    private ImageView dismissButton;
    private ImageView[] appfaceViews = new ImageView[5];
    private ImageView appfaceView0;
    private ImageView appfaceView1;
    private ImageView appfaceView2;
    private ImageView appfaceView3;
    private ImageView appfaceView4;
    private ImageView appfaceView5;

    private ConstraintLayout parentLayout;
    /**
     * Must not be null, because bindData reads it during construction.
     */
    private MissionResponse.MissionData missionData;
    /**
     * Copied from missionData in bindData, and later sent as the "appface" extra when the apply
     * screen opens.
     */
    private String appface;

    public MissionGuideDialog(Context activity, MissionResponse.MissionData data) {
        super(activity, R.style.msDialogTheme);
        context = activity;
        missionData = data;
        // All view work happens here, so the dialog is fully filled before the caller shows it.
        setupWindow();
    }

    /**
     * Posts the base request parameters plus type "4" to the mission-apply endpoint. Only a result
     * of 1 closes this dialog, so on any other outcome the user can tap go again.
     */
    private void applyMission() {
        HashMap<String, String> hashMap = CommonUtils.getBaseParams();
        hashMap.put("type", "4");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_APPLY), new RequestParams(hashMap), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A network failure only shows a toast, and the dialog stays open.
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    Intent intent = new Intent(context, MissionApplyActivity.class);
                    intent.putExtra("appface", appface);
                    context.startActivity(intent);
                    EventTracker.onEvent(Constants.MISSION_GUIDE_GO);
                    MissionGuideDialog.this.dismiss();
                } else if (response.getResult() == -10008) {
                    Navigator.openPayDialog();
                } else {
                    // Any other result shows the server's message as a toast.
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    private void setupWindow() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_mission_guide);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // initViews must run before bindData, because bindData writes into the views that
            // initViews finds. If the window is null, neither runs and the dialog gets no content
            // or listeners.
            initViews();
            bindData();
        }
    }

    private void bindData() {
        appface = missionData.getAppface();
        // Colour theme depends on the day of the week (0 = Sunday)
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) {
            // For example, on a Wednesday DAY_OF_WEEK is 4, which gives 3 and the third theme.
            // Monday and Thursday share theme 1, Tuesday and Friday theme 2, and Saturday and
            // Sunday theme 4.
            case 1:
            case 4:
                tipsText1.setTextColor(CommonUtils.getColor(context, R.color.color_mission_1));
                tipsText2.setTextColor(CommonUtils.getColor(context, R.color.color_mission_1));
                tipsText3.setTextColor(CommonUtils.getColor(context, R.color.color_mission_1));
                startMatchText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_1));
                freeCardText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_1));
                parentLayout.setBackground(CommonUtils.getDrawable(context, R.drawable.mission_guide_bg_1));
                break;
            case 2:
            case 5:
                tipsText1.setTextColor(CommonUtils.getColor(context, R.color.color_mission_2));
                tipsText2.setTextColor(CommonUtils.getColor(context, R.color.color_mission_2));
                tipsText3.setTextColor(CommonUtils.getColor(context, R.color.color_mission_2));
                startMatchText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_2));
                freeCardText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_2));
                parentLayout.setBackground(CommonUtils.getDrawable(context, R.drawable.mission_guide_bg_2));
                break;
            case 3:
                tipsText1.setTextColor(CommonUtils.getColor(context, R.color.color_mission_3));
                tipsText2.setTextColor(CommonUtils.getColor(context, R.color.color_mission_3));
                tipsText3.setTextColor(CommonUtils.getColor(context, R.color.color_mission_3));
                startMatchText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_3));
                freeCardText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_3));
                parentLayout.setBackground(CommonUtils.getDrawable(context, R.drawable.mission_guide_bg_3));
                break;
            case 0:
            case 6:
                tipsText1.setTextColor(CommonUtils.getColor(context, R.color.color_mission_4));
                tipsText2.setTextColor(CommonUtils.getColor(context, R.color.color_mission_4));
                tipsText3.setTextColor(CommonUtils.getColor(context, R.color.color_mission_4));
                startMatchText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_4));
                freeCardText.setTextColor(CommonUtils.getColor(context, R.color.color_mission_4));
                parentLayout.setBackground(CommonUtils.getDrawable(context, R.drawable.mission_guide_bg_4));
                break;
            // DAY_OF_WEEK runs from 1 to 7, so after subtracting 1 every value matches a case
            // above. Any other value would keep the layout's own colours and background.
            default:
                break;
        }
        titleText.setText(missionData.getMain_title());
        subtitleText.setText(missionData.getMain_content());
        // The free-card line is made visible only when video_txt has text. Otherwise its
        // visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(missionData.getVideo_txt())) {
            freeCardText.setText(missionData.getVideo_txt());
            freeCardText.setVisibility(View.VISIBLE);
        }

        // The main avatar loads before the list check, so it appears even when girl_face is empty.
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getAppface(), 0, appfaceView0);
        // A null or empty list returns here, leaving the three tips and avatars 1 to 5 as the
        // layout defines them. This check also keeps the random index below from being computed
        // with a size of zero.
        if (missionData.getGirl_face() == null || missionData.getGirl_face().size() <= 0) {
            return;
        }
        // Each tip and avatar picks a random entry from the list
        int randomSize = missionData.getGirl_face().size();
        // Math.random() lies in [0, 1), so the cast gives an index from 0 to randomSize - 1. With
        // 4 entries, a draw of 0.9 gives 3.6 and index 3. Each draw is independent, so the same
        // entry may appear more than once.
        tipsText1.setText(missionData.getGirl_face().get((int) (Math.random() * randomSize)).getIntro());
        tipsText2.setText(missionData.getGirl_face().get((int) (Math.random() * randomSize)).getIntro());
        tipsText3.setText(missionData.getGirl_face().get((int) (Math.random() * randomSize)).getIntro());
        // The avatars are drawn separately from the tips, so a tip and an avatar need not come
        // from the same entry.
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getGirl_face().get((int) (Math.random() * randomSize)).getAppface(), 0, appfaceView1);
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getGirl_face().get((int) (Math.random() * randomSize)).getAppface(), 0, appfaceView2);
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getGirl_face().get((int) (Math.random() * randomSize)).getAppface(), 0, appfaceView3);
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getGirl_face().get((int) (Math.random() * randomSize)).getAppface(), 0, appfaceView4);
        CommonUtils.loadImage(AppContextHolder.getContext(), missionData.getGirl_face().get((int) (Math.random() * randomSize)).getAppface(), 0, appfaceView5);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_mission_title);
        subtitleText = (TextView) findViewById(R.id.tv_mission_title2);
        tipsText1 = (TextView) findViewById(R.id.tv_mission_tips1);
        tipsText2 = (TextView) findViewById(R.id.tv_mission_tips2);
        tipsText3 = (TextView) findViewById(R.id.tv_mission_tips3);
        startMatchText = (TextView) findViewById(R.id.tv_start_match);
        freeCardText = (TextView) findViewById(R.id.tv_free_card);
        dismissButton = (ImageView) findViewById(R.id.iv_dismiss);
        // Closing records the close event before dismissing.
        dismissButton.setOnClickListener(v -> {
            EventTracker.onEvent(Constants.MISSION_GUIDE_CLOSE);
            dismiss();
        });
        appfaceView0 = (ImageView) findViewById(R.id.iv_appface_0);
        appfaceView1 = (ImageView) findViewById(R.id.iv_appface_1);
        appfaceView2 = (ImageView) findViewById(R.id.iv_appface_2);
        appfaceView3 = (ImageView) findViewById(R.id.iv_appface_3);
        appfaceView4 = (ImageView) findViewById(R.id.iv_appface_4);
        appfaceView5 = (ImageView) findViewById(R.id.iv_appface_5);
        parentLayout = (ConstraintLayout) findViewById(R.id.cl_mission_parent);
        ((LinearLayout) findViewById(R.id.ll_btn_go)).setOnClickListener((view) -> {
            checkPermissionsAndApply();
        });
    }

    /**
     * Checks four permissions against the current activity from ActivityStack, not this dialog's
     * context, with request code 100. Only onSucceed leads on to applyMission.
     */
    private void checkPermissionsAndApply() {
        AndPermissionCheck andPermissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int i, List<String> list) {
                com.yanzhenjie.permission.a.b(ActivityStack.getCurrentActivity()).f();
            }

            @Override
            public void onSucceed(int i, List<String> list) {
                applyMission();
            }
        });
        andPermissionCheck.checkPermission(ActivityStack.getCurrentActivity(), 100, "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
