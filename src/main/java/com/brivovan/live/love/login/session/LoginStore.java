/*
 * Singleton that loads and saves UserLoginInfo through the database user DAO. initInstance binds
 * the DAO from a context and must run first; getInstance alone leaves store null, so loadUser and
 * saveUser would throw. UserSession gets it only through checkInit.
 */
package com.brivovan.live.love.login.session;

import android.content.Context;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.db.DbManager;
import com.brivovan.live.love.db.UserDao;

public class LoginStore {
    private static LoginStore instance;

    private UserDao store;

    private LoginStore() {

    }

    public static LoginStore getInstance() {
        if (instance == null) {
            synchronized (UserLoginInfo.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    public static LoginStore initInstance(Context context) {
        if (instance == null) {
            synchronized (UserLoginInfo.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        // Binds the DAO again on every call, not only when the instance is created.
        instance.store = DbManager.getInstance(context).getUserDao();
        return instance;
    }


    public UserDao getStore() {
        return store;
    }

    public UserLoginInfo loadUser(String userKey) {
        return store.findUser(userKey);
    }

    public void saveUser(UserLoginInfo info, String openid) {
        store.saveUser(info, openid);
    }
}
