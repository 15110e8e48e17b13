/*
 * Wraps a login answer. LoginData bundles the account ids (uid and numid), sex, the session token,
 * avatar and nickname, a second token, the type string and reg_model, all read-only through
 * getters.
 */
package com.brivovan.live.keep.bean.http.login;

import com.mt.http.bean.HttpBaseResponse;

/**
 * Answer of the login endpoints; data.type is "reg" for a new account, "login" otherwise.
 */
public class LoginResponse extends HttpBaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private int uid;
        /**
         * numid is separate from uid; both are ints, so nothing in the types stops one from being
         * passed where the other is expected.
         */
        private int numid;
        private int sex;
        /**
         * Null when the answer lacks it, so callers should check it before storing it as the
         * session.
         */
        private String token;
        private String appface;
        private String nickname;
        private String netease_token;
        /**
         * A String, so compare it with equals, not ==.
         */
        private String type;
        private int reg_model;

        public int getUid() {
            return uid;
        }

        public int getNumid() {
            return numid;
        }

        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNetease_token() {
            return netease_token;
        }

        public String getType() {
            return type;
        }

        public int getReg_model() {
            return reg_model;
        }
    }
}
