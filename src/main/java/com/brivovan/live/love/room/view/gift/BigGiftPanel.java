/*
 * Every notice becomes a two-element String array (icon URL or null, then text) offered to a
 * LaneQueue with one lane. The lane counts as busy while it holds a done callback; play fills the
 * views, shows the panel and schedules the finisher, which hides the panel and runs done. The
 * public show methods only differ in how they build the icon and text.
 */
package com.brivovan.live.love.room.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.gift.widget.LaneQueue;
import com.brivovan.live.love.util.ImageLoader;

/**
 * Big gift notices, one after another: a big gift's icon and count, a win or a level-up. Stands in
 * for the full-screen SVGA/MP4 effects (no animation renderer here): each notice shows for 3 s.
 */
public class BigGiftPanel extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    /**
     * With a single lane, only one notice is on screen at a time.
     */
    private final LaneQueue<String[]> queue = new LaneQueue<String[]>() {
        {
            addLanes(new Lane<String[]>() {
                Runnable done;
                // done is cleared before it runs, so the lane already reports not busy when the
                // callback fires, and a second run of the finisher does nothing.
                final Runnable finisher = () -> {
                    setVisibility(View.GONE);
                    Runnable r = done;
                    done = null;
                    if (r != null) r.run();
                };

                @Override
                public boolean isBusy() {
                    return done != null;
                }

                @Override
                public void play(String[] item, Runnable done) {
                    this.done = done;
                    icon.setVisibility(item[0] == null ? View.GONE : View.VISIBLE);
                    if (item[0] != null) ImageLoader.loadImage(icon, item[0]);
                    text.setText(item[1]);
                    setVisibility(View.VISIBLE);
                    postDelayed(finisher, 3000);
                }

                @Override
                public void stop() {
                    // Cancels the pending finisher and drops done without running it, so a stopped
                    // notice never signals that it finished.
                    removeCallbacks(finisher);
                    done = null;
                    setVisibility(View.GONE);
                }
            });
        }
    };

    public BigGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // 120 dp in pixels, e.g. 360 px at density 3.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        text = new TextView(context);
        addView(text);
        setVisibility(View.GONE);
    }

    /**
     * The notice is the gift's icon with "x" and the count, e.g. "x10" for num 10.
     */
    public void showGift(int giftId, int supergift, int num, String senderFace, String receiverFace, String svgaUrl, int effect, int type, int isMp4) {
        show(ApiUrls.getGiftIconUrl(giftId), "x" + num);
    }

    public void addBigGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data, String appface) {
        // Text is the gift name, " x" and the count, e.g. "Rose x3".
        show(ApiUrls.getGiftIconUrl(data.getGiftId()), data.getGiftName() + " x" + data.getGiftNum());
    }

    public void playFunnyGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data) {
        // Goes through addBigGift, so these gifts queue like any other big gift.
        addBigGift(data, null);
    }

    public void showWinTips(String gift, int coins, int winCoins) {
        // Text-only notice: the null icon hides the ImageView for this item.
        show(null, getContext().getString(R.string.big_gift_win_tips, gift, coins, winCoins));
    }

    public void showLevelUpTips(RoomLevelUpTips tips) {
        show(null, getContext().getString(R.string.big_gift_level_up));
    }

    private void show(String iconUrl, String message) {
        queue.offer(new String[]{iconUrl, message});
    }

    /**
     * clearAll and release both call queue.release, so here they behave the same.
     */
    public void clearAll() {
        queue.release();
    }

    public void release() {
        queue.release();
    }
}
