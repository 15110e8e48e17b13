/*
 * Holds one process-wide session object with the user's pay config, remote user config, wallet,
 * recent contacts, target room info and per-user settings store. Static helpers beside it keep
 * boolean flags and a check time in app preferences. The constructor restores the last user config
 * saved by fetchRemoteConfig. applyPayConfig spreads a new pay bean over preferences,
 * UserLoginInfo and several managers, while setPayBean keeps the ImLimitChecker in step. Getters
 * create empty beans on demand so that callers get a non-null object, and the wallet setters
 * create the wallet the same way.
 */
package com.brivovan.live.love;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mt.common.util.ReferrerUtil;
import com.mt.http.NetMonitor;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.http.protocols.SetupConfig;
import com.brameren.GameSdk;
import com.mz.brameren.model.GameUserInfo;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserWalletInfo;
import com.brivovan.live.keep.bean.http.CfgResourceResponse;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.gift.download.GiftDownloadManager;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.module.theme.BackgroundManager;
import com.brivovan.live.love.msg.MsgManager;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.PrefStore;
import com.brivovan.live.love.util.PrefUtils;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.rpc.UserConfig;
import app.beauty.resource.SenseResourceManager;
import com.brivovan.live.preload.ImagePreloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.ThriftUtil;

public class UserSession {
    /**
     * Stores true under the key in app preferences. isFlagSet reads with a default of false, so a
     * flag that was never saved counts as unset, and nothing here sets one back to false.
     */
    public static void saveFlag(String key) {
        PrefUtils.putBoolean(LoveClubApplication.getInstance(), key, true);
    }

    /**
     * USER_FLAG_PREFIX keeps these flags apart from others; isUserFlagSet reads with the same
     * prefix.
     */
    public static void markUserFlag(String key) {
        saveFlag(Constants.USER_FLAG_PREFIX + key);
    }

    public static void saveCheckTime() {
        PrefUtils.putLong(LoveClubApplication.getInstance(), Constants.KEY_CHECK_TIME, System.currentTimeMillis());
    }

    public static UserSession getInstance() {
        return Holder.instance;
    }
    public static boolean isFlagSet(String key) {
        return PrefUtils.getBoolean(LoveClubApplication.getInstance(), key, false);
    }
    /**
     * The window is 86400 × 1000 = 86,400,000 ms, one day. Until saveCheckTime has run, the stored
     * time is the default 0.
     */
    public static boolean isCheckExpired() {
        long time = PrefUtils.getLong(LoveClubApplication.getInstance(), Constants.KEY_CHECK_TIME, 0);
        if (TimeUtil.checkIsTimeOut(time, 86400 * 1000)) {
            return true;
        }
        return false;
    }

    public static boolean isUserFlagSet(String key) {
        return isFlagSet(Constants.USER_FLAG_PREFIX + key);
    }
    /**
     * Written by saveEnterTime into the per-user settings store; reads 0 until then.
     */
    public long getLastTimeSetting() {
        return getSettings().getLong(Constants.KEY_LAST_TIME_SETTING, 0);
    }

    /**
     * Also feeds imChecker, which the constructor creates, so IM limits always use the newest pay
     * bean.
     */
    public void setPayBean(PayProportionResponse.PayBean payBean) {
        this.payBean = payBean;
        imChecker.setPayBean(payBean);
    }

