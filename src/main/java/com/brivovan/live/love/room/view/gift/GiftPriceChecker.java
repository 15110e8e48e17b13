package com.brivovan.live.love.room.view.gift;

import android.content.Context;

import com.brivovan.live.R;
import com.brivovan.live.love.util.PrefUtils;

/**
 * Decides whether a gift's price is asked about before it is sent; the user can turn the question
 * off ("don't remind me").
 */
public class GiftPriceChecker {

    private static final String KEY_NO_REMIND = "gift_price_no_remind";

    public static class CheckResult {
        private final boolean needConfirm;
        private final String tip;

        CheckResult(boolean needConfirm, String tip) {
            this.needConfirm = needConfirm;
            this.tip = tip;
        }

        public boolean needConfirm() {
            return needConfirm;
        }

        public String getTip() {
            return tip;
        }
    }

    /** With confirm on, a paid gift (total coins above 0) is asked about unless the user turned it off. */
    public static CheckResult check(Context context, boolean confirm, int totalPrice) {
        boolean ask = confirm && totalPrice > 0 && !PrefUtils.getBoolean(context, KEY_NO_REMIND, false);
        return new CheckResult(ask, context.getString(R.string.gift_price_confirm, totalPrice));
    }

    public static void setNoRemind(Context context, boolean noRemind) {
        PrefUtils.putBoolean(context, KEY_NO_REMIND, noRemind);
    }
}
