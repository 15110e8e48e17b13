package com.brivovan.live.love.mission.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import java.util.List;

/**
 * The match hub's random tab: one button that applies for a video match with anyone (MISSION_APPLY
 * type 4 without a tuid) and opens the waiting screen.
 */
public class RandomMatchFragment extends BaseFragment {

    public static RandomMatchFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RandomMatchFragment fragment = new RandomMatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_random_match, container, false);
        view.findViewById(R.id.random_match_start).setOnClickListener(v -> checkPermissionThenApply());
        return view;
    }

    private void checkPermissionThenApply() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                CommonUtils.showToast(R.string.permission_open_by_hand);
            }

            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                apply();
            }
        }).checkPermission(getActivity(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void apply() {
        RequestParams params = new RequestParams(CommonUtils.getBaseParams());
        params.put("type", "4");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_APPLY), params, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MissionApplyActivity.class);
                    intent.putExtra("appface", UserLoginInfo.getInstance().getAppface());
                    startActivity(intent);
                } else if (response.getResult() == -10008) {
                    Navigator.openPayDialog();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }
}
