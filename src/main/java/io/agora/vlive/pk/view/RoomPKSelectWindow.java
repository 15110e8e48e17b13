/*
 * Popup that lists PK opponents on three tabbed pages (recent, followed, all users) and lets the
 * host invite one. Showing the window calls getPKList, whose response goes through fillData into
 * three shared lists that back the per-page RecyclerView adapters. The adapter turns each item's
 * state into a button, sends invites through toInvite and runs a per-row countdown for pending
 * invites. Tab headers, the sliding underline and the ViewPager are kept in step by setTab and the
 * page-change listener through the shared currentIndex. A checkbox toggles a server-side PK invite
 * setting that is mirrored in local preferences.
 */
package io.agora.vlive.pk.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import io.agora.vlive.ui.live.view.LivePrepareViewPagerAdapter;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomPKInviteResponse;
import com.brivovan.live.keep.bean.http.RoomPKListResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomPKSelectWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;

    /**
     * Tab headers, pages, empty views, adapters and data lists are parallel arrays indexed 0
     * recent, 1 followed, 2 all users, matching the ViewPager page order.
     */
    private TextView[] tabViews = new TextView[3];
    private View tabLineView; //底部滑动线条
    /**
     * currentIndex starts at -1 so the first setTab call has no previous tab to reset to white.
     */
    private int lineWidth, currentIndex = -1; //线条的宽度
    private RecyclerView[] recyclerViews = new RecyclerView[3];
    private View[] emptyViews = new View[3];
    /**
     * Adapters stay null until the first fillData call creates them, so before any list response
     * the pages have no adapter.
     */
    private RoomPkSelectAdapter[] roomPkSelectAdapters = new RoomPkSelectAdapter[3];

    private ViewPager viewPager;

    /**
     * Each list is created in fillData and passed by reference into its adapter, so clearing and
     * refilling it here is exactly what the adapter then displays.
     */
    private List[] mDataLists = new List[3];
    private CheckBox checkBox;

    public RoomPKSelectWindow(Context context) {
        super(context);

        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.pw_room_pk_select, null);
        init(view);

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // A fully transparent background drawable, so the look comes only from the inflated
        // layout.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.FlowerAnimBottom);
    }

    /**
     * Copies a list response into the three pages, creating each adapter on first use. Index 0
     * takes getRecent, 1 getNotice and 2 getAll; a null or empty list hides the RecyclerView and
     * shows that page's empty view. For example 4 recent items, a null notice list and 10 in all
     * shows the recent list, the followed empty view and the all-users list.
     */
    private void fillData(RoomPKListResponse.RoomPKListData data) {
        List<RoomPKListResponse.RoomPKItem> lists;

        for(int i = 0; i < 3; i++) {

            // Adapter creation runs only once per page, so the bottom-spacing decoration below is
            // added once rather than on every refresh.
            if (roomPkSelectAdapters[i] == null) {
                mDataLists[i] = new ArrayList<RoomPKListResponse.RoomPKItem>();

                roomPkSelectAdapters[i] = new RoomPkSelectAdapter(mDataLists[i]);
                recyclerViews[i].setAdapter(roomPkSelectAdapters[i]);
                // RecyclerView adds up the offsets of every decoration, so together with the top
                // spacing set in init the first row gets 25dp above and the last row 45dp below.
                recyclerViews[i].addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        int position = parent.getChildLayoutPosition(view);
                        int count = state.getItemCount();

                        if(count > 0) {
                            // Pre-decrementing turns the item count into the last index: with 5
                            // items only position 4 gets the bottom margin.
                            if(position == (-- count)) {
                                outRect.bottom = ScreenUtil.dip2px(45);
                            }
                        }
                    }
                });
            }

            if (i == 0) {
                lists = data.getRecent();
            } else if(i == 1) {
                lists = data.getNotice();
            } else {
                lists = data.getAll();
            }

            // Clearing first makes a refresh replace rows instead of appending;
            // notifyDataSetChanged afterwards redraws the page even when it ends up empty.
            mDataLists[i].clear();
            if (lists != null && lists.size() > 0) {
                mDataLists[i].addAll(lists);
                emptyViews[i].setVisibility(View.GONE);
                recyclerViews[i].setVisibility(View.VISIBLE);
            } else {
                emptyViews[i].setVisibility(View.VISIBLE);
                recyclerViews[i].setVisibility(View.GONE);
            }

            roomPkSelectAdapters[i].notifyDataSetChanged();
        }
    }

    private void init(View view) {
        tabViews[0] = view.findViewById(R.id.pw_room_pk_select_recent_btn); //最近
        tabViews[1] = view.findViewById(R.id.pw_room_pk_select_follow_btn); //关注
        tabViews[2] = view.findViewById(R.id.pw_room_pk_select_all_btn); //全部用户
        tabLineView = view.findViewById(R.id.pw_room_pk_select_tab_line);
        // Underline width in pixels, used by onPageScrolled to centre the line under a tab.
        lineWidth = ScreenUtil.dip2px(10);

        //PK邀请
        checkBox = view.findViewById(R.id.pw_room_pk_select_checkbox);
        // The checkbox starts from the locally cached setting, defaulting to unchecked; the cache
        // itself is only updated after the server accepts a change.
        boolean check = (boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_pk_invite", false);
        checkBox.setChecked(check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setMsgSetting(isChecked);
            }
        });

        //设置ViewPager
        viewPager = view.findViewById(R.id.pw_room_pk_select_viewpager);
        ArrayList<View> viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(context);


        // Builds one page per tab from the same content layout and wires each tab header to
        // onClick.
        for(int i = 0; i < 3; i++) {
            tabViews[i].setOnClickListener(this);

            LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.room_pk_content_layout, null);
            viewList.add(ll);

            emptyViews[i] = ll.findViewById(R.id.room_pk_content_empty);
            recyclerViews[i] = ll.findViewById(R.id.room_pk_content_list);
            recyclerViews[i].setLayoutManager(new LinearLayoutManager(context));
            // Adds 25dp above the first row of each page.
            recyclerViews[i].addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildLayoutPosition(view);
                    outRect.top = (position == 0) ? ScreenUtil.dip2px(25) : 0;
                }
            });
        }

        viewPager.setAdapter(new LivePrepareViewPagerAdapter(viewList));
        // An offscreen limit of 3 covers both other pages, so all three pages and their lists stay
        // attached while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLineView.getLayoutParams();
                // Centres the underline under the tab being scrolled from and slides it one tab
                // width as the offset v goes from 0 to 1. With a 1080px screen and a 30px line
                // each tab is 360px wide: page 1 at offset 0.5 gives 165 + 360 + 180 = 705.
                params.leftMargin = (int) ((ScreenUtils.screenWidth / tabViews.length - lineWidth)/2.0f + i * ScreenUtils.screenWidth / tabViews.length + (ScreenUtils.screenWidth / tabViews.length)*v);
                tabLineView.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping to a page recolours its tab; setTab's equality check stops this from
                // looping when setTab itself changed the page.
                setTab(i);
            }
        });

        // The window opens on the all-users page.
        viewPager.setCurrentItem(2);
        setTab(2);
    }

    /**
     * Sends the PK invite setting to the server, mapping checked to status 0 and unchecked to
     * status 1, and stores the checked value in the local preference only when the result is 1. On
     * a network failure or a rejected result only a toast is shown, so the stored preference keeps
     * its earlier value.
     */
    private void setMsgSetting(boolean checked) {
        HashMap<String, String> params = CommonUtils.getBaseParams();

        params.put("type", "620");
        params.put("status", checked ? "0" : "1");

        ApiClient.request(ApiUrls.getUrl(ApiUrls.MSG_SETTING), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult() == 1) {
                    UserLoginInfo.getInstance().getSpUtils().put("setting_pk_invite", checked);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Highlights the tab at index, resets the previously selected one to white and moves the
     * pager. currentIndex is updated before setCurrentItem so the resulting onPageSelected call
     * hits the early return instead of repeating the work.
     */
    private void setTab(int index) {
        if(index == currentIndex) {
            return;
        }

        if(currentIndex >= 0) {
            tabViews[currentIndex].setTextColor(context.getResources().getColor(R.color.white));
        }

        tabViews[index].setTextColor(context.getResources().getColor(R.color.main_color));
        currentIndex = index;
        viewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Requests the opponent list for the room id held in RoomInfoCache and passes the data to
     * fillData.
     */
    public void getPKList() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());

        ApiClient.request(ApiUrls.getUrl("/live/pk/pklist"), new RequestParams(params), new JSONHttpResponseHandler(RoomPKListResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                // On a network failure a freshly constructed data object is passed, so fillData
                // still runs and creates the adapters without any server items.
                RoomPKListResponse.RoomPKListData data = new RoomPKListResponse().new RoomPKListData();
                fillData(data);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A rejected result or a missing data object leaves the pages as they were.
                if(response.getResult() == 1) {
                    RoomPKListResponse resp = (RoomPKListResponse)response;

                    if(resp.getData() != null) {
                        fillData(resp.getData());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Maps the three tab headers to their page index; clicks from any other view return
        // without changing the tab.
        int index = 0;

        switch (v.getId()) {
            case R.id.pw_room_pk_select_recent_btn:
                index = 0;
                break;

            case R.id.pw_room_pk_select_follow_btn:
                index = 1;
                break;

            case R.id.pw_room_pk_select_all_btn:
                index = 2;
                break;

            default:
                return;
        }

        setTab(index);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // The list is fetched again on every show, so rows reflect current invite states.
        getPKList();
    }

    /**
     * Adapter for one page; it shares its list object with mDataLists and reads items from it by
     * position.
     */
    private class RoomPkSelectAdapter extends RecyclerView.Adapter {
        private LayoutInflater mInflater;
        private List<RoomPKListResponse.RoomPKItem> lists;
        RoomPkSelectAdapter(List<RoomPKListResponse.RoomPKItem> lists) {
            this.mInflater = LayoutInflater.from(context);
            this.lists = lists;
        }

        /**
         * Runs a countdown of second seconds for a row in the waiting state; when it ends the item
         * is set to state 0 and redrawn, which binds it as an invite button again. Any earlier
         * timer on the holder is cancelled first so a holder never drives two countdowns. For
         * second = 30 the timer finishes after 30000 ms; onTick does nothing.
         */
        private void startTimer(ViewHolder vh, int second, int position) {
            if (vh.countDownTimer != null) {
                vh.countDownTimer.cancel();
                vh.countDownTimer = null;
            }

            final int INTERVAL = 1;
            final RoomPKListResponse.RoomPKItem bean = lists.get(position);
            vh.countDownTimer = new CountDownTimer(second * 1000, INTERVAL * 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // The update is posted to the button's view queue and the item is found again
                    // with indexOf, because the list may have been refilled since the timer
                    // started; an item no longer in the list is skipped.
                    vh.statusBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            int current = lists.indexOf(bean);
                            if (current < 0) {
                                return;
                            }
                            bean.setState(0);
                            notifyItemChanged(current);
                        }
                    });
                }
            };
            vh.countDownTimer.start();
        }

        /**
         * Sends a PK invite to user tuid. When the server accepts it and returns data, the message
         * is shown and the whole window is dismissed; when it rejects it, the message is shown and
         * the list is reloaded so row states are refreshed.
         */
        private void toInvite(ViewHolder vh, String tuid, int position) {
            HashMap<String, String> params = CommonUtils.getBaseParams();

            params.put("tuid", tuid);

            ApiClient.request(ApiUrls.getUrl("/live/pk/invite"), new RequestParams(params), new JSONHttpResponseHandler(RoomPKInviteResponse.class) {

                @Override
                public void onFailure(Throwable e) {
                    CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                }

                @Override
                public void onSuccess(HttpBaseResponse response) {
                    if(response.getResult() == 1) {
                        RoomPKInviteResponse resp = (RoomPKInviteResponse)response;

                        if(resp.getData() != null) {
                            CommonUtils.showToast(resp.getMsg());

                            dismiss();
                        }
                    } else {
                        CommonUtils.showToast(response.getMsg());

                        getPKList();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            try {
                final RoomPKListResponse.RoomPKItem bean = lists.get(i);
                final ViewHolder vh = (ViewHolder) holder;
                final int position = i;

                // Holders are recycled, so a countdown left from a previous item is cancelled
                // before this item is bound.
                if (vh.countDownTimer != null) {
                    vh.countDownTimer.cancel();
                    vh.countDownTimer = null;
                }

                // Rows are numbered from 1.
                vh.numView.setText(String.valueOf((i + 1)));
                ImageLoader.loadImage(vh.appfaceView, bean.getAppface());
                vh.nicknameView.setText(bean.getNickname());
                CommonUtils.setSexAndLevel(vh.levelView, bean.getSex(), bean.getLevel());
                vh.levelView.setText("" + bean.getLevel());

                // The flag image shows only when the item has a flag value; otherwise it is hidden
                // so a recycled row does not keep another item's flag.
                if (!TextUtils.isEmpty(bean.getFlag())) {
                    vh.area.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(vh.area, bean.getFlag());
                } else {
                    vh.area.setVisibility(View.GONE);
                }

                switch (bean.getState()) {
                    case 1:
                        vh.statusBtn.setText(context.getResources().getString(R.string.pk_invite));
                        vh.statusBtn.setTextColor(CommonUtils.getColor(context, R.color.white));
                        vh.statusBtn.setBackgroundResource(R.drawable.button_pk_99);
                        vh.statusBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toInvite(vh, bean.getUid(), position);
                            }
                        });
                        break;

                    case 2:
                        vh.statusBtn.setText(context.getResources().getString(R.string.pk_waiting));
                        vh.statusBtn.setTextColor(CommonUtils.getColor(context, R.color.black_light_333333));
                        vh.statusBtn.setBackgroundResource(R.drawable.icon_pk_select_wait);
                        // States without an invite clear the click listener so a recycled holder
                        // cannot invite through a listener left from an earlier item.
                        vh.statusBtn.setOnClickListener(null);

                        // The countdown length comes from the item's second value.
                        startTimer(vh, bean.getSecond(), position);
                        break;

                    case 3:
                        vh.statusBtn.setText(context.getResources().getString(R.string.pk_in_pk));
                        vh.statusBtn.setTextColor(CommonUtils.getColor(context, R.color.white));
                        vh.statusBtn.setBackgroundResource(R.drawable.icon_pk_select_inpk);
                        vh.statusBtn.setOnClickListener(null);
                        break;

                    case 4:
                        vh.statusBtn.setText(context.getResources().getString(R.string.pk_can_not_invite));
                        vh.statusBtn.setTextColor(CommonUtils.getColor(context, R.color.white));
                        vh.statusBtn.setBackgroundResource(R.drawable.icon_pk_select_inpk);
                        vh.statusBtn.setOnClickListener(null);
                        break;

                    default:
                        vh.statusBtn.setText(context.getResources().getString(R.string.pk_invite));
                        vh.statusBtn.setTextColor(CommonUtils.getColor(context, R.color.white));
                        vh.statusBtn.setBackgroundResource(R.drawable.button_pk_99);
                        vh.statusBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toInvite(vh, bean.getUid(), position);
                            }
                        });
                        break;

                }

                vh.introView.setText(String.valueOf((context.getResources().getString(R.string.live_random_pk_record) + ": " + bean.getRecord())));
            } catch (Exception e) {
                AppLogger.getInstance().error(e);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.room_pk_content_item_layout, viewGroup, false);
            return new ViewHolder(view);
        }

        private  class  ViewHolder extends RecyclerView.ViewHolder {
            TextView numView;
            TextView introView;
            TextView nicknameView;
            TextView statusBtn;
            TextView levelView;
            SimpleDraweeView appfaceView;
            SimpleDraweeView area;
            /**
             * The row's running countdown, if any, kept on the holder so rebinding and startTimer
             * can cancel it.
             */
            CountDownTimer countDownTimer;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                numView = itemView.findViewById(R.id.room_pk_content_item_num);
                introView = itemView.findViewById(R.id.room_pk_content_item_intro);
                nicknameView = itemView.findViewById(R.id.room_pk_content_item_nickname);
                levelView = itemView.findViewById(R.id.room_pk_content_item_level);
                statusBtn = itemView.findViewById(R.id.room_pk_content_item_btn);
                appfaceView = itemView.findViewById(R.id.room_pk_content_item_appface);
                area = itemView.findViewById(R.id.room_pk_content_item_area);
            }
        }
    }
}
