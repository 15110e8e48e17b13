/*
 * Routes the app to its screens by building Android Intents, filling them with extras and starting
 * activities, either directly or from a key string passed to openPage. Banners, "my" icons and
 * system messages are each turned into one of these keys, and openPage then picks the target. The
 * class has no fields, so all shared state lives in singletons such as RoomInfoCache,
 * AgoraAVChatStateHelper, GroupMatchManager, UserLoginInfo and ActivityStack. Live-room entries
 * first call checkLiveAvailable, which shows a toast when it refuses. Tab jumps into HomeActivity
 * pass through a LiveCheckUtils confirmation while a live session is running. Some routes post to
 * the server first and only navigate from the response callback, dereferencing the WeakReference
 * context at that later moment.
 */
package com.brivovan.live.love.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.shopping.mygoods.MyShopActivity;
import com.zenroro.club.sv.shopping.shop.ShopActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.BannerRoomInfo;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.http.CustomServiceResponse;
import com.brivovan.live.keep.bean.http.HomePageVideoResponse;
import com.brivovan.live.keep.bean.http.MsgSystemOfficiResponse;
import com.brivovan.live.keep.bean.http.VerifyResponse;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.core.navigation.share.ShareAppDialog;
import com.brivovan.live.love.dynamic.activity.DynamicDetailActivity;
import com.brivovan.live.love.dynamic.activity.DynamicListActivity;
import com.brivovan.live.love.dynamic.activity.PictureSelectActivity;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.live.activity.CacheWebViewDialogActivity;
import com.brivovan.live.love.match.manager.GroupMatchManager;
import com.brivovan.live.love.mission.activity.MatchActivity;
import com.brivovan.live.love.find.activity.MyRelevantActivity;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.pay.activity.PayDetailActivity;
import com.brivovan.live.love.my.activity.EditUserActivity;
import com.brivovan.live.love.my.activity.HomePageVideoActivity;
import com.brivovan.live.love.my.activity.MyGreetingSetActivity;
import com.brivovan.live.love.my.activity.ReportActivity;
import com.brivovan.live.love.my.activity.UserDefaultAreaActivity;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.brivovan.live.love.my.price.PriceSettingActivity;
import com.brivovan.live.love.my.price.SuperiorGirlActivity;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.ui.activitys.appfaceauth.AppfaceAuthActivity;
import com.brivovan.live.ui.activitys.appfaceauth.AppfaceAuthResultActivity;
import com.brivovan.live.ui.activitys.login.RegActivity;
import com.brivovan.live.ui.activitys.sweet.SecretFriendActivity;
import com.brivovan.live.vlive.LiveRequestNewActivity;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.LivePrepareActivity;
import io.agora.vlive.ui.live.view.LiveStyle;
import io.agora.vlive.utils.LiveCheckUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers only; callers never create an instance, and each method reads the current screen
 * from ActivityStack or from the context it is handed.
 */
