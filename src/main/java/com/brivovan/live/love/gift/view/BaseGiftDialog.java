/*
 * Builds the shared bottom gift dialog. The constructor fills the window from one layout, then
 * runs initTabs, bindViews, initViews and initExtra in that order, so the tab titles exist before
 * the tab indicator is built and the base views are bound before subclasses look up their own.
 * Showing the dialog fetches the coin and score balances, starts the subclass's gift-receipt
 * observers and, when the backpack tab is current, loads the backpack list into the pager.
 * Dismissing stops those observers, cancels the win banner and clears the backpack request flag.
 * The pager calls back through GiftDialogCallbacks for the tab count, the page dots and backpack
 * reloads.
 */
package com.brivovan.live.love.gift.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.PagePointNew;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.http.BackpackGetResponse;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.gift.widget.WidgetAnimators;
import com.brivovan.live.love.pay.PaySelector;
import com.brivovan.live.love.room.view.gift.GiftNumSelectPopup;
import com.brivovan.live.love.room.view.gift.GiftSelectNumItemLayout;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.seat.adapter.GiftSeatAdapter;

import app.log.KLog;

import io.agora.vlive.RoomInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public abstract class BaseGiftDialog extends Dialog implements View.OnClickListener, GiftDialogCallbacks {
    protected TextView coinText;

    protected ImageView switchImage;

    protected TextView scoreText;

    protected TextView giftNumText;

    protected LinearLayout giftNumLayout;

    View giftListView;

    protected RecyclerView ownerList;

    protected GiftSeatAdapter seatAdapter;

    protected Context context;

    protected Resources resources;

    protected GiftViewPager giftPager;

    protected String[] tabTitles;

    private ObjectAnimator luckWinAnimator;

    private GiftNumSelectPopup numSelectDialog;

    /**
     * Starts at 1 and changes only when a quantity is picked in the number popup; subclasses read
     * it as the count to send.
     */
    protected int giftNum = 1;

    /**
     * Guards the backpack request: it is set when a request starts and cleared only in dismiss, so
     * after one request further calls return at once until the dialog is dismissed.
     */
    private boolean requesting = false;

    private PagePointNew pagePoint;

    private ViewGroup luckWinLayout;
    private TextView luckWinCoinText;

    /**
     * Defaults to true, meaning every recipient is selected.
     */
    protected boolean selectAll = true;

    /**
     * A value of 1 makes show jump to the page at index 1 without animation; any other value
     * leaves the current page alone.
     */
    protected int dialogType = 0;


    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public BaseGiftDialog(Context context) {
        super(context, R.style.DialogStyleBottomTranslucent);
        Window window = getWindow();
        // With no window the constructor returns here, leaving context, resources and every view
        // unset and skipping all subclass hooks.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_gift);

        // Full-screen window anchored to the bottom; taps outside the panel land on the outer
        // view, which dismisses the dialog in onClick.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        this.context = context;
        resources = context.getResources();

        // tabTitles must be set before bindViews, because the indicator adapter built there reads
        // it for the title count and texts.
        initTabs();

        bindViews();

        // Runs after bindViews, so the base fields are already bound when the subclass looks up
        // its own views.
        initViews();

        initExtra();

    }

    /**
     * The same colour is used for the indicator line and for the selected tab title.
     */
    protected abstract int getSelectedColor();

    /**
     * Posts the backpack list request with from=1. A result of 1 replaces the backpack page with
     * the returned gifts, other results show the server message in a toast, and a failure is only
     * logged.
     */
    private void requestBackpackGifts2() {
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("from", "1");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.BACKPACK_LIST), new RequestParams(params), new JSONHttpResponseHandler(BackpackGetResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse baseResp) {
                BackpackGetResponse resp = (BackpackGetResponse) baseResp;

                if (baseResp.getResult() == 1) {
                    // Null data becomes an empty list, so the backpack page is cleared rather than
                    // kept from an earlier load.
                    List<Gift> gifts = new ArrayList<>();
                    if (resp.getData() != null)
                        gifts.addAll(resp.getData());
                    giftPager.getBackpackPosition();
                    giftPager.setGifts(giftPager.getBackpackPosition(), gifts);
                } else {
                    CommonUtils.showToast(baseResp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                KLog.debugObject(e.toString());
            }

        });
    }

    private void onPreShow() {

    }

    private void bindViews() {
        // The outer view, both balance buttons and the number text all route their clicks to
        // onClick.
        findViewById(R.id.dialog_gift_outer).setOnClickListener(this);

        luckWinLayout = findViewById(R.id.luck_win_layout);
        luckWinCoinText = findViewById(R.id.tv_luck_win_coin);
        luckWinLayout.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_duan));

        // Gift viewpager & indicators
        giftPager = findViewById(R.id.dialog_gift_viewpager);
        pagePoint = findViewById(R.id.dialog_gift_point);
        final MagicIndicator indicator = findViewById(R.id.dialog_gift_menu_layout);
        bindIndicator(giftPager, indicator, 0);
        giftPager.setCallbacks(this);

        coinText = findViewById(R.id.dialog_gift_coin_num);
        scoreText = findViewById(R.id.dialog_gift_score_num);

        findViewById(R.id.dialog_gift_coin_btn).setOnClickListener(this);
        findViewById(R.id.dialog_gift_score_btn).setOnClickListener(this);

        giftListView = findViewById(R.id.lv_gift);

        giftNumText = findViewById(R.id.dialog_gift_num);
        giftNumText.setOnClickListener(this);
        giftNumLayout = findViewById(R.id.dialog_gift_num_layout);

    }

    /**
     * The title count follows tabTitles, so a null array gives no titles. Tapping a title moves
     * the pager to that index, and ViewPagerHelper keeps the indicator in step with the pager's
     * scrolling.
     */
    protected void bindIndicator(final GiftViewPager pager, MagicIndicator indicator, int backpackPosition) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtil.dip2px(2));
                indicator.setLineWidth(ScreenUtil.dip2px(12));
                indicator.setRoundRadius(ScreenUtil.dip2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getSelectedColor());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
                // index is always below getCount, so tabTitles is non-null here.
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(ScreenUtil.fontSp(12));
                titleView.setNormalColor(context.getResources().getColor(R.color.gray_99));
                titleView.setSelectedColor(getSelectedColor());
                titleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (pager != null) {
                            pager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        indicator.c(backpackPosition);
        ViewPagerHelper.bind(indicator, pager);
    }

    protected abstract void initTabs();

    @Override
    public void show() {
        // super.show comes first. The coin fetch, the observers and the backpack load then run in
        // that order, and the dialogType jump happens last.
        super.show();

        requestCoinInfo();

        observeGiftReceipts(true);

        // Backpack contents are fetched on show only when that tab is already current; otherwise
        // they wait for a call to requestBackpackGifts.
        if (giftPager.getCurrentItem() == giftPager.getBackpackPosition()) {
            requestBackpackGifts2();
        }

        onPreShow();

        if (dialogType == 1) {
            giftPager.setCurrentItem(1, false);
        }
    }

    /**
     * Called with true from show and with false from dismiss, so implementations should register
     * and unregister the same observers.
     */
    protected abstract void observeGiftReceipts(boolean isObserve);

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator and the pending hide are dropped and the banner hidden, so a later show
        // does not resume an old banner.
        if (luckWinAnimator != null) {
            luckWinAnimator.cancel();
            luckWinAnimator = null;
        }
        if (luckWinLayout != null) {
            luckWinLayout.removeCallbacks(hideLuckWinRunnable);
            luckWinLayout.setVisibility(View.INVISIBLE);
        }
        // Clearing the flag lets the next show load the backpack again.
        requesting = false;
        observeGiftReceipts(false);
    }

    public void setCoin(long coin) {
        // The balance is written as a plain decimal, so onClick and subclasses can parse it back
        // from the text.
        this.coinText.setText(coin + "");
    }

    protected abstract void initExtra();

    public void setScore(long score) {
        this.scoreText.setText(score + "");
    }

    protected abstract void initViews();

    public void showLuckWin(final long coin) {
        // A running slide and a pending hide are both dropped first, so a new win replaces the
        // current banner instead of overlapping it.
        if (luckWinAnimator != null) {
            luckWinAnimator.cancel();
            luckWinAnimator = null;
        }

        luckWinLayout.removeCallbacks(hideLuckWinRunnable);

        // Slides the banner from its own width to the left into place over 400 ms with overshoot;
        // for a measured width of 300 px, translationX goes from -300 to 0.
        luckWinAnimator = WidgetAnimators.translationX(luckWinLayout, -luckWinLayout.getMeasuredWidth(), 0, 400,
                new OvershootInterpolator());
        luckWinAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The banner stays up for 2500 ms after the slide ends, then hideLuckWinRunnable
                // hides it.
                luckWinLayout.postDelayed(hideLuckWinRunnable, 2500);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // The resource string is formatted with the won coin and rendered as HTML.
                String text = String.format(CommonUtils.getString(R.string.live_win_big_ward_white), coin);
                luckWinCoinText.setText(Html.fromHtml(text));
                luckWinLayout.setVisibility(View.VISIBLE);
            }

        });
        luckWinAnimator.start();
    }

    private void setGiftNumText(int num) {
        giftNum = num;
        giftNumText.setText(num + "");
    }

    public void scrollToGiftPosition(int position, int parent) {
        giftPager.scrollToGift(position, parent);
    }

    /**
     * A single instance is posted and removed, so removeCallbacks in showLuckWin and dismiss
     * matches what was posted; INVISIBLE keeps the banner's layout space.
     */
    private Runnable hideLuckWinRunnable = new Runnable() {

        @Override
        public void run() {
            luckWinLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Returns true only for a null gift; GiftDialog runs its send logic whenever this returns
     * false, so a non-null gift always reaches that path.
     */
    @Override
    public boolean isGiftSelectable(Gift gift) {
        return gift == null;
    }

    @Override
    public void onDialogDismiss() {
        dismiss();
    }

    /**
     * When the result is 1 and data is present, both text views are updated, coin goes to
     * UserSession and RoomInfoCache, and gold is shown as the score and stored as the cached
     * score. Other results are ignored.
     */
    public void requestCoinInfo() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_COIN), new RequestParams(params), new JSONHttpResponseHandler(CoinResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse baseResp) {
                if (baseResp.getResult() == 1) {
                    CoinResponse resp = (CoinResponse) baseResp;
                    if (resp.getData() != null) {
                        setCoin(resp.getData().getCoin());
                        setScore(resp.getData().getGold());
                        UserSession.getInstance().setCoin(resp.getData().getCoin());
                        RoomInfoCache.getInstance().setMyCoin(resp.getData().getCoin());
                        RoomInfoCache.getInstance().setMyScore(resp.getData().getGold());

                    }

                }
            }

        });
    }

    public int getGiftNum() {
        return giftNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_gift_outer:
                dismiss();
                break;
            // Both balance buttons open the pay selector with the balance parsed from the coin
            // text as the "coin" extra.
            case R.id.dialog_gift_coin_btn:
            case R.id.dialog_gift_score_btn:
                Intent intent = new Intent();
                intent.putExtra("coin", Long.parseLong(coinText.getText().toString()));
                PaySelector.start(context, intent);
                // the dialog closes once the pay page is opened
                dismiss();
                break;
            case R.id.dialog_gift_num:
                // The popup is built on the first tap, with the quantity at that moment as its
                // initial choice, and is reused afterwards.
                if (numSelectDialog == null) {
                    numSelectDialog = new GiftNumSelectPopup(context, new GiftNumSelectPopup.OnItemClickListener() {

                        @Override
                        public void onItemClick(int pos, GiftSelectNumItemLayout itemView) {
                            // Picking an item moves the popup's marker, stores the quantity in
                            // giftNum and the text view, and closes the popup.
                            numSelectDialog.setSelectedNum(itemView.getGiftNum());
                            setGiftNumText(itemView.getGiftNum());
                            numSelectDialog.dismiss();
                        }

                    }, giftNum);
                }
                numSelectDialog.showAtView(giftNumText);

        }
    }

    /**
     * The pager's reload path is subject to the same requesting guard as show.
     */
    @Override
    public void requestBackpackGifts() {
        requestBackpackGifts2();
    }

    @Override
    public PagePointNew getPagePoint() {
        return pagePoint;
    }

    @Override
    public int getTabCount() {
        return tabTitles == null ? 0 : tabTitles.length;
    }

}
