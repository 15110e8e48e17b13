/*
 * Shows a two-column grid of recommended users fetched from the server, all selected at first, and
 * lets the user deselect some before messaging them through a selector dialog. onCreate requests
 * the list and builds the views. The response handler calls bindCards, which rebuilds cardList and
 * selectedCards together from recommendItems and installs a fresh adapter. updateEmptyState then
 * switches between the grid and the empty layout based on cardList. The refresh button and the
 * dialog's send callback both call getData again, so every successful load replaces the cards and
 * resets the selection to all of them.
 */
package com.brivovan.live.love.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.discover.recommend.adapter.RecommendGirlAdapter;
import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.msg.dialog.MessageSelectorDialog;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.brivovan.live.ui.card.data.BaseCardData;
import com.brivovan.live.ui.card.data.CardItem;
import com.brivovan.live.module.card.listener.CardItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendStrangersActivity extends BaseActivity {
    RecyclerView recyclerView;
    View emptyLayout;
    RecommendGirlAdapter cardAdapter;
    /**
     * Backing list for the adapter; its size alone decides whether the empty layout or the grid is
     * shown.
     */
    List<BaseCardData> cardList = new ArrayList<>();
    /**
     * Sent as the "page" request parameter on every load.
     */
    int pageNumber = 1;
    TextView refreshButton;
    List<DynamicRecommendResponse.DynamicRecommendItem> recommendItems;
    /**
     * Cards the user has chosen to message. It holds the same CardItem instances as cardList, so
     * contains and remove in onCardAction match the exact objects.
     */
    List<CardItem> selectedCards = new ArrayList<>();
    MessageSelectorDialog shareDialog;
    /**
     * Posts the page number to the recommendation endpoint and handles the reply in the callbacks.
     * It shows a loading indicator first, and every branch of both callbacks dismisses it.
     */
    private void getData() {
        loading();
        HashMap params = CommonUtils.getBaseParams();
        params.put("page", "" + pageNumber);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.RECOMMEND_LIST), new RequestParams(params), new JSONHttpResponseHandler(DynamicRecommendResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse data) {
                dismissProgressDialog();
                // A null response is treated like an empty result.
                if (data == null) {
                    updateEmptyState();
                    CommonUtils.showToast(getString(R.string.srl_footer_nothing));
                    return;
                }
                int ret = data.getResult();
                // Only a result of 1 counts as success. Any other code shows the server's message,
                // and the + "" turns a null message into text instead of passing null.
                if (ret == 1) {
                    DynamicRecommendResponse response = (DynamicRecommendResponse) data;
                    // A missing or empty list returns before bindCards, so cardList keeps its
                    // previous contents and a reload that finds nothing leaves the old cards on
                    // screen.
                    if (response == null || response.getData() == null || response.getData().getList() == null || response.getData().getList().size() == 0) {
                        CommonUtils.showToast(getString(R.string.srl_footer_nothing));
                        updateEmptyState();
                        return;
                    }
                    recommendItems = response.getData().getList();


                    if (recommendItems != null && recommendItems.size() >= 0) {
                        bindCards();
                    }
                } else {
                    CommonUtils.showToast(data.getMsg() + "");
                }
                // Reached after a successful bind or a non-1 result code, so the visible state
                // always matches cardList.
                updateEmptyState();
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                CommonUtils.showToast(R.string.fail_to_net);
                updateEmptyState();
            }

        });
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendStrangersActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        EventTracker.onEvent(Constants.EVENT_RECOMMEND_STRANGERS);
    }

    /**
     * Wires the title, back, refresh and publish controls and configures the grid. The response
     * callbacks use recyclerView and emptyLayout, which are assigned here.
     */
    void initView() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);

        topTitle.setText(CommonUtils.getString(R.string.recommended_to_you));

        RelativeLayout topBack = (RelativeLayout) findViewById(R.id.top_back);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshButton = (TextView)findViewById(R.id.tv_refres);

        TextView publishView = (TextView)findViewById(R.id.tv_publish);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs at least one selected card; the hint formats the min_size
                // string with 1.
                if (selectedCards.size() <= 0) {
                    CommonUtils.showToast(String.format(getString(R.string.min_size), 1));
                    return;
                }

                // Stops a second dialog from opening while one is already visible.
                if (shareDialog != null && shareDialog.isShowing()) {
                    return;
                }
                shareDialog = new MessageSelectorDialog(RecommendStrangersActivity.this);
                shareDialog.setSelectedUsers(selectedCards);
                // After sending, the list is reloaded, which also reselects every card.
                shareDialog.setSendListener(() -> getData());
                shareDialog.show();

            }
        });
        // Overrides the default layout params so each cell fills its column's width and sizes its
        // height to its content.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        };

        int largeOffset = com.scwang.smartrefresh.layout.g.a.c(30.0F); // outer edge margin of each column
        int topOffset = com.scwang.smartrefresh.layout.g.a.c(15.0F);   // distance between items vertically
        int smallOffset = com.scwang.smartrefresh.layout.g.a.c(10.0F);

        // Even adapter positions fall in the left column and odd ones in the right, since the grid
        // has two spans and each item takes one. Each column gets the large offset on its outer
        // side and the small one toward the middle. For example, position 4 gets left = large,
        // right = small, and position 5 gets the reverse. Every item gets the same top offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.left = largeOffset;
                    outRect.right = smallOffset;
                } else {
                    outRect.left = smallOffset;
                    outRect.right = largeOffset;
                }
                outRect.top = topOffset;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_strangers);
        getData();
        initView();
    }
    /**
     * Rebuilds both lists from recommendItems and replaces the adapter. Every card starts
     * selected, so publishing without any taps sends to all loaded users.
     */
    void bindCards(){
        cardList.clear();
        selectedCards.clear();
        for(DynamicRecommendResponse.DynamicRecommendItem item : recommendItems){
            CardItem cardItem = new CardItem(BaseCardData.CardType.USERINFO_RECOMMEND ,item);
            cardList.add(cardItem);
            selectedCards.add(cardItem);
        }
        cardAdapter = new RecommendGirlAdapter(this, cardList, new CardItemListener() {
            @Override
            public boolean onItemClick(int cardId) {
                return false;
            }

            // The adapter reports selection changes with action "1" for select and any other
            // action for deselect, passing the item's position in cardList as data.
            @Override
            public void onAction(String action, Object data) {
                // data must be an Integer position inside cardList, or the cast or get throws.
                int position = (int) data;
                CardItem cardItem = (CardItem)cardList.get(position);
                if("1".equalsIgnoreCase(action)) {
                    // Skipping duplicates keeps each card in selectedCards at most once, so a
                    // single remove fully deselects it.
                    if(selectedCards.contains(cardItem)){
                        return;
                    }
                    selectedCards.add(cardItem);
                }
                else {
                    selectedCards.remove(cardItem);
                }
            }
        });
        // Runs before the adapter is set, so the grid turns visible as soon as it has cards.
        updateEmptyState();
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * An empty cardList hides the grid with INVISIBLE, which keeps its layout space, and shows the
     * empty layout; otherwise the reverse.
     */
    void updateEmptyState() {
        if (cardList.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
