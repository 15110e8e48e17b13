/*
 * Presents a full-width dialog for managing a live room, with pages for a broadcaster list, a
 * manager list and a paged chat list, held in a ViewPager under a row of clickable tab headers.
 * Each page is a SmartRefreshLayout whose refresh listener posts a request for its list. Success
 * callbacks copy the returned beans into the list field behind that page's adapter, then update
 * its count label and empty-state overlay. Tapping a row's photo opens that user's profile, while
 * tapping its remove control goes through a confirmation dialog, a network check and a server
 * call; only a successful reply drops the row locally. In PK mode the broadcaster page and header
 * are left out, which shifts every page index down by one.
 */
package io.agora.vlive.ui.manage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper;
import io.agora.vlive.ui.live.view.LivePrepareViewPagerAdapter;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.LiveManageBean;
import com.brivovan.live.keep.bean.http.LiveBroadCasterResponse;
import com.brivovan.live.keep.bean.http.LiveChatResponse;
import com.brivovan.live.keep.bean.http.LiveManageResponse;
import com.brivovan.live.love.common.utils.NetworkUtils;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ScreenUtils;

import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.adapter.LiveBroadcastAdapter;
import io.agora.vlive.adapter.LiveManageAdapter;
import io.agora.vlive.listener.SimpleCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog holding all list state, the tab headers and the chat paging counter. The caller builds it
 * with two flags that stay fixed for its lifetime, then supplies the room id.
 */