public class Navigator {
    /**
     * Opens UserInfoActivity for uid. The tracking type and source are added only when present, so
     * the receiving screen sees a missing extra rather than a null or empty value. For example,
     * openUserInfo passes a null trackingType, so no TRACKING_TYPE extra is written.
     */
    public static void openUserInfoTracked(Context mContext, int uid, String from, AppConstants.UserInfoTrackingType trackingType){
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra(IntentKeys.USER_ID,uid);
        if (trackingType != null){
            intent.putExtra(IntentKeys.TRACKING_TYPE, trackingType.getValue());
        }
        if (!TextUtils.isEmpty(from)){
            intent.putExtra(IntentKeys.FROM, from);
        }
        mContext.startActivity(intent);
    }
    /**
     * jumpType picks how the banner opens: 0 uses the cached web view with no top bar and a white
     * back button, 3 uses the plain web view with a top bar, and 10 uses the GET-mode web view.
     * For 4, the choice depends on the banner's ctype. Any other jumpType does nothing.
     */
    public static void handleBannerClick(WeakReference<Context> contextWeakReference, Banner banner, int jumpType){
        // Read once because every branch below takes its URL, page key or package id from this
        // room info.
        BannerRoomInfo bannerInfo = banner.getRoominfo();

        if (jumpType == 0){
            openCacheWebView(contextWeakReference.get(),banner.getTitle(),bannerInfo.getUrl());
        } else if (jumpType == 3){
            openWebView(contextWeakReference.get(),banner.getTitle(),bannerInfo.getUrl());
        } else if (jumpType == 10) {
            openWebViewGet(contextWeakReference.get(),banner.getTitle(),bannerInfo.getUrl(),true);
        } else if (jumpType == 4){
            // For jumpType 4, ctype decides the action: 2 opens a user profile, 4 opens an in-app
            // page keyed by the URL field, 5 hands the URL to the system, and 6 opens an app-store
            // page. Any other ctype value, like 0 and 1, falls through with no action.
            if (banner.getCtype() == 0 || banner.getCtype() == 1){
                // ctype 0/1 不做跳转
            } else if (banner.getCtype() == 2){
                // tuid arrives as a string and must be a decimal integer, because Integer.valueOf
                // throws NumberFormatException on anything else before the profile opens.
                openUserInfo(contextWeakReference.get(),Integer.valueOf(banner.getRoominfo().getTuid()),null);
            } else if (banner.getCtype() == 4){
                // The exact keys "app_rank" and "app_task" are checked before the ".apk" suffix
                // test, so a URL such as ".../game.apk" reaches download_file, which openPage
                // sends to an external viewer. Anything else is used as the openPage type with the
                // banner's param as its argument.
                if ("app_rank".equals(bannerInfo.getUrl())){
                    openH5WebView(contextWeakReference.get(),"", UserLoginInfo.getInstance().getNewrank_url(),false, true);
                } else if ("app_task".equals(bannerInfo.getUrl())){
                    openPage(contextWeakReference,"task",null);
                } else if (bannerInfo.getUrl().endsWith(".apk")){
                    openPage(contextWeakReference,"download_file",bannerInfo.getUrl());
                } else {
                    openPage(contextWeakReference,bannerInfo.getUrl(),bannerInfo.getParam());
                }
            } else if (banner.getCtype() == 5){
                // ctype 5 starts a generic ACTION_VIEW on the raw URL, so the system chooses which
                // installed app handles it.
                Uri uri = Uri.parse(bannerInfo.getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                contextWeakReference.get().startActivity(it);
            } else if (banner.getCtype() == 6){
                Uri uri = Uri.parse("market://details?id=" + bannerInfo.getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);

                // When no installed app handles the market scheme, startActivity throws
                // ActivityNotFoundException, and this is turned into a toast instead of a crash.
                try {
                    contextWeakReference.get().startActivity(it);
                }catch (ActivityNotFoundException e){
                    CommonUtils.showToast(R.string.market_not_installed);
                }
            }

        }

    }

    /**
     * Returns true when a new live room, call or match may start, and shows a single toast
     * otherwise. type selects which conflicts count. Types 1 and 4 apply the same test as 2 but
     * free the camera first. Types 3 and 5 also free the camera but ignore any group match. Type 6
     * counts a chat only while it is connected. Every other type also refuses while a floating
     * window exists. As an example, type 2 with no chat info and no match, but isInChat true,
     * returns false with the chat message.
     */
    public static boolean checkLiveAvailable(int type){
        // The default toast text. It is switched to chatMsg only when the refusal comes from
        // isInChat rather than from a chat, match or floating window.
        String toastMsg = CommonUtils.getString(R.string.float_window_msg);
        String chatMsg = CommonUtils.getString(R.string.chat_msg);
        // Starts true, and every branch can only clear it, so a type with no matching condition is
        // allowed.
        boolean re = true;
        if (type == 2){
            // An existing chat record or a pending group match blocks type 2 at once. isInChat is
            // consulted only when neither exists.
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() != null || (GroupMatchManager.getInstance().getMatchInfo() != null)){
                re = false;
            }else {
                //处于音视频聊天是不允许继续开启的
                if (AgoraAVChatStateHelper.getInstance().isInChat()){
                    re = false;
                    toastMsg = chatMsg;
                }
            }
        } else if (type == 1){
            // The camera is released before the checks run, so it is freed even when the answer is
            // false.
            AgoraManager.getInstance().releaseCamera();
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() != null || (GroupMatchManager.getInstance().getMatchInfo() != null)){
                re = false;
            }else {
                if (AgoraAVChatStateHelper.getInstance().isInChat()){
                    toastMsg = chatMsg;
                    re = false;
                }
            }
        } else if(type == 3){
            //处于音视频聊天是不允许继续开启的
            AgoraManager.getInstance().releaseCamera();
            // Type 3 checks only the chat record, so a running group match does not block it.
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() != null ){
                re = false;
            }else {

                if (AgoraAVChatStateHelper.getInstance().isInChat()) {
                    re = false;
                    toastMsg = chatMsg;
                }
            }
        }else if (type == 4){
            //处于音视频聊天是不允许继续开启的
            AgoraManager.getInstance().releaseCamera();
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() != null || (GroupMatchManager.getInstance().getMatchInfo() != null)) {
                re = false;

            }else {

                if (AgoraAVChatStateHelper.getInstance().isInChat()) {
                    re = false;
                    toastMsg = chatMsg;
                }
            }
        }else if (type == 5){
            //处于音视频聊天是不允许继续开启的
            AgoraManager.getInstance().releaseCamera();
            // Type 5 repeats the type 3 test: a group match is not consulted.
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() != null ){
                re = false;
            }else {

                if (AgoraAVChatStateHelper.getInstance().isInChat()) {
                    re = false;
                    toastMsg = chatMsg;
                }
            }
        }else if (type == 6){
            //处于音视频聊天是不允许继续开启的
            AgoraManager.getInstance().releaseCamera();
            // Type 6 ignores a chat record unless the connection is up, and never consults
            // isInChat. Its refusal therefore always shows the floating-window message.
            if ((AgoraAVChatStateHelper.getInstance().isConnected() && AgoraAVChatStateHelper.getInstance().getChatInfo() != null) || (GroupMatchManager.getInstance().getMatchInfo() != null)) {
                re = false;
            }
        }else {
            // The fallback for any unlisted type (0, 7 and so on) also refuses while RoomInfoCache
            // holds a floating window view. isInChat is checked only once all three are absent.
            if (AgoraAVChatStateHelper.getInstance().getChatInfo() == null && GroupMatchManager.getInstance().getMatchInfo() == null && RoomInfoCache.getInstance().getFloatingWindowView() == null){
                if (AgoraAVChatStateHelper.getInstance().isInChat()){
                    toastMsg = chatMsg;
                    re = false;
                }
            } else {
                re = false;
            }
        }
        // A single toast is shown at the end, whichever branch cleared the flag.
        if (!re){
            CommonUtils.showToast(toastMsg);
        }
        return re;
    }



    /**
     * Creates a room as client role 2 through LiveOnActivity, passing the style's type as
     * room_live_type. Nothing opens when checkLiveAvailable(2) refuses, and in that case the user
     * sees its toast.
     */
    public static void startLiveOn(WeakReference<Context> contextWeakReference, String from, LiveStyle style) {
        if (checkLiveAvailable(2)) {
            Intent intent = new Intent(contextWeakReference.get(), LiveOnActivity.class);
            intent.putExtra(IntentKeys.CLIENT_ROLE, 2);
            intent.putExtra("create-room", true);
            intent.putExtra("room_live_type",style.getType());
            // The bundle stays empty here. startLiveOnWithData uses the same BUNDLE key to carry
            // the room data.
            Bundle bundle = new Bundle();
            intent.putExtra(IntentKeys.BUNDLE, bundle);
            // The source tag is written only when given, so its absence and null look the same to
            // the receiver.
            if (from != null){
                intent.putExtra("from", from);
            }
            contextWeakReference.get().startActivity(intent);
        }
    }
    /**
     * Launches the detail screen for result code 103 from the current activity, so that activity's
     * onActivityResult receives the outcome. It returns early when the current screen is already
     * DynamicDetailActivity, so details never stack on details. The slide-in transition is applied
     * after the start call.
     */
    public static void openDynamicDetail(int type, Dynamic dynamic , int position){
        Activity activity = ActivityStack.getCurrentActivity();
        // Compares the exact class, so a subclass of DynamicDetailActivity would not count as
        // already open.
        if (activity.getClass().equals(DynamicDetailActivity.class)){
            return;
        }
        Intent intent=new Intent(activity,DynamicDetailActivity.class);
        intent.putExtra(Constants.KEY_DYNAMIC, dynamic);
        intent.putExtra("position", position);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent,103);
        ActivityTransition.overrideSlideIn(activity);
    }

    /**
     * A thin alias: it runs the same availability check and room-owner setup as startLivePrepare.
     */
    public static void openStartLive(WeakReference<Context> context){
        startLivePrepare(context);
    }

    /**
     * Goes through openPage's "pay" route with a null param, so PaySelector.open receives an
     * Intent with no tab extra.
     */
    public static void openRecharge(){
        openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), "pay", null);
    }

    /**
     * Goes through openPage's "pay_dialog" route. That branch ignores the wrapped context and uses
     * the current activity inside openPayDialog.
     */
    public static void openWallet(){
        openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), "pay_dialog", null);
    }

    /**
     * Returns a bare HomeActivity Intent, and callers add extras such as jump_key themselves.
     */
    public static Intent getHomeIntent(Context context){
        return new Intent(context, HomeActivity.class);
    }

    /**
     * Fetches the home-page video data, then either opens HomePageVideoActivity, prompts for face
     * verification, or shows the server message. A fast repeat tap is dropped before any request
     * is sent. Navigation happens in the callback, so the context is dereferenced only when the
     * response arrives.
     */
    private static void openHomePageVideo(WeakReference<Context> context){
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.HOMEPAGE_VIDEO), new RequestParams(params), new JSONHttpResponseHandler(HomePageVideoResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The cast is done once up front because both the success branch and the
                // verification dialog read the typed data.
                final HomePageVideoResponse homePageVideoResponse = (HomePageVideoResponse) response;
                // Opening the video screen needs result 1 and non-null data. Result 1 with null
                // data falls through to the final else and shows the message as a toast.
                if (response.getResult() == 1 && homePageVideoResponse.getData()!= null) {
                    Intent intent = new Intent(context.get(), HomePageVideoActivity.class);
                    intent.putExtra("data",homePageVideoResponse.getData());
                    context.get().startActivity(intent);
                }else if(homePageVideoResponse.getResult() == 400041){
                    // For result 400041 the server message is shown in a dialog that cannot be
                    // dismissed by back or outside touch. The user must pick verify or cancel.
                    ConfirmDialog dialog = new ConfirmDialog(context.get());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(homePageVideoResponse.getMsg());
                    dialog.setPositiveButton(CommonUtils.getString(R.string.to_verify),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent intent ;
                            // A realpersonverify of 2 goes to the result screen. Any other value
                            // opens the auth screen and passes realpersoncomplete along.
                            if(homePageVideoResponse.getData().getRealpersonverify() == 2){
                                intent = new Intent(context.get(), AppfaceAuthResultActivity.class);
                            }else{
                                intent = new Intent(context.get(), AppfaceAuthActivity.class);
                                intent.putExtra("realpersoncomplete",homePageVideoResponse.getData().getRealpersoncomplete());
                            }
                            context.get().startActivity(intent);
                            // Dismissed after the start call, so the dialog stays up until the
                            // next screen has been requested.
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(CommonUtils.getString(R.string.cancel),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

        });
    }

    /**
     * Looks up the target user's room info only to obtain a nickname, then starts the text chat
     * with the same uid string. A result other than 1, or missing data, ends silently without a
     * toast.
     */
    private static void openImChat(WeakReference<Context> contextWeakReference,String uid){
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.USER_ID,uid);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_ROOM_INFO), new RequestParams(params), new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse response1 = (ToUserRoomInfoResponse)response;
                    if (response1.getData() != null){
                        ChatLauncher.startChat(contextWeakReference.get(), uid,null,response1.getData().getNickname());
                    }
                }
            }

        });
    }

    /**
     * Asks the server for the face-verification status, stores realpersoncomplete in UserSession,
     * and then picks the screen. A realpersonverify of 1 or 2 goes to the result screen; any other
     * value goes to the auth screen. A fast repeat tap is dropped before the request.
     */
    private static void openFaceAuth(WeakReference<Context> context){
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.VERIFY_STATUS), new RequestParams(params), new JSONHttpResponseHandler(VerifyResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                   VerifyResponse verifyResponse = (VerifyResponse)response;
                   if(verifyResponse.getData() != null){
                       // Saved before branching, so the session holds the latest value whichever
                       // screen opens.
                       UserSession.getInstance().setRealPersonComplete(verifyResponse.getData().getRealpersoncomplete());
                       int realpersonverify = verifyResponse.getData().getRealpersonverify();
                       if(realpersonverify == 1 || realpersonverify == 2){
                           Intent intent = new Intent(context.get(), AppfaceAuthResultActivity.class);
                           context.get().startActivity(intent);
                       }else{
                           Intent intent = new Intent(context.get(), AppfaceAuthActivity.class);
                           intent.putExtra("realpersoncomplete",verifyResponse.getData().getRealpersoncomplete());
                           context.get().startActivity(intent);
                       }
                   }
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

        });
    }

    /**
     * Precedence: an explicit Intent on the icon wins, then a page_type of "task", then the
     * uri_type keys. Anything unmatched is passed to openPage as uri_type with uri_param.
     */
    public static void handleMyIcon(Context context,MyIcon myIcon){
        if (myIcon.getIntent() != null){
            context.startActivity(myIcon.getIntent());
        }else if("task".equalsIgnoreCase(myIcon.getPage_type())){
            openPage(new WeakReference<>(context),"page_task",myIcon.getUri_param());
            EventTracker.onEvent(Constants.EVENT_MY_TASK);
        }else if ("invite".equals(myIcon.getUri_type())){
            // invite 在此不做处理
        }else if ("close_friend".equals(myIcon.getUri_type())) {
            context.startActivity(new Intent(context, SecretFriendActivity.class));
            String SWEET_FRIEND_FILE = "file_settings";
            // Opening the close-friends screen also overwrites the sweet_friend_point_appface
            // entry in the file_settings preferences with an empty string.
            SharedPrefs.getInstance(context, SWEET_FRIEND_FILE).putString("sweet_friend_point_appface", "");
        } else {
            openPage(new WeakReference<>(context),myIcon.getUri_type(),myIcon.getUri_param());
        }
    }

    /**
     * Opens the live preparation screen as room owner and client role 2, but only when
     * checkLiveAvailable(2) allows it. openPage's "app_live" branch sends the same extras without
     * that check.
     */
    public static void startLivePrepare(WeakReference<Context> context ){
        if(checkLiveAvailable(2)){
            Intent intent = new Intent(context.get(), LivePrepareActivity.class);
            intent.putExtra("is-room-owner", true);
            intent.putExtra("create-room",true);
            // Concatenation with an empty string turns the int uid into the string extra the
            // receiver reads. For example, 1234 becomes "1234".
            intent.putExtra("room-owner-id", "" + UserLoginInfo.getInstance().getUid());
            intent.putExtra(IntentKeys.CLIENT_ROLE,2);
            context.get().startActivity(intent);
        }
    }

    /**
     * Enters a live room, reusing a floating room when possible. A cleared or null context ends
     * the call at once. When RoomInfoCache already holds a room, a null target or a target with
     * the same id (case-insensitive) restarts the existing player instead of opening a new one.
     * Any other target first logs out of the cached room. For example, cached "A12" with target
     * "a12" restarts, while target "B7" logs out and then calls startLiveOnWithData.
     */
    public static void openRoom(WeakReference<Context> context, HallMasterData masterData,boolean fromWindow){
        if (context == null || context.get() == null){
            return;
        }
        String from = null;
        if (fromWindow){
            // Entry from the floating window is tagged with source "3". Other entries pass a null
            // source, which startLiveOnWithData then omits.
            from = "3";
        }
        if (!TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid())) {
            if (masterData == null || RoomInfoCache.getInstance().getRoomid().equalsIgnoreCase(masterData.getRoomid())) {
                if (masterData != null) {
                    // Passing masterData lets the restarted player receive the caller's data.
                    // Without it, the cached state alone is used.
                    RoomInfoCache.getInstance().onRestartRoomPlayerActivity(context, masterData);
                } else {
                    RoomInfoCache.getInstance().onRestartRoomPlayerActivity(context);
                }
                return;
            } else {
                // The old floating room must be left before a different room starts, otherwise two
                // rooms would be held at once.
                RoomInfoCache.getInstance().logoutFloatRoom();
            }
        }

        startLiveOnWithData(context,masterData,fromWindow,from);

    }

    /**
     * Opens LiveOnActivity with the room data in a Bundle, after checkLiveAvailable(2) passes.
     * room_live_type comes from the data, or is 1 when masterData is null.
     */
    public static void startLiveOnWithData(WeakReference<Context> context, HallMasterData masterData, boolean fromWindow, String from){
        if (checkLiveAvailable(2)) {
            Intent intent = new Intent(context.get(), LiveOnActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKeys.DATA, masterData);
            intent.putExtra(IntentKeys.BUNDLE, bundle);
            intent.putExtra("fromWindow", fromWindow);
            if (masterData != null){
                intent.putExtra("room_live_type", masterData.getLive_type());
            }else {
                intent.putExtra("room_live_type", 1);
            }
            if (from != null){
                intent.putExtra("from", from);
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application context. An Activity context keeps the
            // default task.
            if (!(context.get() instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.get().startActivity(intent);
        }
    }

    /**
     * Only messages with a non-empty URL do anything. For cat 300 the URL is an in-app key; for
     * cat 302 it is a web address shown in CacheWebViewActivity with the message title. Other
     * categories are ignored.
     */
    public static void handleSystemMsg(WeakReference<Context> context,MsgSystemOfficiResponse.MsgSystem msgSystem){
        if (msgSystem == null){
            return;
        }

        if (!TextUtils.isEmpty(msgSystem.getUrl())) {
            Intent intent = null;
            if (msgSystem.getCat() == 300) {
                // Keys handled through openPage start their own screen and leave intent null, so
                // the final start below is skipped for them.
                if (msgSystem.getUrl().equals("app_faceEdit")) {
                    intent = new Intent(context.get(), EditUserActivity.class);
                } else if (msgSystem.getUrl().equals("app_task")) {
                    openPage(context,"task",null);
                } else if (msgSystem.getUrl().equals("app_walletRecord")) {
                    intent = new Intent(context.get(), PayDetailActivity.class);
                } else if (msgSystem.getUrl().equals("app_shoolCenter")) {
                    intent = new Intent(context.get(), CacheWebViewActivity.class);
                    intent.putExtra("title", CommonUtils.getString(R.string.my_level));
                    // The "app_shoolCenter" key ignores the message URL and opens the level page
                    // built from ApiUrls.MY_LEVEL.
                    intent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.MY_LEVEL));
                } else if (msgSystem.getUrl().equals("sweet_circle")) {
                    intent = new Intent(context.get(), DynamicListActivity.class);
                    String DYNAMIC_FILE = "file_settings";
                    // Opening the dynamic list also overwrites the dynamic_point_appface entry in
                    // file_settings with an empty string.
                    SharedPrefs.getInstance(context.get(), DYNAMIC_FILE).putString("dynamic_point_appface", "");
                } else if (msgSystem.getUrl().equals("autosayhi")) {
                    intent = new Intent(context.get(), MyGreetingSetActivity.class);
                } else {
                    // Unknown cat-300 keys are forwarded with the message value as param. openPage
                    // returns without action for keys it does not know.
                    openPage(context,msgSystem.getUrl(),msgSystem.getValue());
                }
            } else if (msgSystem.getCat() == 302) {
                intent = new Intent(context.get(), CacheWebViewActivity.class);
                intent.putExtra(IntentKeys.URL, msgSystem.getUrl());
                intent.putExtra("title", msgSystem.getTitle());
            }
            // Null here means either a branch that navigated through openPage or a category other
            // than 300 or 302.
            if (intent != null){
                context.get().startActivity(intent);
            }
        }

    }





    /**
     * Dispatches an action key to a screen. An empty key, or one not listed, returns with no
     * effect. Each branch either navigates itself and returns, or assigns intent and falls through
     * to the single startActivity at the end. HomeActivity branches select a tab through jump_key.
     * While LiveCheckUtils reports an active live session, they show a tips dialog instead, and
     * HomeActivity starts only on confirm. Cancel does nothing.
     */
    public static void openPage(WeakReference<Context> contextWeakReference,String type, String param){
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = null;
        if ("request_live".equals(type)){
            // Falls through to the final start with no extras.
            intent = new Intent(contextWeakReference.get(), LiveRequestNewActivity.class);
        } else if ("create_dynamic".equals(type)) {
            // "create_dynamic" lands on the HomeActivity "match" tab, the same jump_key the
            // MatchActivity route does not use.
            intent = new Intent(contextWeakReference.get(), HomeActivity.class);
            if (LiveCheckUtils.checkCurrentLiveStatus()) {
                // A final copy of the Intent so the anonymous callback can capture it. The
                // jump_key extra is added only when the user confirms.
                final Intent target = intent;
                LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                    @Override
                    public void confirm() {
                        target.putExtra("jump_key", "match");
                        contextWeakReference.get().startActivity(target);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                return;
            }
            // No live session is running, so the extra is set directly and the final start runs
            // without a dialog.
            intent.putExtra("jump_key", "match");


        } else if ("daily_award".equals(type)) {
            // param is the page URL shown in the dialog-style web view, with an empty title.
            openCacheWebViewDialog(contextWeakReference.get(), "", param);
            return;
        } else if ("magic_mall".equals(type)) {
            intent = new Intent(contextWeakReference.get(), ShopActivity.class);
            // An empty param defaults pageType to "0". The value is always sent as a string, for
            // example "2" stays "2".
            if (TextUtils.isEmpty(param)) {
                param = "0";
            }
            intent.putExtra("pageType", param);
        } else if ("my_shops".equals(type)) {
            intent = new Intent(contextWeakReference.get(), MyShopActivity.class);
            if (TextUtils.isEmpty(param)) {
                param = "0";
            }
            intent.putExtra("pageType", param);
        } else if ("shareApp".equals(type)) {
            // param must be "first@second" with both parts non-empty. For example, "X@Y" shows the
            // dialog with "X" and "Y". "X@" splits to one element because split drops trailing
            // empty strings, and "@Y" has an empty first part, so both return without a dialog.
            final String[] shareParts = TextUtils.isEmpty(param) ? new String[0] : param.split("@");
            if (shareParts.length < 2 || TextUtils.isEmpty(shareParts[0]) || TextUtils.isEmpty(shareParts[1])) {
                return;
            }
            // The dialog is built on the UI thread and attached to the current activity, not the
            // passed context.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareAppDialog shareAppDialog = new ShareAppDialog(ActivityStack.getCurrentActivity(), shareParts[0], shareParts[1]);
                    shareAppDialog.show();
                    shareAppDialog.setOnShareListener(new ShareAppDialog.OnShareListener() {
                    });
                }
            });
             return;
        } else if ("jump_activity".equals(type)) {
            // param is a class name. ComponentName(Context, String) pairs it with the current
            // activity's package, so only activities inside this app's package are reached this
            // way.
            ComponentName mComponentName = new ComponentName(ActivityStack.getCurrentActivity(), param);
            intent = new Intent();
            intent.setComponent(mComponentName);
            contextWeakReference.get().startActivity(intent);
            return;
        } else if ("invitation".equals(type)) {
            // param is the invitation URL, opened without a top bar and with a white back button.
            openH5WebView(contextWeakReference.get(), "", param, false, true);
            return;
        } else if ("party_tab".equals(type)) {
            intent = new Intent(contextWeakReference.get(), HomeActivity.class);
            if (LiveCheckUtils.checkCurrentLiveStatus()) {
                final Intent target = intent;
                LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                    @Override
                    public void confirm() {
                        target.putExtra("jump_key", "party_tab");
                        contextWeakReference.get().startActivity(target);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                return;
            }
            intent.putExtra("jump_key", "party_tab");



        } else if ("live".equals(type)) {
            // param is a room id. A HallMasterData carrying only that id is passed to openRoom
            // with the current activity as context. An empty param does nothing.
            if (!TextUtils.isEmpty(param)) {
                HallMasterData masterData = new HallMasterData();
                masterData.setRoomid(param);
                WeakReference<Context> contextWeakReference1 = new WeakReference<>(ActivityStack.getCurrentActivity());
                openRoom(contextWeakReference1, masterData, false);
                return;
            } else {
                return;
            }
        } else if ("live_or_tab".equals(type)) {
            // With a room id this behaves exactly like "live". Without one it opens the party tab,
            // including the live-session confirmation.
            if (!TextUtils.isEmpty(param)) {
                HallMasterData masterData = new HallMasterData();
                masterData.setRoomid(param);
                WeakReference<Context> contextWeakReference1 = new WeakReference<>(ActivityStack.getCurrentActivity());
                openRoom(contextWeakReference1, masterData, false);
                return;
            } else {
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                if (LiveCheckUtils.checkCurrentLiveStatus()) {
                    final Intent target = intent;
                    LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                        @Override
                        public void confirm() {
                            target.putExtra("jump_key", "party_tab");
                            contextWeakReference.get().startActivity(target);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                    return;
                }
                intent.putExtra("jump_key", "party_tab");

            }
        } else if ("app_live".equals(type)) {
            // Starts the preparation screen directly with room-owner extras and skips
            // checkLiveAvailable.
            intent = new Intent(contextWeakReference.get(), LivePrepareActivity.class);
            intent.putExtra("is-room-owner", true);
            intent.putExtra("create-room", true);
            intent.putExtra("room-owner-id", "" + UserLoginInfo.getInstance().getUid());
            intent.putExtra(IntentKeys.CLIENT_ROLE, 2);
            contextWeakReference.get().startActivity(intent);
            return;
        } else if ("userdynamic".equals(type)) {
            intent = new Intent(contextWeakReference.get(), DynamicDetailActivity.class);
            // The id is sent as a string. Concatenation turns a null param into the text "null".
            intent.putExtra("dynamic_id", "" + param);

        } else if ("pay".equals(type) || "app_pay".equals(type)) { // 充值
            // The empty Intent only carries the optional tab number, and PaySelector.open decides
            // which screen to use. A non-numeric param makes Integer.valueOf throw.
            intent = new Intent();
            if (!TextUtils.isEmpty(param)) {
                intent.putExtra("tab", Integer.valueOf(param));
            }
            PaySelector.open(contextWeakReference.get(), intent);
            return;
        } else if ("walletrecord".equals(type)) { // 我的钱包
            contextWeakReference.get().startActivity(new Intent(contextWeakReference.get(), PayDetailActivity.class));
            return;
        } else if ("userinfo".equals(type)) {
            // param must be a decimal user id, since Integer.valueOf throws NumberFormatException
            // otherwise.
            openUserInfo(contextWeakReference.get(), Integer.valueOf(param), null);
            return;
        } else if ("rank".equals(type)) {
            // "rank" ignores param and uses the ranking URL stored in UserLoginInfo.
            openH5WebView(contextWeakReference.get(), "", UserLoginInfo.getInstance().getNewrank_url(), false, true);
            return;
        } else if ("task".equals(type)) {
            // "task" ignores param and uses the task URL built from ApiUrls.TASK.
            openH5WebView(contextWeakReference.get(), "", ApiUrls.getUrl(ApiUrls.TASK), false, true);
            return;
        } else if ("useredit".equals(type)) {
            intent = new Intent(contextWeakReference.get(), EditUserActivity.class);
        } else if ("match".equals(type)) {
            intent = new Intent(contextWeakReference.get(), MatchActivity.class);
        } else if ("gmatch".equals(type)) {
            // The group match starts without any screen change and without using the context.
            GroupMatchManager.getInstance().startMatch();
            return;
        } else if ("bind_phone".equals(type)) {
            intent = new Intent(contextWeakReference.get(), RegActivity.class);
            // RegActivity is reused in bind mode through the "bind" flag.
            intent.putExtra("bind", true);
        } else if ("ext_browser".equals(type) || "download_file".equals(type)) {
            // param is handed to an external app as a VIEW URI. Both an external link and a file
            // download go this way.
            Uri uri = Uri.parse(param);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            contextWeakReference.get().startActivity(it);
            return;
        } else if ("webview".equals(type)) {
            // "webview" shows a top bar with the details title. "webviewget" below uses GET mode
            // with an empty title, and "full_webview" uses the full-screen flag.
            openWebView(contextWeakReference.get(), CommonUtils.getString(R.string.details), param);
            return;
        } else if ("webviewget".equals(type)) {
            openWebViewGet(contextWeakReference.get(), "", param, true);
            return;
        } else if ("full_webview".equals(type)) {
            openFullWebView(contextWeakReference.get(), CommonUtils.getString(R.string.details), param);
            return;
        } else if ("jump_contact".equals(type)) {
            intent = new Intent(contextWeakReference.get(), MyRelevantActivity.class);
        } else if ("usercenter".equals(type)) {
            intent = new Intent(contextWeakReference.get(), HomeActivity.class);
            if (LiveCheckUtils.checkCurrentLiveStatus()) {
                final Intent target = intent;
                LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                    @Override
                    public void confirm() {
                        target.putExtra("jump_key", "my");
                        contextWeakReference.get().startActivity(target);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                return;
            }
            intent.putExtra("jump_key", "my");

        } else if ("imchat".equals(type)) {
            // A user id in param fetches the nickname over the network before chatting. Without
            // one, the message tab opens.
            if (!TextUtils.isEmpty(param)) {
                openImChat(contextWeakReference, param);
                return;
            } else {
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                if (LiveCheckUtils.checkCurrentLiveStatus()) {
                    final Intent target = intent;
                    LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                        @Override
                        public void confirm() {
                            target.putExtra("jump_key", "msg");
                            contextWeakReference.get().startActivity(target);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                    return;
                }
                intent.putExtra("jump_key", "msg");


            }
        } else if ("imchat_msg".equals(type)) {
            // Always opens the message tab, without looking at param.
            intent = new Intent(contextWeakReference.get(), HomeActivity.class);
            if (LiveCheckUtils.checkCurrentLiveStatus()) {
                final Intent target = intent;

                LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                    @Override
                    public void confirm() {
                        target.putExtra("jump_key", "msg");
                        contextWeakReference.get().startActivity(target);
                    }

                    @Override
                    public void cancel() {
                    }
                };

                LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);

                return;
            }
            intent.putExtra("jump_key", "msg");

        } else if ("recommend".equals(type)) {
            intent = new Intent(contextWeakReference.get(), HomeActivity.class);
            if (LiveCheckUtils.checkCurrentLiveStatus()) {
                final Intent target = intent;
                LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                    @Override
                    public void confirm() {
                        target.putExtra("jump_key", "recommend");
                        contextWeakReference.get().startActivity(target);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                return;
            }
            intent.putExtra("jump_key", "recommend");

        } else if ("dynamic".equals(type)) {
            // "dynamic" is an alias that reuses the whole "recommend" branch, confirmation dialog
            // included.
            openPage(contextWeakReference,"recommend",null);
            return;
        } else if ("imchat_video".equals(type)) {
            // param must be "a,b" with both parts non-empty. For example, "12,abc" passes "12" and
            // "abc" as the second and fourth arguments of startAvChat. A missing or short param
            // opens the recommend tab instead.
            String[] ids = TextUtils.isEmpty(param) ? new String[0] : param.split(",");
            if (ids.length >= 2 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                ChatLauncher.startAvChat(contextWeakReference.get(), ids[0], null, ids[1], AgoraAVChatType.VIDEO);
                return;
            } else {
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                if (LiveCheckUtils.checkCurrentLiveStatus()) {
                    final Intent target = intent;
                    LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                        @Override
                        public void confirm() {
                            target.putExtra("jump_key", "recommend");
                            contextWeakReference.get().startActivity(target);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                    return;
                }
                intent.putExtra("jump_key", "recommend");

            }
        } else if ("imchat_audio".equals(type)) {
            // The same "a,b" format as the video branch, but it starts an audio call.
            String[] ids = TextUtils.isEmpty(param) ? new String[0] : param.split(",");
            if (ids.length >= 2 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                ChatLauncher.startAvChat(contextWeakReference.get(), ids[0], null, ids[1], AgoraAVChatType.AUDIO);
                return;
            } else {
                intent = new Intent(contextWeakReference.get(), HomeActivity.class);
                if (LiveCheckUtils.checkCurrentLiveStatus()) {
                    final Intent target = intent;
                    LiveCheckUtils.LiveTipsCallBack callBack = new LiveCheckUtils.LiveTipsCallBack() {
                        @Override
                        public void confirm() {
                            target.putExtra("jump_key", "recommend");
                            contextWeakReference.get().startActivity(target);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    LiveCheckUtils.showLiveTipsDialog(contextWeakReference, callBack);
                    return;
                }
                intent.putExtra("jump_key", "recommend");

            }
        } else if ("appface_auth".equals(type)) {
            // Without a param, the current status is fetched from the server first. With one, the
            // auth screen opens at once, and param is parsed as the integer realpersoncomplete.
            if (TextUtils.isEmpty(param)) {
                openFaceAuth(contextWeakReference);
                return;
            } else {
                intent = new Intent(contextWeakReference.get(), AppfaceAuthActivity.class);
                intent.putExtra("realpersoncomplete", Integer.valueOf(param));
            }

        } else if ("appface_auth_check".equals(type)) {
            intent = new Intent(contextWeakReference.get(), AppfaceAuthResultActivity.class);

        } else if ("report".equals(type)) {
            intent = new Intent(contextWeakReference.get(), ReportActivity.class);
            // The reported user id is passed through as a string, without parsing.
            intent.putExtra("touid", param);
        } else if ("ext_market".equals(type)) {
            // param is a package id. When no app store is installed, the user gets a toast instead
            // of an ActivityNotFoundException crash.
            Uri uri = Uri.parse("market://details?id=" + param);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                contextWeakReference.get().startActivity(it);
            } catch (ActivityNotFoundException e) {
                CommonUtils.showToast(R.string.market_not_installed);
            }
            return;
        } else if ("price_setting".equals(type)) {
            intent = new Intent(contextWeakReference.get(), PriceSettingActivity.class);
        } else if ("superior_verify".equals(type)) {
            intent = new Intent(contextWeakReference.get(), SuperiorGirlActivity.class);
        } else if ("defaultLocation".equals(type)) {
            intent = new Intent(contextWeakReference.get(), UserDefaultAreaActivity.class);
        } else if ("pay_dialog".equals(type)) { // 充值弹窗
            // Uses the current activity from ActivityStack, not contextWeakReference.
            openPayDialog();
            return;
        } else if ("page_ranking".equals(type) || "page_task".equals(type)) {
            // Both keys treat param as the URL to load.
            openH5WebView(contextWeakReference.get(), "", param, false, true);
            return;
        } else if ("autosayhi".equals(type)) {
            intent = new Intent(contextWeakReference.get(), MyGreetingSetActivity.class);
        } else if ("homepage_video".equals(type)) {
            // Navigation happens in the network callback, guarded by the fast-double-click check
            // inside.
            openHomePageVideo(contextWeakReference);
            return;
        } else if ("jump_create_video_dynamic".equals(type)) {
            // 创建动态
            openPictureSelect(false, 3, null);
            return;
        } else {
            // Unknown keys are ignored silently.
            return;
        }
        // Every branch that reaches this line has already assigned a non-null intent. All other
        // branches returned earlier.
        contextWeakReference.get().startActivity(intent);
    }




    /**
     * The same flags as openH5WebView(context, title, url, false, true): no top bar and a white
     * back button.
     */
    private static void openCacheWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, CacheWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(IntentKeys.URL, url);
        intent.putExtra("showTop", false);
        intent.putExtra("whiteBack", true);
        context.startActivity(intent);
    }


    /**
     * Opens the dialog-styled web view, using the page's own title through h5_title. When a
     * current activity exists, the fade-in transition is applied to it after starting.
     */
    private static void openCacheWebViewDialog(Context context, String title, String url) {
        Intent intent = new Intent(context, CacheWebViewDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("h5_title", true);
        intent.putExtra(IntentKeys.URL, url);
        context.startActivity(intent);
        if (ActivityStack.getCurrentActivity() != null){
            ActivityTransition.overrideFadeIn(ActivityStack.getCurrentActivity());
        }
    }
    /**
     * Does the same as openDynamicDetail: request code 103, no stacking on an existing detail
     * screen, and slide-in.
     */
    public static void openDynamicDetailForResult(int type,Dynamic dynamic,int position){
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity.getClass().equals(DynamicDetailActivity.class)){
            return;
        }
        Intent intent=new Intent(activity,DynamicDetailActivity.class);
        intent.putExtra(Constants.KEY_DYNAMIC, dynamic);
        intent.putExtra("position",position);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent, 103);
        ActivityTransition.overrideSlideIn(activity);
    }

    /**
     * Full-screen web view: only the URL and the is_full flag are put into the Intent.
     */
    private static void openFullWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, CacheWebViewActivity.class);
        intent.putExtra(IntentKeys.URL, url);
        intent.putExtra("is_full", true);
        context.startActivity(intent);
    }
    /**
     * A web view with the top bar shown and no white back button.
     */
    public static void openWebView(Context context, String title, String url) {
        openH5WebView(context, title, url, true, false);
    }

    /**
     * Passes the get flag through as given. No showTop or whiteBack extras are written, so the
     * receiver's defaults apply.
     */
    public static void openWebViewGet(Context context, String title, String url, boolean get) {
        Intent intent = new Intent(context, CacheWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(IntentKeys.URL, url);
        intent.putExtra("get", get);

        context.startActivity(intent);
    }

    /**
     * The common opener used by most web routes. The two booleans become the showTop and whiteBack
     * extras.
     */
    public static void openH5WebView(Context context, String title, String url, boolean showTop, boolean whiteBack){
        Intent intent = new Intent(context, CacheWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(IntentKeys.URL, url);
        intent.putExtra("showTop", showTop);
        intent.putExtra("whiteBack", whiteBack);
        context.startActivity(intent);
    }
    /**
     * Fetches the customer-service URL and opens it titled with the customer_service string.
     * Nothing opens when the result is not 1, the data is null, or the URL is null. Unlike the
     * WeakReference-based requests, the callback holds the Context itself until the response
     * arrives.
     */
    public static void openCustomService(final Context context) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CUSTOM_SERVICE), new RequestParams(params), new JSONHttpResponseHandler(CustomServiceResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CustomServiceResponse response1 = (CustomServiceResponse)response;
                    if (response1.getData() != null && response1.getData().getUrl() != null){
                        String url = response1.getData().getUrl();
                        Intent intent = new Intent(context, CacheWebViewActivity.class);
                        intent.putExtra(IntentKeys.URL, url);
                        intent.putExtra(IntentKeys.TITLE, CommonUtils.getString(R.string.customer_service));
                        context.startActivity(intent);
                    }
                }
            }

        });
    }


    /**
     * Does nothing when ActivityStack has no current activity. Otherwise it starts
     * PayDialogActivity and then applies the fade-in transition.
     */
    public static void openPayDialog(){
        Activity activity = ActivityStack.getCurrentActivity();
        if(activity != null) {
            Intent intent = new Intent(activity,PayDialogActivity.class);
            activity.startActivity(intent);
            ActivityTransition.overrideFadeIn(activity);
        }
    }

    /**
     * Starts the picker from the current activity for request code 101, so that activity's
     * onActivityResult receives the selection.
     */
    public static void openPictureSelect(boolean fromPublic,int type,List<LocalMedia> localMedia) {
        Activity activity = ActivityStack.getCurrentActivity();
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        intent.putExtra("fromPublic", fromPublic);
        intent.putExtra("type", type);
        // The list is cast so it can be stored as a Serializable extra. A null list passes the
        // cast, while a List type that is not Serializable would throw ClassCastException.
        intent.putExtra("media_list", (Serializable) localMedia);
        activity.startActivityForResult(intent,101);
    }

    /**
     * Delegates to openUserInfoTracked with no tracking type, so no TRACKING_TYPE extra is sent.
     */
    public static void openUserInfo(Context context, int uid, String from) {
        Navigator.openUserInfoTracked(context, uid, from,null);
    }

    /**
     * Like openUserInfo but always adds from_party=true, and never adds a tracking type.
     */
    public static void openUserInfoFromParty(Context context, int uid, String from) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(IntentKeys.USER_ID,uid);
        if (!TextUtils.isEmpty(from)){
            intent.putExtra(IntentKeys.FROM, from);
        }
        intent.putExtra("from_party",true);
        context.startActivity(intent);
    }



}
