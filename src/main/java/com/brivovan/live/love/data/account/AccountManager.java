package com.brivovan.live.love.data.account;

import com.brivovan.live.keep.bean.UserLoginInfo;

/** Changes to the logged-in account that the server announces. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setSex(int sex) {
        UserLoginInfo.getInstance().setSex(sex);
    }
}