    /**
     * A room is accepted only when its uid matches the logged-in user; null input or another uid
     * keeps the previous value.
     */
    public void setToUserRoom(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
        if (toUserRoom == null) {
            return;
        }
        UserLoginInfo userInfo = UserLoginInfo.getInstance();
        if (userInfo == null) {
            return;
        }

        int uid = userInfo.getUid();
        if (toUserRoom.getUid() != uid) {
            return;
        }

        this.toUserRoom = toUserRoom;
    }
    /**
     * Does nothing until setToUserRoom has stored a room.
     */
    public void setRealPersonComplete(int completeStatus) {
        if (toUserRoom == null) {
            return;
        }
        toUserRoom.setRealpersoncomplete(completeStatus);
    }
    public void setSyncMatchConfig(CfgResourceResponse.SyncInitMatchCongifBean congifBean) {
        syncMatchConfig = congifBean;
    }
    public void addRecentContact(RecentContact contact) {
        if (contact == null) {
            return;
        }
        // Capped by random_stranger_friend_num from the pay config. The test is size > limit, so
        // with a limit of 5 an add at size 5 still goes through to 6, and the next add is refused.
        // Entries are keyed by contact id, so once past the check a repeated contact replaces its
        // entry rather than adding one.
        if (recentContacts.size() > getPayBean().getApp_conf().random_stranger_friend_num) {
            return;
        }
        recentContacts.put(contact.getContactId(), contact);
    }
    public void fetchRemoteConfig() {

        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Concatenating with "" turns a null referrer into the text "null" before it is
        // URI-encoded.
        params.put("gp_reffer", Uri.encode(ReferrerUtil.getInstallReferrer(LoveClubApplication.getInstance()) + ""));
        params.put("adjust_reffer", Uri.encode(ReferrerUtil.getAdjustReferrer() + ""));
        params.put("appflyer_reffer", Uri.encode(ReferrerUtil.getAppflyerReferrer(LoveClubApplication.getInstance()) + ""));

        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_CONFIG), new RequestParams(params), new JSONHttpResponseHandler<com.brivovan.live.rpc.UserConfigResponse>(com.brivovan.live.rpc.UserConfigResponse.class) {
            @Override
            public void onTSuccess(com.brivovan.live.rpc.UserConfigResponse tResponse) {
                // Only code 1 with data is taken. The data is saved as text for loadCachedConfig
                // on the next launch, kept in memory, and its level is copied to UserLoginInfo. A
                // failure leaves the current config unchanged.
                if (tResponse.getCode() == 1) {
                    if (tResponse.getData() != null) {
                        PrefUtils.putString(LoveClubApplication.getInstance(), Constants.KEY_USER_CONFIG, ThriftUtil.toString(tResponse.getData()));
                        userConfig = tResponse.getData();
                        UserLoginInfo.getInstance().setUser_level(userConfig.getUserLevel());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Private, so instances come only from Holder.
     */
    private UserSession() {
        loadCachedConfig();
    }

    /**
     * Creates the checker first so it exists even when the cached config fails to parse. Any
     * Exception or Error is printed and leaves userConfig null, which getUserConfig then replaces
     * with an empty config.
     */
    private void loadCachedConfig() {
        try {
            imChecker = new ImLimitChecker();
            String confStr = PrefUtils.getString(LoveClubApplication.getInstance(), Constants.KEY_USER_CONFIG, "");
            if (!TextUtils.isEmpty(confStr)) {
                UserConfig response = ThriftUtil.fromJson(confStr, UserConfig.class);
                if (response != null) {
                    userConfig = response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public String resolveUrl(String url) {
        return null;
    }
    PayProportionResponse.PayBean payBean;
    UserConfig userConfig;
    CfgResourceResponse.SyncInitMatchCongifBean syncMatchConfig;
    UserWalletInfo walletInfo;
    ImLimitChecker imChecker = null;
    GameUserInfo gameUser = new GameUserInfo();
    /**
     * Keyed by contact id, filled by addRecentContact and emptied only by clearRecentContacts.
     */
    Map<String, RecentContact> recentContacts = new HashMap<>();
    private PrefStore settings;
    private ToUserRoomInfoResponse.ToUserRoom toUserRoom;

    /**
     * Never returns null: a missing bean is replaced by an empty one, which a later setPayBean
     * overwrites. imChecker is not given this empty bean.
     */
    public PayProportionResponse.PayBean getPayBean() {
        if (payBean == null) {
            payBean = new PayProportionResponse.PayBean();
        }
        return payBean;
    }

    public int getCoin() {
        if (walletInfo == null) {
            return 0;
        }
        return walletInfo.getCoin();
    }
    public ImLimitChecker getImChecker() {
        return imChecker;
    }
    /**
     * Named after the uid at first use and then cached; reloadSettings reopens it after a user
     * change.
     */
    public PrefStore getSettings() {
        if (settings == null) {
            settings = PrefStore.open("file_settings" + UserLoginInfo.getInstance().getUid());
        }
        return settings;
    }

    public UserConfig getUserConfig() {
        if (userConfig == null) {
            userConfig = new UserConfig();
        }
        return userConfig;
    }
    public CfgResourceResponse.SyncInitMatchCongifBean getSyncMatchConfig() {
        if (syncMatchConfig == null) {
            syncMatchConfig = new CfgResourceResponse.SyncInitMatchCongifBean();
        }
        return syncMatchConfig;
    }
    public boolean hasRecentContact(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        return recentContacts.containsKey(userid);
    }

    /**
     * Matches without regard to case; a missing or empty list gives false.
     */
    public boolean isInList(String targetid) {
        if (userConfig == null || userConfig.getIdList() == null || userConfig.getIdList().size() <= 0) {
            return false;
        }
        for (String id : userConfig.getIdList()) {
            if (targetid.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }
    public boolean isFemaleTarget() {
        if (toUserRoom == null) {
            return false;
        }
        if (toUserRoom.getSex() == AppConstants.Sex.FEMALE.getValue()) {
            return true;
        }
        return false;
    }
    /**
     * Uses a fixed threshold of 5, unrelated to the cap in addRecentContact.
     */
    public boolean hasEnoughRecent() {
        return recentContacts.size() >= 5;
    }
    public boolean isRealPersonVerified() {
        if (toUserRoom == null) {
            return false;
        }
        if (toUserRoom.getRealpersoncomplete() == AppConstants.RealPersonVerify.YES.getValue()) {
            return true;
        }
        return false;
    }
    /**
     * bean must be non-null, since its getters are called directly. setPayBean runs first, so the
     * getPayBean calls further down read this bean. Text values are stored as "" when empty, and
     * objects are stored as Gson JSON.
     */
    public void applyPayConfig(PayProportionResponse.PayBean bean) {
        setPayBean(bean);
        SharedPrefs spUtils = UserLoginInfo.getInstance().getSpUtils();
        spUtils.put("Customer_uid", bean.getXiaona());
        spUtils.put("invite_url", TextUtils.isEmpty(bean.getInvite_url()) ? "" : bean.getInvite_url());
        spUtils.put("invite_tips", TextUtils.isEmpty(bean.getInvite_tips()) ? "" : bean.getInvite_tips());
        spUtils.put("make_url", TextUtils.isEmpty(bean.getMake_url()) ? "" : bean.getMake_url());
        spUtils.put(" week_top1_url", TextUtils.isEmpty(bean.getWeek_top1_url()) ? "" : bean.getWeek_top1_url());
        spUtils.put(" boy_make_url", TextUtils.isEmpty(bean.getBoy_make_url()) ? "" : bean.getBoy_make_url());
        spUtils.put("my_ad", bean.getAds() == null ? "" : new Gson().toJson(bean.getAds()));
        spUtils.put("my_icon", bean.getMyicon() == null ? "" : new Gson().toJson(bean.getMyicon()));
        spUtils.put("cancel_url", TextUtils.isEmpty(bean.getCancer_url()) ? "" : bean.getCancer_url());
        spUtils.put("ranking_switch", bean.getShow_rank_list());
        spUtils.put("search_root", bean.getHideSearch());
        spUtils.put("ranking_url", TextUtils.isEmpty(bean.getShow_rank_list_url()) ? "" : bean.getShow_rank_list_url());
        //礼物资源预加载
        List giftList = new ArrayList<>();
        if (bean.getResources() != null && bean.getResources().size() > 0) {
            giftList.addAll(bean.getResources());
        }
        if (bean.getBiggift() != null && bean.getBiggift().size() > 0) {
            giftList.addAll(bean.getBiggift());
        }
        // Both gift lists download on a new thread, so this method returns without waiting for
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GiftDownloadManager.Companion.getInstance().download(giftList, false);
            }
        }).start();

        GameManager.getInstance().setLuckCfg(bean.getLuck_cfg());

        // 预加载图片
        if (bean.getHonour_products() != null){
            spUtils.put("app_products", new Gson().toJson( bean.getHonour_products()));
            ImagePreloader.preloadImages(bean.getHonour_products().getImages());
        }
        //设置首页隐藏的tab
        if(bean.getNotabs() != null){
            // Tabs are joined with a trailing comma, so [1, 3] becomes "1,3,"; a null list stores
            // "".
            StringBuilder hiddenTabs = new StringBuilder();
            for (int tab: bean.getNotabs()){
                hiddenTabs.append(tab).append(",");
            }
            UserLoginInfo.getInstance().getSpUtils().put("in_home_hidden_tabs",hiddenTabs.toString());
        }else {
            UserLoginInfo.getInstance().getSpUtils().put("in_home_hidden_tabs","");
        }
        UserLoginInfo.getInstance().getSpUtils().put("in_home_focus_tab", bean.getFocus_tabs());
        SenseResourceManager.getInstance().downloadMeEntity(bean.getFace_authentication());
        // These server flags count as on only when they equal exactly 1.
        UserLoginInfo.getInstance().setNovideo(bean.getNovideo() == 1);
        UserLoginInfo.getInstance().setNobar(bean.getNobar() == 1);
        UserLoginInfo.getInstance().setNoimvideo(bean.getNoimvideo() == 1);
        UserLoginInfo.getInstance().setNoyueliao(bean.getNoyueliao() == 1);
        UserLoginInfo.getInstance().getUpdateLocationHelper().setCdlocation(bean.getCdlocation());
        UserLoginInfo.getInstance().setNewrank_url(bean.getNewrank_url());
        UserLoginInfo.getInstance().setCancer_url(bean.getCancer_url());
        BackgroundManager.setGlobalBackground(bean.getGlobal_bg());
        UserLoginInfo.getInstance().setFindTabs(bean.getCountry());
        UserLoginInfo.getInstance().setLang(bean.getLang());
        // Network monitoring is configured from the app config and started last, after the HTTP
        // client has the new setup.
        SetupConfig setting = new SetupConfig();
        setting.setIsMonitor(getPayBean().getApp_conf().is_monitor_net);
        setting.setMin_post_size(getPayBean().getApp_conf().min_post_size);
        setting.setMonitor_url(ApiUrls.getUrl("/report/event"));
        HttpRestClient.setSetupConfig(setting);
        NetMonitor.start(LoveClubApplication.getInstance(), CommonUtils.getBaseParams());
    }


    public void clearRecentContacts() {
        recentContacts.clear();
    }
    /**
     * Call this after the logged-in uid changes: it reopens the settings store under the new uid
     * and reloads the message and user caches.
     */
    public void reloadSettings() {
        settings = PrefStore.open("file_settings" + UserLoginInfo.getInstance().getUid());
        MsgManager.getInstance().reload();
        com.brivovan.live.love.user.cache.UserDataCache.getInstance().reload();
    }
    public void saveEnterTime() {
        getSettings().putLong(Constants.KEY_LAST_TIME_SETTING, System.currentTimeMillis());
    }

    /**
     * The wallet setters create the wallet on first use, so getCoin reads 0 until one of them has
     * run.
     */
    public void setBean(int bean) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setBean(bean);
    }

    public void setCoin(int coin) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setCoin(coin);
        // The shared gameUser carries the new coin count to GameSdk.
        gameUser.setUser_coin(coin);
        GameSdk.getInstance().refreshUser(gameUser, false);
    }
    public void setGold(int gold) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setGold(gold);
    }

    /**
     * Class initialization runs only once, so the instance is built on the first getInstance call
     * and only once, even with concurrent callers.
     */
    private static class Holder {
        private final static UserSession instance = new UserSession();
    }
}
