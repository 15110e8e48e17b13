package com.brivovan.live.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.my.fragment.UserDynamicFragment;
import com.brivovan.live.love.my.fragment.UserInfoDataFragment;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.HashMap;

/**
 * A user's profile page, opened with the user id under IntentKeys.USER_ID (and optionally the
 * name under IntentKeys.USER_NAME). Fetches the user's record from USER_ROOM_INFO and shows it
 * through UserInfoDataFragment above the user's dynamics in UserDynamicFragment (listed when the
 * record counts some, else its empty state). Following the
 * user (FOLLOW) is handed back to the opener as the "follow" result extra.
 */
public class UserInfoActivity extends BaseActivity {

    private String toUid;
    private TextView nameText;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        nameText = findViewById(R.id.user_info_name);
        emptyView = findViewById(R.id.user_info_empty);
        toUid = "" + getIntent().getIntExtra(IntentKeys.USER_ID, 0);
        nameText.setText(getIntent().getStringExtra(IntentKeys.USER_NAME));
        findViewById(R.id.user_info_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(v);
            }
        });
        // One's own profile offers no Follow.
        findViewById(R.id.user_info_follow).setVisibility(UserLoginInfo.getInstance().isSelf(toUid) ? View.GONE : View.VISIBLE);
        getUserInfo();
    }

    private void getUserInfo() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.USER_ID, toUid);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_ROOM_INFO), new RequestParams(params), new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                ToUserRoomInfoResponse.ToUserRoom userRoom = ((ToUserRoomInfoResponse) response).getData();
                if (response.getResult() != 1 || userRoom == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                nameText.setText(userRoom.getNickname());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.user_info_data, UserInfoDataFragment.newInstance(toUid, userRoom))
                        // the posts listed when the user has some, else the empty state
                        .replace(R.id.user_info_dynamic, UserDynamicFragment.newInstance(toUid, userRoom.getDynamic_num() > 0 ? 1 : 0))
                        .commitAllowingStateLoss();
            }
        });
    }

    private void follow(final View followButton) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, toUid);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CommonUtils.showToast(R.string.follow_success);
                    followButton.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent().putExtra("follow", true));
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /** Called when the user's last dynamic is deleted: the list gives way to the empty view. */
    public void showEmptyView() {
        findViewById(R.id.user_info_dynamic).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
