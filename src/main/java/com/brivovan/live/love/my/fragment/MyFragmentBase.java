/*
 * Shared logic for the "my" profile page. onViewCreated stores the activity in a weak reference
 * and binds the header, task and invite views. It builds the icon list from a JSON config cached
 * in user preferences plus the subclass's own entries, lets the subclass bind its views, then
 * loads data. loadAllData sends a room-info request and a task request and refreshes the
 * notification tip. The responses update header counts, persist a changed avatar, push badge
 * counts into the icons and hand the room to the subclass's bindRoomInfo. The icons list and its
 * adapter are shared by list building, task data and the tip refresh, and isDestroyed stops view
 * updates after onDestroy.
 */
package com.brivovan.live.love.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.keep.bean.MyIcons;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.TaskGetAllResponse;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.core.navigation.share.ShareAppDialog;
import com.brivovan.live.love.msg.activity.ContactListActivity;
import com.brivovan.live.love.my.activity.EditUserActivity;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.bindphone.BindPhoneDialog;
import com.brivovan.live.love.profile.dialog.CompleteInfoHelper;
import com.brivovan.live.love.login.session.LoginStore;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.NotificationUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MyFragmentBase extends BaseFragment implements View.OnClickListener {

    private View headerView;
    private View editView;
    private ImageView photoView;
    private TextView nicknameText;
    private View followMenu;
    private View fansMenu;
    private View closeFriendMenu;
    private TextView followText;
    private TextView fansText;
    private TextView closeFriendText;

    /**
     * icons is the same list instance handed to the adapter, so changing its items and calling
     * notifyDataSetChanged redraws the rows.
     */
    protected RecyclerView listView;
    protected List<MyIcon> icons;
    protected MyIconAdapter adapter;
    /**
     * Avatar URL from the latest room info, passed to the user-info page when the header is
     * tapped. It is null until the first successful response.
     */
    private String appface;
    /**
     * Kept in a field so onPause can dismiss a share dialog that is still open.
     */
    private ShareAppDialog uriDialog;
    private View taskView;
    private View inviteView;
    private ImageView taskIconView;
    private ImageView inviteIconView;
    private TextView inviteText;
    private TextView invitePointText;

    /**
     * Page type from the cached invite config. It decides what a tap on the invite view does.
     */
    private String pageType;
    private TextView taskText;
    private TextView taskPointText;
    private MyIcon taskIcon;
    private MyIcon inviteIcon;
    /**
     * Created in onViewCreated, so it is null before that point. Each use calls get(), which
     * returns null once the activity has been collected.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Set in onDestroy. It makes updateUserRoom skip view work for responses that arrive late.
     */
    private boolean isDestroyed = false;
    /**
     * Asks for storage read and write permission with request code 100. Only when both are granted
     * does it build the share dialog from the icon's uri_param and uri_page, storing it in
     * uriDialog so onPause can close it.
     */
    public void openInviteDialog(MyIcon inviteIcon) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    uriDialog = new ShareAppDialog(activityRef.get(), inviteIcon.getUri_param(), inviteIcon.getUri_page());
                    uriDialog.show();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    com.yanzhenjie.permission.a.a(activityRef.get(), requestCode).f();
                }
            }).checkPermission(activityRef.get(), 100, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    /**
     * The room is stored in the user session before the destroyed check, so the session is updated
     * even when no view work follows. A room flagged as incomplete (1) shows the bind-phone dialog
     * when the helper allows it. A sex that differs from the logged-in user's shows the kick-out
     * dialog and returns early, so the login info, header and subclass are all left untouched.
     */
    private void updateUserRoom(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
        UserSession.getInstance().setToUserRoom(toUserRoom);
        if (isDestroyed) {
            return;
        }
        if(toUserRoom.getIs_complete_info()==1){
            if(CompleteInfoHelper.getInstance().shouldShowDialog()){
                new BindPhoneDialog(activityRef.get()).show();
            }

        }
        if (null != toUserRoom) {
            if (UserLoginInfo.getInstance().getSex() != toUserRoom.getSex()) {
                NIMInitManager.getInstance().showKickOutDialog("登录已过期", activityRef);
                return;
            }
            // Copies the verify level, phone binding and appuser values into the singleton login
            // info for the rest of the app.
            UserLoginInfo.getInstance().setUser_level(toUserRoom.getVerifyLevel());
            UserLoginInfo.getInstance().setBindphone(toUserRoom.getBindphone());
            UserLoginInfo.getInstance().setAppuser(toUserRoom.getAppuser());

            appface = toUserRoom.getAppface();
            if (!TextUtils.isEmpty(toUserRoom.getNickname())) {
                nicknameText.setText(toUserRoom.getNickname());
            }
            // The empty prefix converts each count to text; for example, a follow count of 5
            // displays as "5".
            String follows = "";
            followText.setText(String.valueOf(follows + toUserRoom.getFollowCount()));
            fansText.setText(String.valueOf(follows + toUserRoom.getFansCount()));
            closeFriendText.setText(follows + toUserRoom.getFriendCount());

            String img = toUserRoom.getAppface();
            if (!TextUtils.isEmpty(img)) {
                CommonUtils.loadImage(activityRef.get(), img, R.drawable.default_circle_bg, photoView);
                // Saves the user only when the avatar URL actually changed, keyed by openid, which
                // avoids a store write on every refresh.
                if (!img.equals(UserLoginInfo.getInstance().getAppface())) {
                    UserLoginInfo.getInstance().setAppface(img);
                    LoginStore.getInstance().saveUser(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().getOpenid());
                }
            }
            // The subclass runs last, after the shared header has been filled.
            bindRoomInfo(toUserRoom);
        }
    }

    protected abstract void bindRoomInfo(ToUserRoomInfoResponse.ToUserRoom toUserRoom);

    @Override
    protected void onInvisible() {
    }

    /**
     * Runs only when the view exists (isPrepared is set in onViewCreated) and the fragment is
     * visible.
     */
    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        loadAllData();
    }

    /**
     * Both requests are asynchronous and may finish in either order. refreshIconTips runs at once
     * on the current list, without waiting for them.
     */
    public void loadAllData() {
        loadUserRoom();
        requestTaskInfo();
        refreshIconTips();
    }

    /**
     * Uses the third-from-last icon, which subclasses place as their notification entry. It sets
     * the "unopened" tip when system notifications are off and clears it otherwise. A list with
     * fewer than three entries gives a negative index, and the resulting exception is caught and
     * logged.
     */
    private void refreshIconTips() {
        try {
            MyIcon icon = icons.get(icons.size() - 3);
            if (!NotificationUtils.isNotificationEnabled(activityRef.get())) {
                icon.setTips(CommonUtils.getString(R.string.unopened));
            } else {
                icon.setTips(null);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * 获取用户房间信息
     */
    protected void loadUserRoom() {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        RequestParams params = new RequestParams(map);
        // A result of 1 counts as success, and a null data payload is ignored, so the header keeps
        // its previous values.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_ROOM_INFO), params, new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {

            @Override
            public void onSuccess(final HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse returnObj = (ToUserRoomInfoResponse) response;
                    if (returnObj.getData() != null) {
                        updateUserRoom(returnObj.getData());
                    }
                }
            }

            @Override
            public void onFailure(final Throwable e) {
                // The network-failure toast is shown only while the activity is still reachable.
                if (activityRef != null && activityRef.get() != null) {
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }
        });
    }
    private void requestTaskInfo() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Same pattern as loadUserRoom: it uses the base params, treats result 1 as success, and
        // shows a toast on failure only while the activity is alive.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.TASK_GET_ALL), new RequestParams(params), new JSONHttpResponseHandler(TaskGetAllResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                if (activityRef != null && activityRef.get() != null) {
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse resp) {
                if (resp.getResult() == 1) {
                    TaskGetAllResponse response = (TaskGetAllResponse) resp;
                    applyTaskData(response.getData());
                }
            }
        });
    }


    /**
     * The point counters are shown only when greater than zero. Badge counts are applied by
     * position: for example, [2, 0] sets the first icon to 2 and the second to 0 and leaves the
     * rest unchanged. A null or empty list resets every icon badge to 0. If the server list is
     * longer than the icons, the get throws part way through; the badges already set remain, and
     * the error is logged without a redraw.
     */
    private void applyTaskData(TaskGetAllResponse.TaskLightData data) {
        List<Integer> taskLightNums = null;
        if (data != null) {
            taskLightNums = data.getIcon();
            if(data.getTask_point()>0){
                taskPointText.setText(""+data.getTask_point());
                taskPointText.setVisibility(View.VISIBLE);
            }else {
                taskPointText.setVisibility(View.GONE);
            }
            if(data.getIvite_point()>0){
                invitePointText.setText(""+data.getIvite_point());
                invitePointText.setVisibility(View.VISIBLE);
            }else {
                invitePointText.setVisibility(View.GONE);
            }
        }

        if (taskLightNums == null) {
            taskLightNums = new ArrayList<>();
        }

        try {
            if (icons != null && icons.size() > 0) {
                if (taskLightNums.size() > 0) {
                    for (int index = 0; index < taskLightNums.size(); index++) {
                        icons.get(index).setUnreadNum(taskLightNums.get(index));

                    }

                } else {
                    for (MyIcon myIcon : icons) {
                        myIcon.setUnreadNum(0);
                    }
                }
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }



    }


    /**
     * The order matters. activityRef must exist before initViews, because buildIconList creates
     * intents from it. initViews builds the list before the subclass binds its views. loadAllData
     * comes last, because its callbacks write into all of those views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        activityRef = new WeakReference<>(getActivity());
        initViews(view);
        bindChildViews(view);
        loadAllData();

    }

    protected abstract void bindChildViews(View view);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (uriDialog != null && uriDialog.isShowing()) {
            uriDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * The task and invite labels use 16 when the language helper asks for small text, and 18
     * otherwise.
     */
    protected void initViews(View view) {
        headerView = view.findViewById(R.id.my_header);
        headerView.setOnClickListener(this);

        editView = view.findViewById(R.id.my_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityRef.get(), EditUserActivity.class);
                startActivity(intent);
            }
        });
        photoView = view.findViewById(R.id.my_photo);
        photoView.setOnClickListener(this);
        nicknameText = view.findViewById(R.id.my_nickname);
        nicknameText.setOnClickListener(this);
        followText = view.findViewById(R.id.my_follow_text);
        fansText = view.findViewById(R.id.my_fans_text);
        closeFriendText = view.findViewById(R.id.my_close_friend_text);
        closeFriendMenu = view.findViewById(R.id.my_close_friend_menu);
        followMenu = view.findViewById(R.id.my_follow_menu);
        fansMenu = view.findViewById(R.id.my_fans_menu);
        followMenu.setOnClickListener(this);
        fansMenu.setOnClickListener(this);
        closeFriendMenu.setOnClickListener(this);

        listView = view.findViewById(R.id.my_list_view);

        taskView = view.findViewById(R.id.my_task);
        taskIconView = view.findViewById(R.id.iv_task);
        taskText = view.findViewById(R.id.tv_task);
        taskPointText = view.findViewById(R.id.tv_task_point);
        taskView.setOnClickListener(this);
        inviteView = view.findViewById(R.id.my_invite);
        inviteIconView = view.findViewById(R.id.iv_invite);
        inviteText = view.findViewById(R.id.tv_invite);
        invitePointText = view.findViewById(R.id.tv_invite_point);
        inviteView.setOnClickListener(this);
        if (LanguageHelper.getInstance().needsSmallText()) {
            taskText.setTextSize(16);
            inviteText.setTextSize(16);
        } else {
            taskText.setTextSize(18);
            inviteText.setTextSize(18);
        }

        List<MyIcon> myIcons = null;
        try {
            // Reads the cached icon config. If it is missing, fails to parse or yields null,
            // myIcons stays null and the subclass receives null. A JsonSyntaxException is caught
            // and logged so the page still builds.
            String iconStrings = (String) UserLoginInfo.getInstance().getSpUtils().get("my_icon", "");
            MyIcons myIconsModels = new Gson().fromJson(iconStrings, MyIcons.class);
            if (null != myIconsModels) {
                if (UserLoginInfo.getInstance().getSex() == 1) {
                    //自己是男的
                    myIcons = myIconsModels.getBoy();
                } else {
                    //自己是女的
                    myIcons = myIconsModels.getGirl();
                }
                // The task and invite shortcuts are filled and made visible only when the config
                // contains them. The config's unread counts seed the point badges until task data
                // arrives.
                if(null!=myIconsModels.getTask()){
                    this.taskIcon = myIconsModels.getTask();
                    taskText.setText(taskIcon.getTitle());
                    if(taskIcon.getUnreadNum()>0){
                        taskPointText.setVisibility(View.VISIBLE);
                        taskPointText.setText(""+taskIcon.getUnreadNum());
                    }else {
                        taskPointText.setVisibility(View.GONE);
                    }
                    ImageLoader.loadImage(taskIconView,taskIcon.getIcon(), R.color.transparent);
                    taskView.setVisibility(View.VISIBLE);
                }
                if(null!=myIconsModels.getInvite()){
                    this.inviteIcon = myIconsModels.getInvite();
                    inviteText.setText(inviteIcon.getTitle());
                    if(inviteIcon.getUnreadNum()>0){
                        invitePointText.setVisibility(View.VISIBLE);
                        invitePointText.setText(""+inviteIcon.getUnreadNum());
                    }else {
                        invitePointText.setVisibility(View.GONE);
                    }
                    this.pageType = inviteIcon.getPage_type();
                    ImageLoader.loadImage(inviteIconView,inviteIcon.getIcon(), R.color.transparent);
                    inviteView.setVisibility(View.VISIBLE);
                }

            }
        } catch (JsonSyntaxException e) {
            AppLogger.getInstance().error(e);
        }
        // The subclass decides the final list, and that same instance backs the adapter.
        icons = buildIconList(myIcons);
        adapter = new MyIconAdapter(R.layout.my_item_icon_layout, icons);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyIcon icon = icons.get(position);
                if (icon.getIntent() != null) {
                    startActivity(icon.getIntent());
                } else if("task".equalsIgnoreCase(icon.getPage_type())){
                    Navigator.openPage(new WeakReference<>(activityRef.get()), "page_task", icon.getUri_param());
                    EventTracker.onEvent(Constants.EVENT_TASK_CENTER_CLICK);
                }else{
                        if ("invite".equals(icon.getUri_type())) {
                            openInviteDialog(icon);
                        } else {
                            Navigator.openPage(new WeakReference<>(activityRef.get()), icon.getUri_type(), icon.getUri_param());
                        }
                }

            }
        });
        setupRecyclerView(listView, adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_header:
            case R.id.my_photo:
            case R.id.my_nickname:
                Navigator.openUserInfo(activityRef.get(), UserLoginInfo.getInstance().getUid(),appface);
                break;
            case R.id.my_follow_menu:
                intent = new Intent(getActivity(), ContactListActivity.class);
                intent.putExtra("fans", "1");
                startActivity(intent);
                break;
            case R.id.my_fans_menu:
                intent = new Intent(getActivity(), ContactListActivity.class);
                intent.putExtra("fans", "2");
                startActivity(intent);
                break;
            case R.id.my_close_friend_menu:
                intent = new Intent(getActivity(), ContactListActivity.class);
                intent.putExtra("fans", "0");
                startActivity(intent);
                break;
            //点击到邀请好友
            case R.id.my_invite:

                // Only "invite" and "webview" page types act, in any case; any other value, or a
                // missing config, makes the tap do nothing.
                if(!TextUtils.isEmpty(this.pageType)&&null!=this.inviteIcon){
                    //invite、task、webview
                    if("invite".equalsIgnoreCase(this.pageType)){
                        openInviteDialog(this.inviteIcon);
                    }else if("webview".equalsIgnoreCase(this.pageType)){
                        Navigator.openPage(new WeakReference<>(activityRef.get()), this.inviteIcon.getUri_type(), this.inviteIcon.getUri_param());
                    }
                }
                break;
            case R.id.my_task:
                //任务中心
                //点击到任务中心
                if(null==this.taskIcon){
                    return;
                }
                Navigator.openPage(new WeakReference<>(activityRef.get()), "page_task", taskIcon.getUri_param());
                EventTracker.onEvent(Constants.EVENT_TASK_CENTER_CLICK);
                break;
        }
    }

    /**
     * The list has nested scrolling turned off, a fixed size and a vertical linear layout.
     */
    protected void setupRecyclerView(RecyclerView listView, RecyclerView.Adapter adapter) {
        listView.setNestedScrollingEnabled(false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        listView.setAdapter(adapter);
    }

    /**
     * Receives the icons parsed from the cached config, which may be null, and returns the list
     * that becomes icons. refreshIconTips reads the entry at size minus 3 of the result.
     */
    protected abstract List<MyIcon> buildIconList(List<MyIcon> myIcons);

    /**
     * Renders one row per MyIcon, and the list it renders is the same one as the fragment's icons
     * field.
     */
    private class MyIconAdapter extends BaseQuickAdapter<MyIcon, BaseViewHolder> {

        public MyIconAdapter(int layoutResId, List<MyIcon> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyIcon myIcon) {
            if (myIcon.getResId() > 0) {
                ImageLoader.loadResource((ImageView) helper.getView(R.id.my_item_icon),
                        myIcon.getResId(), true);
            }else{
                ImageLoader.loadImage((ImageView) helper.getView(R.id.my_item_icon),
                        myIcon.getIcon(), R.color.transparent);
            }

            if (helper.getAdapterPosition() == helper.getAdapter().getItemCount() - 1) {
                helper.setVisible(R.id.my_item_icon_line, false);
            } else {
                helper.setVisible(R.id.my_item_icon_line, true);
            }
            helper.setText(R.id.my_item_icon_title, myIcon.getTitle());
            if (myIcon.getTips() != null) {
                helper.setText(R.id.my_item_icon_tips, myIcon.getTips());
            } else {
                helper.setText(R.id.my_item_icon_tips, "");
            }

            TextView unreadView = helper.getView(R.id.my_item_icon_unread_view);
            if (myIcon.getUnreadNum() > 0) {
                unreadView.setVisibility(View.VISIBLE);
                String num = myIcon.getUnreadNum() + "";
                unreadView.setText(num);
            } else {
                unreadView.setVisibility(View.GONE);
            }
            if(myIcon.getUnreadNum()>0){
                helper.setGone(R.id.iv_go,false);
            }else {
                helper.setGone(R.id.iv_go,true);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
        }
    }
}
