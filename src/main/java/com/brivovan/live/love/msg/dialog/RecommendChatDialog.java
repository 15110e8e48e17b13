/*
 * Shows a two-column grid of up to four recommended profiles, lets the user tick any of them, and
 * posts the ticked uids to the recommend-chat endpoint. Static helpers decide whether the dialog
 * should appear, using the user's sex and timestamps kept in the session settings, and they record
 * when it was shown or submitted. initViews records the show, wires the buttons, sets grid spacing
 * and calls loadCards. loadCards fills cardList and installs an adapter whose selection callbacks
 * keep selectedCards and the send button's selected state in step. submitRecommend reads
 * selectedCards when send is tapped.
 */
package com.brivovan.live.love.msg.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.R;
import com.brivovan.live.module.card.listener.CardItemListener;
import com.brivovan.live.base.dialog.BaseDialog;
import com.brivovan.live.discover.recommend.adapter.RecommendGirlAdapter;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.PrefStore;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.ApplyResponse;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.rpc.GirlInfo;
import com.brivovan.live.ui.card.data.BaseCardData;
import com.brivovan.live.ui.card.data.GirlCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendChatDialog extends BaseDialog {

    RecyclerView recyclerView;
    View sendView;
    View closeView;
    RecommendGirlAdapter girlAdapter;

    /**
     * Cards handed to the adapter; the positions the adapter reports in onAction are used directly
     * as indexes into this list.
     */
    List<BaseCardData> cardList = new ArrayList<>();
    /**
     * Cards the user has ticked; onAction checks contains before adding, so a card appears at most
     * once, and whether this list is empty drives both the send button state and submitRecommend.
     */
    List<GirlCardData> selectedCards = new ArrayList<>();
    /**
     * Supplied by the caller and read in loadCards, which calls size() on it, so it must be
     * non-null by the time initViews runs; only the first four entries are used.
     */
    List<GirlInfo> girlInfos;

    public RecommendChatDialog(Context context, List<GirlInfo> girlInfos) {
        super(context);
        this.girlInfos = girlInfos;
    }

    /**
     * Checks run in a fixed order and the first match decides: a sex other than 1 gives false,
     * then two same-day checks give false, and only after that are the stored show-time thresholds
     * consulted.
     */
    public static boolean shouldShowRecommend() {
        if (UserLoginInfo.getInstance().getSex() != 1) {
            return false;
        }
        // A same-day value from getLastTimeSetting suppresses the dialog and logs the
        // already-shown event, before the dialog's own stamps are read.
        if (TimeUtil.isSameDay(System.currentTimeMillis(), UserSession.getInstance().getLastTimeSetting())) {
            EventTracker.onEvent(Constants.EVENT_RECOMMEND_ALREADY_SHOWN);
            return false;
        }
        PrefStore prefStore = UserSession.getInstance().getSettings();
        // PREF_RECOMMEND_DAY is written by recordShown; the default 0 covers a dialog that has
        // never been shown.
        long lastDay = prefStore.getLong(Constants.PREF_RECOMMEND_DAY, 0);
        if (TimeUtil.isSameDay(System.currentTimeMillis(), lastDay)) {
            return false;
        }
        // With no stored show time this falls back to the current time, so the checks below then
        // measure from now.
        long lastShowTime = prefStore.getLong(Constants.PREF_RECOMMEND_TIME, System.currentTimeMillis());
        // 10 days
        if (TimeUtil.checkIsTimeOut(lastShowTime, 864000000L)) {
            EventTracker.onEvent(Constants.EVENT_RECOMMEND_SHOW);
            prefStore.putLong(Constants.PREF_RECOMMEND_TIME, System.currentTimeMillis());
            return true;
        }
        // 3 days
        if (TimeUtil.checkIsTimeOut(lastShowTime, 259200000L)) {
            EventTracker.onEvent(Constants.EVENT_RECOMMEND_REMIND);
            return false;
        }
        // Neither threshold held, so the dialog is shown without touching the stored show time.
        return true;
    }

    /**
     * Called from submitRecommend, so the 3- and 10-day checks in shouldShowRecommend are measured
     * from the last submit attempt.
     */
    public static void recordDismissTime() {
        UserSession.getInstance().getSettings().putLong(Constants.PREF_RECOMMEND_TIME, System.currentTimeMillis());
    }

    /**
     * Stamps today in PREF_RECOMMEND_DAY, which makes shouldShowRecommend return false for the
     * rest of the day.
     */
    public static void recordShown() {
        EventTracker.onEvent(Constants.EVENT_RECOMMEND_DISMISS);
        UserSession.getInstance().getSettings().putLong(Constants.PREF_RECOMMEND_DAY, System.currentTimeMillis());
    }

    @Override
    protected void initViews() {
        // Runs before any view setup, so the day stamp is written as soon as the dialog builds its
        // views, whether or not the user submits.
        recordShown();
        recyclerView = findViewById(R.id.recycler_view);
        sendView = findViewById(R.id.tv_send);
        closeView = findViewById(R.id.dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecommend();
            }
        });
        // The override gives every cell full column width and content height.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        int sidePadding = com.scwang.smartrefresh.layout.g.a.c(15);
        int vPadding = com.scwang.smartrefresh.layout.g.a.c(10);
        int hPadding = com.scwang.smartrefresh.layout.g.a.c(5);
        // Even adapter positions are the left column, with the wide gap outside and the narrow gap
        // inside; odd positions mirror that. Only items from the second row onward get a top gap.
        // Example: position 3 is odd, so left gets hPadding and right gets sidePadding, and
        // because 3 is not below 2 its top gets vPadding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.left = sidePadding;
                    outRect.right = hPadding;
                } else {
                    outRect.left = hPadding;
                    outRect.right = sidePadding;
                }
                if (position < 2) {
                    outRect.top = 0;
                } else {
                    outRect.top = vPadding;
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        loadCards();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recommend_chat;
    }

    /**
     * Rebuilds both lists and creates a new adapter, so calling it again drops any current
     * selection; the null checks only recreate the lists if they were cleared to null.
     */
    void loadCards() {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        cardList.clear();
        if (selectedCards == null) {
            selectedCards = new ArrayList<>();
        }
        selectedCards.clear();
        // Caps the grid at four cards: six infos give 4 cards, three give 3, none gives an empty
        // grid.
        int cardCount = girlInfos.size() <= 4 ? girlInfos.size() : 4;
        for (int i = 0; i < cardCount; i++) {
            GirlInfo girlInfo = girlInfos.get(i);
            GirlCardData cardData = new GirlCardData(BaseCardData.CardType.USERINFO_RECOMMEND_GIRL, girlInfo);
            cardList.add(cardData);
        }
        girlAdapter = new RecommendGirlAdapter(context, cardList, new CardItemListener() {
            @Override
            public boolean onItemClick(int position) {
                return false;
            }

            // A select value of "1", in any case, adds the card at that position if it is not
            // already selected; any other value removes it, which does nothing if it was not
            // selected. The position must arrive as an Integer for the cast to succeed.
            @Override
            public void onAction(String select, Object position) {
                int sPosition = (int) position;
                GirlCardData girlInfo = (GirlCardData) cardList.get(sPosition);
                if ("1".equalsIgnoreCase(select)) {
                    if (selectedCards.contains(girlInfo)) {
                        return;
                    } else {
                        selectedCards.add(girlInfo);
                    }
                } else {
                    selectedCards.remove(girlInfo);
                }
                updateSendState();
            }
        });
        recyclerView.setAdapter(girlAdapter);
    }

    /**
     * The show time is recorded even when nothing is selected; with an empty selection the user
     * only gets a toast and the dialog stays open.
     */
    void submitRecommend() {
        recordDismissTime();
        if (selectedCards != null && selectedCards.size() > 0) {
            dismiss();
            // Joins the uids with a trailing comma and strips it with substring. Example: uids 12
            // and 34 give "12,34," and then "12,34". The size check above guarantees at least one
            // character to strip.
            StringBuffer sb = new StringBuffer();
            for (GirlCardData info : selectedCards) {
                sb.append(info.getGirlInfo().getUid());
                sb.append(",");
            }
            String recommendUids = sb.toString();
            Map<String, String> map = CommonUtils.getBaseParams();
            map.put("uids", recommendUids.substring(0, recommendUids.length() - 1));
            RequestParams recommendParams = new RequestParams(map);
            // The request is asynchronous and the dialog is already dismissed, so these callbacks
            // only toast, log and dismiss again.
            ApiClient.post(ApiUrls.getUrl(ApiUrls.RECOMMEND_CHAT), recommendParams, new JSONHttpResponseHandler<ApplyResponse>(ApplyResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    onTSuccess((ApplyResponse) response); // the handler hands a response bean here, never to onTSuccess
                }

                @Override
                public void onTSuccess(ApplyResponse result) {
                    super.onTSuccess(result);
                    dismiss();
                    EventTracker.onEvent(Constants.EVENT_RECOMMEND_SUBMIT);
                    if (result == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        CommonUtils.showToast(result.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    CommonUtils.showToast(R.string.fail_to_net);
                    dismiss();
                }
            });
        } else {
            CommonUtils.showToast(R.string.please_choose_chat_girl);
        }
    }

    /**
     * The send button looks selected exactly when at least one card is ticked.
     */
    void updateSendState() {
        if (selectedCards.size() <= 0) {
            sendView.setSelected(false);
        } else {
            sendView.setSelected(true);
        }
    }
}
