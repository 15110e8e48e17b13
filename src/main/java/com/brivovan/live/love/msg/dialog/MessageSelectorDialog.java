/*
 * Lets the user pick one greeting card from a horizontal list and send it to a set of users given
 * beforehand. The constructor wires the views, hides the empty list and starts fetchCardList. When
 * the server answers with result 1, updateCards rebuilds cards from the personal messages and then
 * the common ones, and refreshes visibility. selectedIndex is shared by the adapter listener and
 * sendHi, tracks the chosen card and starts at 0, so the first card is preselected. Send joins the
 * uids from setSelectedUsers and posts them with the chosen card's message id, while add opens a
 * CustomMessageDialog.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.areacode.LinearLayoutManagerWithSmoothScroller;
import com.brivovan.live.discover.recommend.adapter.RecommendGirlAdapter;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.module.card.listener.CardItemListener;
import com.brivovan.live.rpc.ListResponse;
import com.brivovan.live.rpc.MsgInfo;
import com.brivovan.live.ui.card.data.BaseCardData;
import com.brivovan.live.ui.card.data.CardItem;
import com.brivovan.live.ui.card.data.TextMsgCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MessageSelectorDialog extends Dialog {

    /**
     * The list handed to the adapter; updateCards clears and refills this same instance so the
     * adapter sees the change.
     */
    List<BaseCardData> cards = new ArrayList<>();
    RecommendGirlAdapter adapter;
    /**
     * The last greeting-list reply with result 1, kept for updateCards.
     */
    ListResponse response;
    int selectedIndex = 0;
    /**
     * Stays null until setSelectedUsers is called; while it is null or empty the send button does
     * nothing.
     */
    List<CardItem> selectedUsers = null;
    CustomMessageDialog customDialog;
    private SendSuccessListener sendListener;
    RecyclerView recyclerView;
    TextView addBtn;
    private View sendBtn;

    public MessageSelectorDialog(Context context) {
        super(context, R.style.DefaultLoadingDialogStyle);

        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_msg_selector);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(lp);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            addBtn = findViewById(R.id.tv_add);
            recyclerView = findViewById(R.id.recycler_view);
            sendBtn = findViewById(R.id.tv_send);

            View.OnClickListener clickListener = v -> {
                if (v.getId() == R.id.tv_send) {
                    sendSelected();
                } else if (v.getId() == R.id.tv_add) {
                    // Ignores taps while a custom dialog from an earlier tap is still showing.
                    // Type 0 with no callback means a successful add opens MyGreetingSetActivity.
                    if (customDialog != null && customDialog.isShowing()) return;
                    customDialog = new CustomMessageDialog(getContext(), 0, null);
                    customDialog.show();
                }
            };
            addBtn.setOnClickListener(clickListener);
            sendBtn.setOnClickListener(clickListener);
            sendBtn.setSelected(true);

            // cards is always empty at this point because the fetch has not run yet, so the list
            // starts hidden.
            if (cards.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter = new RecommendGirlAdapter(getContext(), cards, new CardItemListener() {
                @Override
                public boolean onItemClick(int position) {
                    return selectedIndex == position;
                }

                @Override
                public void onAction(String type, Object info) {
                    // The type argument is ignored, and info must be the tapped position as an
                    // Integer. A non-negative index marks the send button as selected, and a
                    // negative one clears that.
                    if (info == null) {
                        return;
                    }

                    selectedIndex = (int) info;
                    // A full refresh, so both the old and the new selected card are redrawn.
                    adapter.notifyDataSetChanged();
                    sendBtn.setSelected(selectedIndex >= 0);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildLayoutPosition(view);

                    // Spacing example with three cards: position 0 gets 20dp on the left, position
                    // 1 gets 8dp on the left, and position 2 gets 8dp on the left and 20dp on the
                    // right. With a single card the first branch wins, so that card has no right
                    // margin.
                    if (position == 0) {
                        outRect.left = ScreenUtil.dip2px(20f);
                        outRect.right = ScreenUtil.dip2px(0f);
                    } else if (position == cards.size() - 1) {
                        outRect.left = ScreenUtil.dip2px(8f);
                        outRect.right = ScreenUtil.dip2px(20f);
                    } else {
                        outRect.left = ScreenUtil.dip2px(8f);
                        outRect.right = ScreenUtil.dip2px(0f);
                    }
                }
            });

            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(adapter);

            fetchCardList();
        }
    }

    void updateCards() {
        cards.clear();
        if (response != null && response.getData() != null) {
            // Personal messages are added before common ones, so the indexes that selectedIndex
            // uses count the personal cards first.
            Vector<MsgInfo> personalMsgList = response.getData().getPersonalMsgs();
            if (personalMsgList != null) {
                for (MsgInfo pmi : personalMsgList) {
                    TextMsgCardData cardData = new TextMsgCardData(BaseCardData.CardType.TEXT_MSG, pmi);
                    cards.add(cardData);
                }
            }


            Vector<MsgInfo> common = response.getData().getCommonMsgs();
            if (common != null) {
                for (MsgInfo pmi : common) {
                    TextMsgCardData cardData = new TextMsgCardData(BaseCardData.CardType.TEXT_MSG, pmi);
                    cards.add(cardData);
                }
            }

            // An empty reply hides the list and makes send unclickable.
            if (cards.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                sendBtn.setClickable(false);
                sendBtn.setSelected(false);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                sendBtn.setClickable(true);
                sendBtn.setSelected(true);
            }

            // Matches "1" without regard to case; any other value, including null, hides the add
            // button.
            if ("1".equalsIgnoreCase(response.getData().getCustomEnabled())) {
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    void fetchCardList() {
        String url = ApiUrls.getUrl(ApiUrls.GREETING_LIST);
        HashMap params = CommonUtils.getBaseParams();
        // Runs once from the constructor. A result other than 1, or a failure, leaves the list as
        // it was, which stays hidden if it was never filled.
        ApiClient.post(url, new RequestParams(params), new JSONHttpResponseHandler<ListResponse>(ListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse ret) {
                onTSuccess((ListResponse) ret); // the handler hands a response bean here, never to onTSuccess
            }

            @Override
            public void onTSuccess(ListResponse ret) {
                if (ret != null && ret.getResult() == 1) {
                    response = ret;
                    updateCards();
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    void sendHi(String uids) {
        String url = ApiUrls.getUrl(ApiUrls.SEND_HI);
        HashMap params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UIDS, uids);
        // With no cards or no selected card nothing is posted and the dialog stays open.
        if (cards != null && cards.size() > 0 && selectedIndex >= 0) {
            // updateCards only creates TextMsgCardData, so this cast holds for every card; the
            // list must hold a card at selectedIndex.
            TextMsgCardData selectedCard = (TextMsgCardData) cards.get(selectedIndex);
            params.put(IntentKeys.MSG_ID, "" + ((MsgInfo) selectedCard.getData()).getId());
            ApiClient.post(url, new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
                @Override
                public void onFailure(Throwable error) {
                    CommonUtils.showToast(R.string.send_hi_failed);
                }

                @Override
                public void onSuccess(HttpBaseResponse response) {
                    if (response != null && response.getResult() == 1) {
                        CommonUtils.showToast(R.string.send_hi_success);
                        if (sendListener != null) {
                            sendListener.onSendSuccess();
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        CommonUtils.showToast(response.getMsg() + "");
                    } else {
                        CommonUtils.showToast(R.string.send_hi_failed);
                    }
                }
            });
            // Closes right after the request is queued, so the outcome reaches the user only as a
            // toast and through sendListener.
            dismiss();
        }
    }

    void sendSelected() {
        StringBuffer buffer = new StringBuffer();
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (CardItem ci : selectedUsers) {
                buffer.append(ci.getUser().getUid());
                buffer.append(",");
            }
            // Strips the trailing comma, so users 11 and 22 give "11,22".
            sendHi(buffer.substring(0, buffer.length() - 1));

        }
    }

    public void setSendListener(SendSuccessListener sendListener) {
        this.sendListener = sendListener;
    }


    /**
     * Keeps the caller's list itself, so later changes to that list affect the next send.
     */
    public void setSelectedUsers(List<CardItem> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public interface SendSuccessListener {
        void onSendSuccess();
    }
}