public class ManagerListDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private String roomid;
    private RecyclerView mManagerListView, mChatListView, mBroadcastListView;
    private ViewPager mViewPager;
    /**
     * Suffix 1 belongs to the manager page, 2 to the chat page and 3 to the broadcaster page,
     * matching setNoContent tabs 0, 1 and 2.
     */
    private ImageView noContentImg1, noContentImg2, noContentImg3;
    private LinearLayout noContentLayout1, noContentLayout2, noContentLayout3;
    private TextView noContentText1, noContentText2, noContentText3;

    private SmartRefreshLayout managerRefreshLayout;
    private SmartRefreshLayout broadCasterRefreshLayout;
    private SmartRefreshLayout chatRefreshLayout;
    private LayoutInflater inflater;
    private LiveManageAdapter mManagerListAdapter;
    private LiveManageAdapter mChatListAdapter;
    private LiveBroadcastAdapter mLiveBroadcastAdapter;
    private LinearLayout mManagerLayout, mChatListLayout, mBroadCastLayout,mBottomLayout;

    /**
     * Header index last applied by switchTopState. Starting at -1 lets the first switchTopState(0)
     * call pass its same-index check and style the headers.
     */
    private int curIndex = -1;
    private Context context;
    private TextView mManagerText, mChatListText, mBroadCastText;
    private TextView mManagerLine, mChatListLine, mBroadCastLine;
    private TextView mManagerNumText, mBroadCastNumText;
    private RelativeLayout mBroadCastLineLayout;
    private boolean canSetManger;
    /**
     * When true, the broadcaster page is never added to the pager, so onClick and switchTopState
     * read page 0 as managers and page 1 as chat.
     */
    private boolean isPK;

    /**
     * Runs the whole view setup at once, so every view field exists when the constructor returns.
     * No list is fetched until setRoomid.
     */
    public ManagerListDialog(Context context, boolean canSetManger, boolean isPK) {
        super(context, R.style.DialogStyleUP);
        this.context = context;
        this.canSetManger = canSetManger;
        this.isPK = isPK;
        init(context);
    }

    /**
     * Stores the room id and starts an auto-refresh on the three layouts. Each layout's refresh
     * listener is what issues its request, and all three send roomid, so a pull before this call
     * would send the text "null" as the room id.
     */
    public void setRoomid(String roomid) {
        this.roomid = roomid;
        //管理列表数据
        SmartRefreshHelper.autoRefresh(broadCasterRefreshLayout);
        SmartRefreshHelper.autoRefresh(managerRefreshLayout);
        SmartRefreshHelper.autoRefresh(chatRefreshLayout);

    }

    /**
     * Sets the dialog layout and stretches the window to the full screen width and match-parent
     * height (-1). It then builds the views before wiring listeners, because initListener touches
     * views that initView looks up.
     */
    private void init(Context context) {
        window = getWindow();
        window.setContentView(R.layout.dialog_live_room_manager_layout);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) ScreenUtils.screenWidth;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
        inflater = LayoutInflater.from(context);
        this.initView();
        this.initListener();
    }

    /**
     * Besides the click handlers, this seeds the manager count label with 0 and 0 and styles the
     * headers for page 0.
     */
    private void initListener() {
        mManagerLayout.setOnClickListener(this);
        mChatListLayout.setOnClickListener(this);
        mBroadCastLayout.setOnClickListener(this);

        setManagerNum(0, 0);
        switchTopState(0);
    }


    /**
     * Looks up the header views and inflates one refresh layout per list page, giving each its
     * adapter, row click handling and empty-state views. It then assembles the pager pages in
     * display order.
     */
    private void initView() {

        mBottomLayout=(LinearLayout)findViewById(R.id.manager_bottom_layout);
        mBottomLayout.setOnClickListener(this);

        mManagerLayout = (LinearLayout) findViewById(R.id.live_room_manager_list_layout);
        mManagerText = (TextView) findViewById(R.id.live_room_manager_list);
        mManagerNumText = (TextView) findViewById(R.id.live_room_manager_list_num);
        mManagerLine = (TextView) findViewById(R.id.live_room_manager_list_line);

        mChatListLayout = (LinearLayout) findViewById(R.id.live_room_manager_chat_list_layout);
        mChatListText = (TextView) findViewById(R.id.live_room_manager_chat_list);
        mChatListLine = (TextView) findViewById(R.id.live_room_manager_chat_list_line);

        mBroadCastLayout = (LinearLayout) findViewById(R.id.live_room_broadcast_list_layout);
        mBroadCastText = (TextView) findViewById(R.id.live_room_broadcast_list);
        mBroadCastNumText = (TextView) findViewById(R.id.live_room_broadcast_list_num);
        mBroadCastLine = (TextView) findViewById(R.id.live_room_broadcast_list_line);

        // Writes the formatted count with MAX, then replaces that text at once with a fixed limit:
        // 6 for audio parties, 5 otherwise. fillBroadcastData later writes the server's used and
        // max values.
        setBroadcastNum(0, MAX);
        if (RoomInfoCache.getInstance().isAudioParty()) {
            mBroadCastNumText.setText("(0/6)");
        } else {
            mBroadCastNumText.setText("(0/5)");
        }


        mBroadCastLineLayout = (RelativeLayout) findViewById(R.id.live_room_broadcast_list_line_layout);
// 主播
        broadCasterRefreshLayout = (SmartRefreshLayout) inflater.inflate(R.layout.live_room_manager_list, null);
        noContentLayout3 = (LinearLayout) broadCasterRefreshLayout.findViewById(R.id.no_content);
        noContentImg3 = (ImageView) broadCasterRefreshLayout.findViewById(R.id.no_content_img);
        noContentText3 = (TextView) broadCasterRefreshLayout.findViewById(R.id.no_content_text);
        mBroadcastListView = broadCasterRefreshLayout.findViewById(R.id.live_room_manage_listview);
        broadCasterRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getBroadcastList();
            }
        });
        // Starts the broadcaster list with one blank bean, so the adapter begins with one row. The
        // first successful fetch clears it in fillBroadcastData.
        broadcast_list.add(new LiveManageBean());
        mLiveBroadcastAdapter = new LiveBroadcastAdapter(true,true,broadcast_list,context);
        // Photo clicks open the profile; remove clicks ask to remove with type 1
        // (remove_type_broadcast). The position indexes broadcast_list directly, so the list and
        // the adapter must stay in step.
        mLiveBroadcastAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.live_manage_list_item_photo)
                    intoUserInfoActivity(broadcast_list.get(position));
                else if(view.getId() == R.id.live_manage_list_item_remove)
                    onClickRemoveBtn(1,position);
            }
        });

        // Each list page gets its own SmoothLinearLayoutManager, since a layout manager can serve
        // only one RecyclerView.
        mBroadcastListView.setLayoutManager(new SmoothLinearLayoutManager(context));
        mBroadcastListView.setAdapter(mLiveBroadcastAdapter);


        //管理主播列表
        managerRefreshLayout = (SmartRefreshLayout) inflater.inflate(R.layout.live_room_manager_list, null);
        managerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getManagerList();
            }
        });
        mManagerListView = (RecyclerView) managerRefreshLayout.findViewById(R.id.live_room_manage_listview);
        mManagerListView.setLayoutManager(new SmoothLinearLayoutManager(context));
        mManagerListAdapter = new LiveManageAdapter(true, true, manager_list,context);
        mManagerListView.setAdapter(mManagerListAdapter);

        // Manager rows follow the same pattern as broadcaster rows, but their remove control
        // passes type 0 (remove_type_manager) and indexes manager_list.
        mManagerListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.live_manage_list_item_photo)
                    intoUserInfoActivity(manager_list.get(position));
                else if(view.getId() == R.id.live_manage_list_item_remove)
                    onClickRemoveBtn(0,position);
            }
        });
        noContentLayout1 = (LinearLayout) managerRefreshLayout.findViewById(R.id.no_content);
        noContentImg1 = (ImageView) managerRefreshLayout.findViewById(R.id.no_content_img);
        noContentText1 = (TextView) managerRefreshLayout.findViewById(R.id.no_content_text);
