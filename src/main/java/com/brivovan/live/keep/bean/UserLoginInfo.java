/*
 * Holds the logged-in account as one process-wide object reached through getInstance, which
 * creates it lazily under a class lock. Login code fills the fields through setters,
 * onLoginAccount then sets the login flag, and clearData resets the fields again. Neither touches
 * the preferences file from getSpUtils or the static location helper, so both outlive a logout.
 */
package com.brivovan.live.keep.bean;

import android.text.TextUtils;

import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user: filled at login, cleared at logout. Per-user settings live in the
 * preferences file returned by getSpUtils.
 */
public class UserLoginInfo implements Serializable {

    private static final String PREFS_NAME = "user_login_info";
    /**
     * volatile makes the fully built object visible to threads that read it without taking the
     * lock in getInstance.
     */
    private static volatile UserLoginInfo instance;
    /**
     * Created with the class, so getUpdateLocationHelper never returns null.
     */
    private static final UpdateLocationHelper UPDATE_LOCATION_HELPER = new UpdateLocationHelper();

    private boolean login;
    private int uid;
    private int numid;
    private int sex;
    private String token;
    private String appface;
    private String nickname;
    private String imei;
    private String macAddress;
    private int type;
    private String openid;
    private int user_level;
    private int bindphone;
    private int appuser;
    private boolean novideo;
    private boolean nobar;
    private boolean noimvideo;
    private boolean noyueliao;
    private String newrank_url;
    private String cancer_url;
    private String lang;
    private List<PayProportionResponse.CountryTab> findTabs;

    /**
     * Double-checked locking: the first null test skips the lock once the object exists, and the
     * second stops two threads that both saw null from creating two objects.
     */
    public static UserLoginInfo getInstance() {
        if (instance == null) {
            synchronized (UserLoginInfo.class) {
                if (instance == null) {
                    instance = new UserLoginInfo();
                }
            }
        }
        return instance;
    }

    public SharedPrefs getSpUtils() {
        // Uses the context from AppContextHolder rather than a caller's, so it can be called from
        // code that has no Activity.
        return SharedPrefs.getInstance(AppContextHolder.getContext(), PREFS_NAME);
    }

    public boolean isSelf(String uid) {
        // uid is stored as an int, so the text is matched against its decimal form: with uid 1024,
        // "1024" matches but "01024" and " 1024" do not; null and empty text return false.
        return !TextUtils.isEmpty(uid) && uid.equals(String.valueOf(this.uid));
    }

    /** Marks the account logged in once the IM login has succeeded. */
    public void onLoginAccount() {
        login = true;
    }

    /** Forgets the logged-in user. */
    public void clearData() {
        login = false;
        // The chained assignment sets each listed int to 0, right to left.
        uid = numid = sex = type = user_level = bindphone = appuser = 0;
        token = appface = nickname = imei = macAddress = openid = newrank_url = cancer_url = lang = null;
        // Only the reference is dropped; a list handed out earlier by getFindTabs keeps its
        // entries.
        findTabs = null;
        novideo = nobar = noimvideo = noyueliao = false;
    }

    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getNumid() { return numid; }
    public void setNumid(int numid) { this.numid = numid; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAppface() { return appface; }
    public void setAppface(String appface) { this.appface = appface; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setType(int type) { this.type = type; }
    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public void setUser_level(int user_level) { this.user_level = user_level; }
    public void setBindphone(int bindphone) { this.bindphone = bindphone; }
    public void setAppuser(int appuser) { this.appuser = appuser; }
    public void setNovideo(boolean novideo) { this.novideo = novideo; }
    public void setNobar(boolean nobar) { this.nobar = nobar; }
    public void setNoimvideo(boolean noimvideo) { this.noimvideo = noimvideo; }
    public void setNoyueliao(boolean noyueliao) { this.noyueliao = noyueliao; }
    public String getNewrank_url() { return newrank_url; }
    public void setNewrank_url(String newrank_url) { this.newrank_url = newrank_url; }
    public void setCancer_url(String cancer_url) { this.cancer_url = cancer_url; }
    public void setLang(String lang) { this.lang = lang; }
    public List<PayProportionResponse.CountryTab> getFindTabs() { return findTabs; }
    public void setFindTabs(List<PayProportionResponse.CountryTab> findTabs) { this.findTabs = findTabs; }
    /**
     * Hands out the one static helper, so a cdlocation set through it holds for every caller.
     */
    public UpdateLocationHelper getUpdateLocationHelper() { return UPDATE_LOCATION_HELPER; }
}
