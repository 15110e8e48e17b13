/*
 * Bottom sheet that lists the cached gifts as tappable rows, with the user's coin count and an
 * optional video-call button. The rows come from GiftCache's gift list and are rebuilt whenever
 * the backpack map changes. A row shows the backpack count when it is above zero, and the price
 * otherwise. Taps go to the listener set by setListener. updateBackpack and updateCoin may run
 * before the dialog is created: the values are kept and shown once onCreate has found the views.
 */
package com.netease.nim.uikit.popuwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.impl.cache.GiftCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat's gift sheet: the gifts of the gift list with their prices (or the count left in the
 * backpack), the user's coins, and, where a call can start from it, the video-call button.
 */
public class GiftDialog extends Dialog {

    /**
     * Receives a gift tap, always with a count of 1 and with isBag saying the gift comes from the
     * backpack, and the video-call tap.
     */
    public interface GiftItemClickListener {
        void sendGift(String giftId, int giftNum, int giftValue, String img, boolean isBag);

        void sendAVChatVideo();
    }

    private final boolean showVideoCall;
    /**
     * Maps a gift id to the count left in the backpack. A gift that is absent, or at zero or less,
     * is offered at its price.
     */
    private final Map<String, Integer> backpack = new HashMap<>();
    private GiftItemClickListener listener;
    private LinearLayout giftList;
    private TextView coinText;
    /**
     * Null until updateCoin runs, and shown as empty text until then.
     */
    private Integer coin;

    public GiftDialog(Context context, boolean showVideoCall) {
        super(context);
        this.showVideoCall = showVideoCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popu_im_gift);
        Window window = getWindow();
        if (window != null) {
            // The sheet is full width and only as tall as its content, pinned to the bottom of the
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        giftList = findViewById(R.id.im_gift_list);
        coinText = findViewById(R.id.im_gift_coin);
        View video = findViewById(R.id.im_gift_video_call);
        video.setVisibility(showVideoCall ? View.VISIBLE : View.GONE);
        video.setOnClickListener(v -> {
            if (listener != null) {
                listener.sendAVChatVideo();
            }
        });
        showCoin();
        showGifts();
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    /** The backpack now holds num of the gift. */
    public void updateBackpack(String giftId, int num) {
        backpack.put(giftId, num);
        showGifts();
    }

    public void updateCoin(int coin) {
        this.coin = coin;
        showCoin();
    }

    private void showCoin() {
        if (coinText != null) {
            coinText.setText(coin == null ? "" : String.valueOf(coin));
        }
    }

    private void showGifts() {
        if (giftList == null) {
            return;
        }
        // Old rows are cleared first, so repeated calls such as each updateBackpack don't stack
        // duplicates.
        giftList.removeAllViews();
        if (GiftCache.getInstance().getGiftList() == null) {
            return;
        }
        for (IMGiftBean.IMGift gift : GiftCache.getInstance().getGiftList()) {
            Integer left = backpack.get(gift.getGiftid());
            // Example: with 3 of a gift in the backpack, the row uses the in-bag text with 3 and a
            // tap sends isBag true; at 0 the row shows the price and sends isBag false.
            boolean inBag = left != null && left > 0;
            TextView item = new TextView(getContext());
            item.setText(inBag ? getContext().getString(R.string.input_gift_in_bag, gift.getName(), left)
                    : getContext().getString(R.string.input_gift_price, gift.getName(), gift.getCoin()));
            item.setPadding(24, 16, 24, 16);
            // The lambda keeps the inBag value from this build, and each updateBackpack rebuilds
            // the rows.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.sendGift(gift.getGiftid(), 1, gift.getCoin(), gift.getGiftUrl(), inBag);
                }
            });
            giftList.addView(item);
        }
    }
}