//管理聊天列表
        chatRefreshLayout = (SmartRefreshLayout) inflater.inflate(R.layout.live_room_chat_list, null);
        // A pull-to-refresh restarts paging at page 1, so fillChatListData clears the old rows
        // before adding the new ones.
        chatRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getChatList();
            }
        });

        // Load-more moves to the next page. If that request fails, onFailure steps page back, so
        // the same page is asked for again next time.
        chatRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getChatList();
            }
        });
        mChatListView = (RecyclerView) chatRefreshLayout.findViewById(R.id.live_room_chat_listview);
        mChatListView.setLayoutManager(new SmoothLinearLayoutManager(context));
        mChatListAdapter = new LiveManageAdapter(true, false, chat_list,context);
        mChatListView.setAdapter(mChatListAdapter);
        // Chat rows pass remove type 2 (remove_type_banned), and their position indexes chat_list.
        mChatListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.live_manage_list_item_photo)
                    intoUserInfoActivity(chat_list.get(position));
                else if(view.getId() == R.id.live_manage_list_item_remove)
                    onClickRemoveBtn(2,position);
            }
        });
        noContentLayout2 = (LinearLayout) chatRefreshLayout.findViewById(R.id.no_content);
        noContentImg2 = (ImageView) chatRefreshLayout.findViewById(R.id.no_content_img);
        noContentText2 = (TextView) chatRefreshLayout.findViewById(R.id.no_content_text);

        // Page order decides the indices used by onClick and switchTopState. Without PK it is
        // broadcaster 0, manager 1, chat 2; with PK it is manager 0, chat 1.
        ArrayList<View> viewlist = new ArrayList<>();
        if (isPK) {
            mBroadCastLayout.setVisibility(View.GONE);
            mBroadCastLineLayout.setVisibility(View.GONE);
        } else {
            mBroadCastLayout.setVisibility(View.VISIBLE);
            mBroadCastLineLayout.setVisibility(View.VISIBLE);
            viewlist.add(broadCasterRefreshLayout);
        }

        viewlist.add(managerRefreshLayout);
        viewlist.add(chatRefreshLayout);
        mViewPager = (ViewPager) findViewById(R.id.live_room_manager_viewpager);

        // The pager adapter receives the page views in list order, so the order of the add calls
        // above is the on-screen order.
        mViewPager.setAdapter(new LivePrepareViewPagerAdapter(viewlist));
        // Every page change restyles the headers through switchTopState.
        mViewPager.setOnPageChangeListener(new ViewOnPageChangeListener());
        mViewPager.setCurrentItem(0);
    }


    //管理列表
    private List<LiveManageBean> manager_list = new ArrayList<>();
    /**
     * Manager limit from the last successful manager fetch. deleteManagerFromList reuses it when
     * rewriting the count, and it stays 0 until that first fetch.
     */
    int MAX_MAMAGER = 0;
    //主播列表

    private List<LiveManageBean> broadcast_list = new ArrayList<>();

    /**
     * Broadcaster limit. It starts at 6 and is replaced by the server's max on each successful
     * broadcaster fetch.
     */
    int MAX = 6;
    //聊天列表
    private List<LiveManageBean> chat_list = new ArrayList<>();


    /**
     * One-based chat page number, sent with each chat request.
     */
    private int page = 1;

    /**
     * Posts the room id for the manager list. On failure it hides the list and shows the network
     * state. On result 1 with data, it fills the rows and count and shows the list only when items
     * came back; with no data it shows the empty state. Other result codes change nothing on the
     * page beyond the layout call made first.
     */
    private void getManagerList() {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.ROOM_ID, roomid + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MANAGER_LIST), new RequestParams(params), new JSONHttpResponseHandler(LiveManageResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                mManagerListView.setVisibility(View.GONE);
                setNoContent(0, 2);
                managerRefreshLayout.C(false);

            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                managerRefreshLayout.D();
                if (baseResponse.getResult() == 1) {
                    LiveManageResponse response = (LiveManageResponse) baseResponse;
                    if (response.getData() != null) {
                        fillManagerData(response.getData().getList(), response.getData().getUsed(), response.getData().getMax());
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            mManagerListView.setVisibility(View.VISIBLE);
                            setNoContent(0, 0);
                        }
                        setManagerNum(response.getData().getUsed(), response.getData().getMax());
                    } else {
                        mManagerListView.setVisibility(View.GONE);
                        setNoContent(0, 1);
                    }
                }

            }
        });
    }


    /**
     * Posts the room id for the broadcaster list. With result 1 and data present, the rows are
     * refilled; then the list or the empty state is shown, depending on whether the reply had
     * items. Example: a reply with max 5 and two beans shows two rows and sets MAX to 5.
     */
    private void getBroadcastList() {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.ROOM_ID, roomid + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.BROADCAST_LIST), new RequestParams(params), new JSONHttpResponseHandler(LiveBroadCasterResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                mBroadcastListView.setVisibility(View.GONE);
                setNoContent(2, 2);
                broadCasterRefreshLayout.C(true);

            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                broadCasterRefreshLayout.D();
                if (baseResponse.getResult() == 1) {
                    LiveBroadCasterResponse response = (LiveBroadCasterResponse) baseResponse;
                    // fillBroadcastData always makes the list visible; the branch below hides it
                    // again when the reply had no items.
                    if (response.getData() != null) fillBroadcastData(response.getData().getList(), response.getData().getUsed(), response.getData().getMax());
                    if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                        noContentLayout3.setVisibility(View.GONE);
                        mBroadcastListView.setVisibility(View.VISIBLE);
                        setNoContent(2, 0);
                    } else {
                        mBroadcastListView.setVisibility(View.GONE);
                        setNoContent(2, 1);
                    }
                }

            }
        });
    }

    /**
     * Requests the current chat page. The success path uses page together with the has-more flag
     * to pick which finishing call to make on the refresh layout, and on page 1 it also settles
     * the empty state.
     */
    private void getChatList() {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put("page", page + "");
        params.put(IntentKeys.ROOM_ID, roomid + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CHAT_LIST), new RequestParams(params), new JSONHttpResponseHandler(LiveChatResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                // Only a first-page failure switches the tab to the network-unavailable view. A
                // failed later page steps the page counter back and ends the load-more.
                if (page == 1) {
                    setNoContent(1, 2);
                    chatRefreshLayout.C(false);
                } else {
                    page--;
                    chatRefreshLayout.y(false);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // hasMore stays false when the result isn't 1 or the data is missing, so such
                // replies are treated as the last page.
                boolean hasMore = false;
                if (baseResponse.getResult() == 1) {
                    LiveChatResponse response = (LiveChatResponse) baseResponse;
                    if (response.getData() != null) {
                        hasMore = fillChatListData(response.getData().getList());
                    }
                } else {
                    // A result other than 1 surfaces the server's message but still runs the page
                    // handling below.
                    CommonUtils.showToast(baseResponse.getMsg());
                }
                if (page == 1) {
                    if (hasMore) {
                        chatRefreshLayout.A();
                    } else {
                        chatRefreshLayout.D();
                    }
                    // This is judged on the whole chat_list, not just this reply, so a first page
                    // with no rows shows the empty state.
                    setNoContent(1, (chat_list.size() > 0) ? 0 : 1);
                } else {
                    if (hasMore) {
                        chatRefreshLayout.v();
                    } else {
                        chatRefreshLayout.z();
                    }
                }
            }
        });
    }


    /**
     * Replaces the manager rows wholesale; a null list leaves the page with no rows. It also keeps
     * max so counts can be rewritten after deletions.
     */
    private void fillManagerData(List<LiveManageBean> list, int used, int max) {
        manager_list.clear();
        if (list != null) {
            manager_list.addAll(list);
        }
        mManagerListAdapter.notifyDataSetChanged();
        MAX_MAMAGER = max;
        setManagerNum(used, max);
    }

    /**
     * Replaces the broadcaster rows, records the server max in MAX and redraws the adapter before
     * writing the used and max count.
     */
    private void fillBroadcastData(List<LiveManageBean> list, int used, int max) {
        broadcast_list.clear();
        if (list != null) {
            broadcast_list.addAll(list);
        }
        MAX = max;
        int size = broadcast_list.size();
        mBroadcastListView.setVisibility(View.VISIBLE);
        mLiveBroadcastAdapter.replaceData(broadcast_list);
        mBroadcastListView.setAdapter(mLiveBroadcastAdapter);
        mLiveBroadcastAdapter.notifyDataSetChanged();
        setBroadcastNum(used, MAX);
    }

    /**
     * Returns whether another chat page is likely: a page of 10 or more items gives true, fewer
     * gives false. Example: page 1 returns 10 beans, so hasMore is true and load-more asks for
     * page 2; if that returns 4, the result is false. Page 1 first clears the old rows, and a null
     * or empty list adds nothing and returns false.
     */
    private boolean fillChatListData(List<LiveManageBean> list) {
        if (page == 1) {
            chat_list.clear();
            mChatListAdapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            chat_list.addAll(list);
            mChatListView.setVisibility(View.VISIBLE);
            mChatListAdapter.notifyDataSetChanged();
            if (page == 1) setNoContent(1, 0);
            if (list.size() < 10) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets the empty-state overlay on one page: tab 0 is managers, 1 is chat and 2 is
     * broadcasters, which differs from the pager indices and the remove type codes. State 0 hides
     * the overlay, 1 shows the empty-data image and text, and 2 shows the network-unavailable
     * ones. Any other tab or state changes nothing.
     */
    private void setNoContent(int tab, int state) {
        if (tab == 0) {
            if (state == 0) {
                noContentLayout1.setVisibility(View.GONE);
                return;
            }
            if (state == 1) {
                noContentLayout1.setVisibility(View.VISIBLE);
                noContentImg1.setImageResource(R.drawable.no_content_hall);
                noContentText1.setText(CommonUtils.getString(R.string.empty_data));
            } else if (state == 2) {
                noContentLayout1.setVisibility(View.VISIBLE);
                noContentImg1.setImageResource(R.drawable.no_content_net);
                noContentText1.setText(CommonUtils.getString(R.string.network_unavailable));
            }
        } else if (tab == 1) {
            if (state == 0) {
                noContentLayout2.setVisibility(View.GONE);
                return;
            }
            if (state == 1) {
                noContentLayout2.setVisibility(View.VISIBLE);
                noContentImg2.setImageResource(R.drawable.no_content_hall);
                noContentText2.setText(CommonUtils.getString(R.string.empty_data));
            } else if (state == 2) {
                noContentLayout2.setVisibility(View.VISIBLE);
                noContentImg2.setImageResource(R.drawable.no_content_net);
                noContentText2.setText(CommonUtils.getString(R.string.network_unavailable));
            }
        } else if (tab == 2) {

            if (state == 0) {
                noContentLayout3.setVisibility(View.GONE);
                return;
            }
            if (state == 1) {
                noContentLayout3.setVisibility(View.VISIBLE);
                noContentImg3.setImageResource(R.drawable.no_content_hall);
                noContentText3.setText(CommonUtils.getString(R.string.empty_data));
            } else if (state == 2) {
                noContentLayout3.setVisibility(View.VISIBLE);
                noContentImg3.setImageResource(R.drawable.no_content_net);
                noContentText3.setText(CommonUtils.getString(R.string.network_unavailable));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (isPK) {
            switch (id) {
                case R.id.live_room_manager_list_layout:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.live_room_manager_chat_list_layout:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.manager_bottom_layout:
                    dismiss();
                    break;
            }
        } else {
            switch (id) {
                case R.id.live_room_broadcast_list_layout:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.live_room_manager_list_layout:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.live_room_manager_chat_list_layout:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.manager_bottom_layout:
                    dismiss();
                    break;
            }
        }
    }


    /**
     * Rows whose mystery value is 1 open nothing. Others open the profile for the bean's uid,
     * passing its getAppface value along.
     */
    private void intoUserInfoActivity(LiveManageBean bean)
    {
        if(bean.getMystery()==1)
        {
            return;
        }
        Navigator.openUserInfo(context, bean.getUid(), bean.getAppface());
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private class ViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            switchTopState(index);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Rebuilds the view's current text as a SpannableString with one bold or normal StyleSpan
     * across its full length, so it must run after the text is set. A later plain setText call
     * replaces this styling.
     */
    private void setTextViewBold(TextView textView, boolean bold) {
        String text = textView.getText().toString();
        SpannableString msp = new SpannableString(text);
        if (bold)
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(msp);
    }

    //title切换
    private void switchTopState(int index) {
        if (index == curIndex) return;
        curIndex = index;
        if (isPK) {
            switch (index) {
                case 0:
                    mBroadCastText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mBroadCastLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mBroadCastText, false);
                    setTextViewBold(mBroadCastNumText, false);
                    mBroadCastNumText.setTextColor(context.getResources().getColor(R.color.gray_99));

                    mManagerText.setTextColor(context.getResources().getColor(R.color.black));
                    mManagerLine.setVisibility(View.VISIBLE);
                    setTextViewBold(mManagerText, true);
                    setTextViewBold(mManagerNumText, true);
                    mManagerNumText.setTextColor(context.getResources().getColor(R.color.black));

                    mChatListText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mChatListLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mChatListText, false);
                    break;
                case 1:
                    mBroadCastText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mBroadCastLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mBroadCastText, false);
                    setTextViewBold(mBroadCastNumText, false);
                    mBroadCastNumText.setTextColor(context.getResources().getColor(R.color.gray_99));

                    mManagerText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mManagerLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mManagerText, false);
                    setTextViewBold(mManagerNumText, false);
                    mManagerNumText.setTextColor(context.getResources().getColor(R.color.gray_99));

                    mChatListText.setTextColor(context.getResources().getColor(R.color.black));
                    mChatListLine.setVisibility(View.VISIBLE);
                    setTextViewBold(mChatListText, true);
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    mBroadCastText.setTextColor(context.getResources().getColor(R.color.black));
                    mBroadCastLine.setVisibility(View.VISIBLE);
                    setTextViewBold(mBroadCastText, true);
                    setTextViewBold(mBroadCastNumText, true);
                    mBroadCastNumText.setTextColor(context.getResources().getColor(R.color.black));

                    mManagerText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mManagerLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mManagerText, false);
                    setTextViewBold(mManagerNumText, false);
                    mManagerNumText.setTextColor(context.getResources().getColor(R.color.gray_99));


                    mChatListText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mChatListLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mChatListText, false);


                    break;
                case 1:
                    mBroadCastText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mBroadCastLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mBroadCastText, false);
                    setTextViewBold(mBroadCastNumText, false);
                    mBroadCastNumText.setTextColor(context.getResources().getColor(R.color.gray_99));

                    mManagerText.setTextColor(context.getResources().getColor(R.color.black));
                    mManagerLine.setVisibility(View.VISIBLE);
                    setTextViewBold(mManagerText, true);
                    setTextViewBold(mManagerNumText, true);
                    mManagerNumText.setTextColor(context.getResources().getColor(R.color.black));


                    mChatListText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mChatListLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mChatListText, false);

                    break;
                case 2:
                    mBroadCastText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mBroadCastLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mBroadCastText, false);
                    setTextViewBold(mBroadCastNumText, false);
                    mBroadCastNumText.setTextColor(context.getResources().getColor(R.color.gray_99));

                    mManagerText.setTextColor(context.getResources().getColor(R.color.gray_99));
                    mManagerLine.setVisibility(View.INVISIBLE);
                    setTextViewBold(mManagerText, false);
                    setTextViewBold(mManagerNumText, false);
                    mManagerNumText.setTextColor(context.getResources().getColor(R.color.gray_99));


                    mChatListText.setTextColor(context.getResources().getColor(R.color.black));
                    mChatListLine.setVisibility(View.VISIBLE);
                    setTextViewBold(mChatListText, true);
                    break;
            }
        }
    }

    /**
     * Fills the live_manage_list_set string's placeholders with used and max in that order.
     * Example: used 2 and max 5 format as 2 then 5.
     */
    private void setManagerNum(int used, int max) {
        String num = String.format(context.getResources().getString(R.string.live_manage_list_set), used, max);
        mManagerNumText.setText(num);
    }

    private void setBroadcastNum(int used, int max) {
        String num = String.format(context.getResources().getString(R.string.live_manage_list_set), used, max);
        mBroadCastNumText.setText(num);
    }

    /**
     * Type codes passed from the adapters' remove clicks to onClickRemoveBtn and showTipsDialog.
     * Code 2 belongs to the chat list.
     */
    final int remove_type_manager = 0;
    final int remove_type_broadcast = 1;
    final int remove_type_banned = 2;


    /**
     * Takes the bean at position from the list that matches the type, plus that type's
     * confirmation text, then opens the confirm dialog. Any type other than 0 or 2 falls through
     * to the broadcaster list.
     */
    private void onClickRemoveBtn(int type,int position)
    {

        LiveManageBean bean;
        String mag;
        int type_=type;
        if(type==remove_type_manager)
        {
            bean=manager_list.get(position);

            mag=CommonUtils.getString(R.string.manger_remove_amdin);
        }else if(type==remove_type_banned)
        {
            bean=chat_list.get(position);
            mag=CommonUtils.getString(R.string.banned_remove_amdin);
        }else
        {
            bean=broadcast_list.get(position);

            mag=CommonUtils.getString(R.string.broadcast_remove_amdin);

        }
        showTipsDialog(type_,mag,bean);
    }

    private ConfirmDialog msDialog;
    /**
     * Builds a new confirmation each time, which touches outside it cannot cancel. Confirming
     * closes it and aborts with a toast when NetworkUtils reports -1. Otherwise it sends the
     * removal for the type: 0 is a manager by uid, 1 a broadcaster by uid, anything else a chat
     * user by uid plus the bean's mystery value.
     */
    private void showTipsDialog(int type,String msg,LiveManageBean bean)
    {
        msDialog = new ConfirmDialog(context);
        msDialog.setCanceledOnTouchOutside(false);
        msDialog.setMessage(msg);
        msDialog.setPositiveButton(context.getResources().getString(R.string.ok), view -> {
            msDialog.dismiss();
            int state = NetworkUtils.getNetworkType(context);
            if (state == -1) {
                CommonUtils.showToast(CommonUtils.getString(R.string.network_unavailable));
                return;
            }
            if(type==0){
                cancelManager(bean.getUid());
            }
            else if(type==1)
            {
                cancelBroacast(bean.getUid());
            }else
            {
                cancelChat(bean.getUid(),bean.getMystery());
            }
        });
        msDialog.setNegativeButton(context.getResources().getString(R.string.cancel), view -> {
            msDialog.dismiss();
        });
        msDialog.show();
    }

    /**
     * Removes the first manager row with the given uid and rewrites the count as the remaining
     * size over MAX_MAMAGER. Example: three rows with max 5 leave used 2 and max 5.
     */
    private void deleteManagerFromList(int uid)
    {
        for(LiveManageBean item:manager_list)
        {
            if(item.getUid()==uid)
            {
                // Breaking right after the removal stops the for-each from advancing over a
                // changed list, which would throw ConcurrentModificationException.
                manager_list.remove(item);
                mManagerListAdapter.notifyDataSetChanged();
                setManagerNum(manager_list.size(), MAX_MAMAGER);
                break;
            }
        }
        // This runs even when no uid matched, so an already empty list still shows the empty
        // state.
        if(manager_list.size()<=0)
        {
            mManagerListView.setVisibility(View.GONE);
            setNoContent(0, 1);
        }
    }
    /**
     * Works as for managers, but against broadcast_list and MAX, with the empty state on tab 2.
     */
    private void deleteBroadcastFromList(int uid)
    {
        for(LiveManageBean item:broadcast_list)
        {
            if(item.getUid()==uid)
            {

                broadcast_list.remove(item);
                mLiveBroadcastAdapter.notifyDataSetChanged();
                setBroadcastNum(broadcast_list.size(), MAX);
                break;
            }
        }
        if(broadcast_list.size()<=0)
        {
            mBroadcastListView.setVisibility(View.GONE);
            setNoContent(2, 1);
        }
    }
    /**
     * Chat rows have no count label, so only the rows and the empty state on tab 1 are updated.
     */
    private void deleteChatFromList(int uid)
    {
        for(LiveManageBean item:chat_list)
        {
            if(item.getUid()==uid)
            {
                chat_list.remove(item);
                mChatListAdapter.notifyDataSetChanged();
                break;
            }
        }
        if(chat_list.size()<=0)
        {
            mChatListView.setVisibility(View.GONE);
            setNoContent(1, 1);
        }
    }




    /**
     * Removes the broadcaster through RoomHelper.removeHonor, passing the uid as a string. A
     * failure is ignored, and the local row is dropped only on a non-null reply with result 1.
     */
    private void cancelBroacast(int uid) {

        RoomHelper.removeHonor("" + uid, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSucess(HttpBaseResponse response) {
                if (response == null) return;
                if (response.getResult() == 1) {
                    deleteBroadcastFromList(uid);
                }
            }
        });

    }


    /**
     * Posts the uid, the room id and the mystery value. Result 1 toasts success and drops the row
     * locally; any other reply toasts the server's message; a network failure toasts a generic
     * error.
     */
    private void cancelChat(int target_uid,int mystery) {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, target_uid + "");
        params.put(IntentKeys.ROOM_ID, roomid + "");
        params.put("mystery",mystery+"");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CANCEL_CHAT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getResult() == 1) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.option_successful));
                    deleteChatFromList(target_uid);
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Follows the same flow for managers, but the uid goes under the key target_uid and success
     * uses its own toast text.
     */
    private void cancelManager(int target_uid) {
        Map<String, String> params = CommonUtils.getBaseParams();
        params.put("target_uid", target_uid + "");
        params.put(IntentKeys.ROOM_ID, roomid + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CANCEL_MANAGER), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getResult() == 1) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.remove_manager_sucess));
                    deleteManagerFromList(target_uid);
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }
        });
    }


}
