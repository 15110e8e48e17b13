/*
 * Chooses which stranger-chat screen to open and starts it for a result with the caller's request
 * code. The user config's page type is consulted only when getSex() is 1.
 */
package com.brivovan.live.love;

import android.app.Activity;
import android.content.Intent;

import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.msg.activity.IMStrangerActivity;
import com.brivovan.live.love.msg.activity.IMStrangerCardActivity;

public class StrangerActivityRouter {


    public static void startStrangerActivityForResult(Activity activity, int reqCode) {
        Intent intent;
        if (UserLoginInfo.getInstance().getSex() == 1) {
            // "1" in any case picks the list activity; anything else, including null, picks the
            // card activity. Calling equalsIgnoreCase on the literal avoids a
            // NullPointerException.
            intent = "1".equalsIgnoreCase(UserSession.getInstance().getUserConfig().getStrangerPageType()) ? new Intent(activity, IMStrangerActivity.class) : new Intent(activity, IMStrangerCardActivity.class);
        } else {
            intent = new Intent(activity, IMStrangerActivity.class);
        }
        activity.startActivityForResult(intent, reqCode);
    }
}
