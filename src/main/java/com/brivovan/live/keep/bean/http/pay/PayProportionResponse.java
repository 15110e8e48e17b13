/*
 * Holds the app and pay configuration in one PayBean. It mixes links, int switches, lists, nested
 * configs (AppConf, HonourProducts, CountryTab) and types from the game, IM and beauty modules,
 * all read through getters except AppConf, whose fields are public. Absent ints read as 0,
 * booleans as false and objects as null, so every caller must handle null for the object and list
 * fields.
 */
package com.brivovan.live.keep.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.game.bean.GameConfigResponse;
import com.brivovan.live.keep.bean.ImLimit;
import com.senser.agora.beauty.bean.SenseMEEntity;
import java.util.List;

/**
 * The app and pay configuration fetched after login.
 */
public class PayProportionResponse extends HttpBaseResponse {
    /**
     * Null when the answer has no data, so callers should check it before any getter.
     */
    private PayBean data;

    public PayBean getData() {
        return data;
    }

    /**
     * Read-only: there are no setters, so a caller cannot change a value once the answer is
     * parsed.
     */
    public static class PayBean {
        private AppConf app_conf;
        private String xiaona;
        private String invite_url;
        private String invite_tips;
        private String make_url;
        private String week_top1_url;
        private String boy_make_url;
        /**
         * ads and myicon are typed Object, so their structure depends on what the parser builds;
         * callers must check the runtime type before casting.
         */
        private Object ads;
        private Object myicon;
        private String cancer_url;
        /**
         * These ints, like the other int switches below, read as 0 when the field is absent, so a
         * missing value and an explicit 0 cannot be told apart.
         */
        private int show_rank_list;
        private int hideSearch;
        private String show_rank_list_url;
        private List<String> resources;
        private List<String> biggift;
        /**
         * A List of Integer: remove(int) on it removes by index, not by value, so removing a tab
         * id needs remove(Integer.valueOf(id)).
         */
        private List<Integer> notabs;
        private int focus_tabs;
        private int novideo;
        private int nobar;
        private int noimvideo;
        private int noyueliao;
        private int cdlocation;
        private String newrank_url;
        private String global_bg;
        /**
         * Null if the answer has no country list, so check it before iterating to build the tabs.
         */
        private List<CountryTab> country;
        private String lang;
        private String agro_token;
        private int newer_send_button;
        private int screenshot_flg;
        private ImLimit im_limit;
        private HonourProducts honour_products;
        /**
         * Reuses the game module's luck config type, so a change to that type changes how this
         * field is parsed.
         */
        private GameConfigResponse.LuckCfgBean luck_cfg;
        /**
         * Reuses the beauty module's entity, so the field's shape follows that type.
         */
        private SenseMEEntity face_authentication;

        public AppConf getApp_conf() {
            return app_conf;
        }

        public String getXiaona() {
            return xiaona;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getInvite_tips() {
            return invite_tips;
        }

        public String getMake_url() {
            return make_url;
        }

        public String getWeek_top1_url() {
            return week_top1_url;
        }

        public String getBoy_make_url() {
            return boy_make_url;
        }

        public Object getAds() {
            return ads;
        }

        public Object getMyicon() {
            return myicon;
        }

        public String getCancer_url() {
            return cancer_url;
        }

        public int getShow_rank_list() {
            return show_rank_list;
        }

        public int getHideSearch() {
            return hideSearch;
        }

        public String getShow_rank_list_url() {
            return show_rank_list_url;
        }

        public List<String> getResources() {
            return resources;
        }

        public List<String> getBiggift() {
            return biggift;
        }

        public List<Integer> getNotabs() {
            return notabs;
        }

        public int getFocus_tabs() {
            return focus_tabs;
        }

        public int getNovideo() {
            return novideo;
        }

        public int getNobar() {
            return nobar;
        }

        public int getNoimvideo() {
            return noimvideo;
        }

        public int getNoyueliao() {
            return noyueliao;
        }

        public int getCdlocation() {
            return cdlocation;
        }

        public String getNewrank_url() {
            return newrank_url;
        }

        public String getGlobal_bg() {
            return global_bg;
        }

        public List<CountryTab> getCountry() {
            return country;
        }

        public String getLang() {
            return lang;
        }

        public String getAgro_token() {
            return agro_token;
        }

        public int getNewer_send_button() {
            return newer_send_button;
        }

        public int getScreenshot_flg() {
            return screenshot_flg;
        }

        public ImLimit getIm_limit() {
            return im_limit;
        }

        public HonourProducts getHonour_products() {
            return honour_products;
        }

        public GameConfigResponse.LuckCfgBean getLuck_cfg() {
            return luck_cfg;
        }

        public SenseMEEntity getFace_authentication() {
            return face_authentication;
        }

        /** The two PK intro pages (rules, rewards). */
        private String firstIntroUrl;
        /**
         * Read together with firstIntroUrl; either may be null independently.
         */
        private String secondIntroUrl;

        public String getFirstIntroUrl() {
            return firstIntroUrl;
        }

        public String getSecondIntroUrl() {
            return secondIntroUrl;
        }
    }

    /** The honour products: their images are preloaded. */
    public static class HonourProducts {
        /**
         * Null if absent, so check it before walking the images.
         */
        private List<String> images;

        public List<String> getImages() {
            return images;
        }
    }

    /** Numbers the app reads as public fields. */
    public static class AppConf {
        /**
         * Public fields with no getters; a missing number reads as 0 and a missing flag as false.
         */
        public int random_stranger_friend_num;
        public int max_enter_backgroud_seconds;
        public boolean is_monitor_net;
        public int min_post_size;
        /**
         * A double, so it can hold fractions such as 0.5; it reads as 0.0 when absent.
         */
        public double reportPurchaseFactor;
        public boolean show_slider_live;
    }

    /**
     * One country tab of the discover page.
     */
    public static class CountryTab {
        /**
         * sid is a string id, so compare it with equals.
         */
        private String sid;
        private String name;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }
    }
}
