package com.brivovan.live.love.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivovan.live.love.pay.base.GooglePayChannel;
import com.brivovan.live.love.pay.base.PayPresenter;

/**
 * Picks the pay engine for a screen and opens the recharge screen. Google Play is the one store
 * channel, so both pay types get a GooglePayChannel.
 */
public class PaySelector {
    /** The recharge screens. */
    public static final int DEFAULT_PAY_TYPE = 0;
    /** A paid gift bought on its own. */
    public static final int GIFT_TYPE = 1;

    private static final String PAY_SCREEN = "com.brivovan.live.love.pay.activity.PayDialogActivity";

    public enum PAY_CHANENEL {
        Google("google");

        private final String name;

        PAY_CHANENEL(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static PayPresenter create(Activity activity, int type, PayCallback callback) {
        return new GooglePayChannel(activity, activity, callback);
    }

    /** Opens the recharge screen with the intent's extras. */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClassName(context, PAY_SCREEN);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, Intent intent) {
        start(context, intent);
    }
}
