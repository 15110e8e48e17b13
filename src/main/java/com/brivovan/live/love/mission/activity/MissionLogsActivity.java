/*
 * Lists the user's match history in a list with a footer, fetched from the mission-logs endpoint.
 * The request can be narrowed by a "type" extra that handIntent stores. onCreate builds the
 * adapter around the logs field and shows the empty view until a successful response with at least
 * one entry arrives. Tapping a row opens that user's profile. Each row's button starts a voice or
 * video chat, chosen by the entry's type.
 */
package com.brivovan.live.love.mission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.keep.bean.http.MissionLogsResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionLogsActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter in onCreate. The row click handler and the
     * divider rule read positions and size from it.
     */
    private List<MissionLogsResponse.MissionLog> logs = new ArrayList<>();
    private RecyclerView logList;
    private MissionLogAdapter logAdapter = null;
    private View emptyView;
    /**
     * Stored by handIntent from the "type" extra. loadLogs only adds it to the request when it is
     * non-empty, so a null or "" value fetches every type.
     */
    private String typeFilter;

    private void loadLogs() {
        HashMap<String, String> data = CommonUtils.getBaseParams();
        if (!TextUtils.isEmpty(typeFilter)) {
            data.put("type", typeFilter);
        }
        RequestParams params = new RequestParams(data);
        // A network failure and a result other than 1 both leave the empty view showing. Only the
        // toast text differs: a fixed string or the server's message.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_LOGS), params, new JSONHttpResponseHandler(MissionLogsResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                MissionLogsResponse logRes = (MissionLogsResponse) response;
                if (response.getResult() == 1) {
                    showLogs(logRes.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * A null or empty list shows the empty view and leaves the adapter's old rows alone, hidden
     * behind it.
     */
    private void showLogs(List<MissionLogsResponse.MissionLog> logs) {
        if (logs != null && logs.size() > 0) {
            emptyView.setVisibility(View.GONE);
            logList.setVisibility(View.VISIBLE);
            logAdapter.replaceData(logs);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            logList.setVisibility(View.GONE);
        }
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        typeFilter = intent.getStringExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_logs);
        ((TextView) findViewById(R.id.top_title)).setText(CommonUtils.getString(R.string.match_history));
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        logList = (RecyclerView) findViewById(R.id.mission_logs_listview);
        logList.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new MissionLogAdapter(R.layout.mission_logs_item_layout, logs);
        logAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MissionLogsResponse.MissionLog missionLog = logs.get(position);
                // The uid must be a decimal integer string, because Integer.valueOf throws
                // NumberFormatException for anything else. It must also fit in an int.
                Navigator.openUserInfo(MissionLogsActivity.this, Integer.valueOf(missionLog.getUid()), missionLog.getAppface());
            }
        });
        // The footer sits after the data rows, so row positions still equal indexes into logs.
        logAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.mission_logs_item_bottom, null, false));
        logList.setAdapter(logAdapter);
        emptyView = findViewById(R.id.mission_logs_empty);
        // The empty view shows from the start and stays up until showLogs gets at least one entry,
        // so a failed load leaves it visible.
        emptyView.setVisibility(View.VISIBLE);
        logList.setVisibility(View.GONE);
        loadLogs();
    }


    public class MissionLogAdapter extends BaseQuickAdapter<MissionLogsResponse.MissionLog, BaseViewHolder> {

        public MissionLogAdapter(int layoutResId, @Nullable List<MissionLogsResponse.MissionLog> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MissionLogsResponse.MissionLog item) {
            CommonUtils.loadAvatar((SimpleDraweeView) helper.getView(R.id.mission_logs_item_appafce), item.getAppface());
            helper.setText(R.id.mission_logs_item_nickname, item.getNickname());
            helper.setText(R.id.mission_logs_item_time, item.getEtime());
            TextView btn = helper.getView(R.id.mission_logs_item_btn);
            int btnSrc;
            // type 3 is a voice chat, anything else a video chat
            if (item.getType() == 3) {
                btn.setText(CommonUtils.getString(R.string.voice_chat));
                btnSrc = R.drawable.shape_rect_corners_50_5289f7;
            } else {
                btn.setText(CommonUtils.getString(R.string.video_chat));
                btnSrc = R.drawable.shape_rect_corners_18_ff3473;
            }
            btn.setBackgroundResource(btnSrc);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same type-3 check as the label above picks the call type, so the
                    // button's text and the call it starts always agree.
                    AgoraAVChatType avChatType = item.getType() == 3 ?
                            AgoraAVChatType.AUDIO : AgoraAVChatType.VIDEO;
                    ChatLauncher.startAvChat(MissionLogsActivity.this, item.getUid(), null, item.getNickname(), avChatType);
                }
            });
            // Passes false only for the last data row and true for the others, so every row except
            // the last shows its separator. For example, with 3 logs, positions 0 and 1 keep the
            // line and position 2 hides it.
            helper.setGone(R.id.mission_logs_item_line, helper.getAdapterPosition() == logs.size() - 1 ? false : true);
        }
    }
}
