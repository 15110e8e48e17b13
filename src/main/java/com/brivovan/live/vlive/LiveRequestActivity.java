/*
 * Shows the steps needed before going live: an avatar-score task, a live-score task, a price/start
 * button and a banner. Views are wired once in onCreate. Each onResume posts a request with the
 * base parameters, and a successful reply goes to bindData. bindData enables or greys out each
 * button, stores the banner link and saves the video settings from the reply. Tapping a button
 * opens the matching screen and closes this one; tapping the banner opens a web page.
 */
package com.brivovan.live.vlive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.LiveRquestResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.my.price.SuperiorGirlActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.ui.activitys.BaseActivity;

import io.agora.vlive.ui.live.LivePrepareActivity;

import java.util.HashMap;

public class LiveRequestActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView avatarScoreView;
    private TextView liveScoreView;
    private TextView priceView;
    private SimpleDraweeView bannerView;


    /**
     * Link from the latest reply whose banner had room info. It stays null until such a reply
     * arrives, and while it is null, tapping the banner does nothing.
     */
    private String bannerUrl;

    @Override
    public void onClick(View view) {
        // Cases match the views registered in initView; the back view is registered there but is
        // not kept in a field.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;

            case R.id.tv_to_avatar_score:
                // Each task button starts its target screen and then finishes this one.
                Intent intent = new Intent(this, SuperiorGirlActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_to_live_score:
                Intent intent1 = new Intent(this, HomeActivity.class);
                intent1.putExtra("jump_key", "msg");
                startActivity(intent1);
                finish();
                break;

            case R.id.setting_price:
                // Starts the prepare screen as a room owner creating a new room, passing the
                // current user id as a String and mode 2.
                Intent intent2 = new Intent(this, LivePrepareActivity.class);
                intent2.putExtra("is-room-owner", true);
                intent2.putExtra("create-room", true);
                intent2.putExtra("room-owner-id", "" + UserLoginInfo.getInstance().getUid());
                intent2.putExtra(IntentKeys.MODE, 2);
                startActivity(intent2);
                finish();
                break;

            case R.id.rl_banner:
                if (!TextUtils.isEmpty(bannerUrl)) {
                    Navigator.openH5WebView(this, "", bannerUrl, false, true);
                }
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_request);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(this);

        titleView = findViewById(R.id.top_title);
        titleView.setText(CommonUtils.getString(R.string.live_request));

        avatarScoreView = findViewById(R.id.tv_to_avatar_score);
        avatarScoreView.setOnClickListener(this);

        liveScoreView = findViewById(R.id.tv_to_live_score);
        liveScoreView.setOnClickListener(this);

        priceView = findViewById(R.id.setting_price);
        priceView.setOnClickListener(this);

        bannerView = findViewById(R.id.rl_banner);
        bannerView.setOnClickListener(this);
    }


    private void initData() {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        RequestParams requestParams = new RequestParams(map);
        // The handler parses replies into LiveRquestResponse. Only result 1 with non-null data
        // reaches bindData; other results are dropped without a message, and a network failure
        // shows a toast.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.LIVE_REQUEST), requestParams, new JSONHttpResponseHandler(LiveRquestResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse) {
                if (httpBaseResponse.getResult() == 1) {
                    LiveRquestResponse response = (LiveRquestResponse) httpBaseResponse;
                    if (response.getData() != null) {
                        bindData(response.getData());
                    }
                }
            }
        });
    }


    /**
     * A flag equal to 1 marks a step as done. For superior and level, that disables the button and
     * shows a finished label in grey. For state, 1 instead enables the price button with the
     * active background.
     */
    private void bindData(LiveRquestResponse.DataBean data) {
        if (data.getSuperior() == 1) {
            avatarScoreView.setEnabled(false);
            avatarScoreView.setText(CommonUtils.getString(R.string.finish_already));
            avatarScoreView.setTextColor(CommonUtils.getColor(this, R.color.blue_grey_700));
            avatarScoreView.setBackgroundResource(R.drawable.shape_round_f5f5f5_bg);
        } else {
            // The enabled branches set the colour and background but leave the label as it is.
            avatarScoreView.setEnabled(true);
            avatarScoreView.setTextColor(CommonUtils.getColor(this, R.color.white));
            avatarScoreView.setBackgroundResource(R.drawable.shape_superior_bt_bg);
        }

        if (data.getLevel() == 1) {
            liveScoreView.setEnabled(false);
            liveScoreView.setText(CommonUtils.getString(R.string.finish_already));
            liveScoreView.setTextColor(CommonUtils.getColor(this, R.color.blue_grey_700));
            liveScoreView.setBackgroundResource(R.drawable.shape_round_f5f5f5_bg);
        } else {
            liveScoreView.setEnabled(true);
            liveScoreView.setTextColor(CommonUtils.getColor(this, R.color.white));
            liveScoreView.setBackgroundResource(R.drawable.shape_superior_bt_bg);
        }

        if (data.getState() == 1) {
            priceView.setEnabled(true);
            priceView.setBackgroundResource(R.drawable.shape_round_4b2aad_bg);
        } else {
            priceView.setEnabled(false);
            priceView.setBackgroundResource(R.drawable.shape_round_ccc3f0_bg);
        }


        // Needs both the banner and its room info. Without them, the link and image from an
        // earlier reply stay in place.
        if (data.getBanner() != null && data.getBanner().getRoominfo() != null) {
            bannerUrl = data.getBanner().getRoominfo().getUrl();
            ImageLoader.loadImage(bannerView, data.getBanner().getImgUrl(), R.drawable.default_img_bg);
        }
        // Saves the video settings from the reply on every successful bind, whatever the flags
        // above are.
        AgoraManager.saveLiveVideoConfig(data.getHigh_px(), data.getRate_level(), data.getPx_width(), data.getPx_height());

    }


}
