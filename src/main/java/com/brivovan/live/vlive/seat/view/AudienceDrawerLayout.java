/*
 * Bottom drawer that shows the room's audience as a MotionLayout panel. setRoomLayerFragment must
 * come first, because loading and toggling return early without the fragment. Opening the drawer
 * posts an event, asks the fragment for page 1 of online users and animates to the end state.
 * onUserListChanged recomputes the local user's role, then merges cached audience and top users on
 * a worker thread and posts the result into the adapter's list on the UI thread. Seat actions from
 * the adapter are forwarded to the callback from setEventCallBack, and several of them toggle the
 * drawer afterwards.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.seat.adapter.LiveAudienceAdapter;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.ui.main.fragments.RoomLayerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出的观众列表和控制
 */
public class AudienceDrawerLayout extends FrameLayout implements SeatUserActionListener {
    private MotionLayout drawerLayout;
    private TextView audienceNumber;
    private RecyclerView audienceList;
    private LiveAudienceAdapter audienceAdapter;
    /**
     * List shared with the adapter. It is only refilled in place on the UI thread, so the adapter
     * keeps the same reference.
     */
    private List<RoomUserInfo> audiences = new ArrayList<>();
    private SeatUserActionListener eventCallback;
    /**
     * Logical open state, flipped by toggleDrawer. refreshView updates the UI only while it is
     * true.
     */
    private boolean drawerOpen = false;
    RoomLayerFragment roomFragment;
    /**
     * Page of online users last requested. A fresh load resets it to 1, and load-more
     * pre-increments it, so the first load-more asks for page 2.
     */
    int page = 1 ;
    /**
     * 1 for room master, 2 for admin, 0 otherwise; set in onUserListChanged.
     */
    int role = 0;

    private RoomLayerFragment.UserComparator userComparator = new RoomLayerFragment.UserComparator() ;
    /**
     * Only one merge runs at a time. Calls made while a merge is running are dropped, not queued.
     */
    boolean loading = false;

    public AudienceDrawerLayout(Context context) {
        this(context, null);
    }

    public AudienceDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudienceDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.live_room_seat_drawer_layout, this, true);
        drawerLayout = findViewById(R.id.drawer_layout);
        audienceNumber = findViewById(R.id.audience_num);
        audienceList = findViewById(R.id.rv_audience_list);
        page = 1 ;
        // roomFragment cannot have been set during construction, so this call returns without
        // loading; loading happens when the drawer opens.
        loadAudiences(false);

        audienceList.setLayoutManager(new LinearLayoutManager(context));
        audienceList.setHasFixedSize(true);
        // Keeps no recycled views of view type 1365, so rows of that type are always created
        // fresh.
        audienceList.getRecycledViewPool().setMaxRecycledViews(1365, 0);
        audienceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });
        // The adapter is given the same audiences list that refreshAudiences fills later.
        audienceAdapter = new LiveAudienceAdapter(0, audiences);
        audienceAdapter.setListener(this);
        audienceList.setAdapter(audienceAdapter);
    }


    @Override
    public void acceptApply(String userId) {
        // Six or more users on broadcaster seats means every seat is taken, so the request is
        // refused with a toast and the drawer stays as it is.
        int currentBroadCaster = RoomInfoCache.getInstance().getRoomBoradCastUser().size();
        if (currentBroadCaster >= 6) { // 达到麦位上限
            Toast.makeText(getContext(), R.string.live_room_full, Toast.LENGTH_SHORT).show();
        } else {
            if (eventCallback != null) {
                eventCallback.acceptApply(userId);
            }
            // The drawer is toggled only after a forwarded acceptance, which closes it when it is
            // open.
            updateDrawerState();
        }

    }

    // toggles the drawer
    public void updateDrawerState() {
        toggleDrawer();
    }

    @Override
    public int getRole() {
        return role;
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    public void toggleDrawer() {

        // Without a fragment, neither the flag nor the animation changes.
        if(roomFragment == null ) return;

        drawerOpen = !drawerOpen;
        if (drawerOpen) {
            // Opening posts RedHitEvent(2), reloads page 1 and shows the current list before the
            // slide-in.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEntity.RedHitEvent(2));
            loadAudiences(false);
            refreshView();
            drawerLayout.transitionToEnd();
        } else {
            drawerLayout.transitionToStart();
        }
    }



    @Override
    public void inviteLive(RoomUserInfo user, SimpleCallBack<HttpBaseResponse> callBack) {
        // Unlike acceptApply, a null broadcaster list also counts as full, so no invite is
        // forwarded.
        if(RoomInfoCache.getInstance().getRoomBoradCastUser() == null || RoomInfoCache.getInstance().getRoomBoradCastUser().size() >= 6 ) {
            Toast.makeText(getContext(), R.string.live_room_full, Toast.LENGTH_SHORT).show();
        } else {
            if (eventCallback != null) {
                eventCallback.inviteLive(user, callBack);
            }
            updateDrawerState();
        }

    }

    public void notifyDataChanged() {
        audienceAdapter.notifyDataSetChanged();
    }

    public void setAudienceCount(int cnt) {
        // Shows the localized label, a space and the count, e.g. the label followed by " 12" for
        // 12.
        audienceNumber.setText(CommonUtils.getString(R.string.audience) + " " + cnt);
    }

    public void onUserListChanged(List<RoomUserInfo> list) {

        // Master takes precedence over admin. The admin check uses the login uid turned into a
        // string.
        role = RoomInfoCache.getInstance().isMaster() ? 1 : RoomInfoCache.getInstance().isAdmin(""+ UserLoginInfo.getInstance().getUid()) ? 2 : 0 ;
        refreshAudiences();
    }

    @Override
    public void onClickUser(RoomUserInfo userInfo) {
        if (eventCallback != null) {
            eventCallback.onClickUser(userInfo);
        }
    }

    @Override
    public void refuseInvite(String userId) {
        if (eventCallback != null) {
            eventCallback.refuseInvite(userId);
        }
        updateDrawerState();
    }

    @Override
    public void removeHonor(RoomUserInfo userInfo) {
        if (eventCallback != null) {
            eventCallback.removeHonor(userInfo);
        }
        updateDrawerState();
    }

    void loadAudiences(boolean loadMore) {
        if(roomFragment == null) return;
        if(loadMore) {
            // E.g. after a fresh load (page 1), this requests page 2 and stores it.
            roomFragment.loadOnlineUser(++page);
        } else {
            page = 1 ;
            roomFragment.loadOnlineUser(1);
        }
    }

    synchronized void refreshAudiences() {

        if(loading) return;
        loading = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                // The merge starts from the cached audience. Top users are added only when no
                // audience entry has the same uid, and null entries or uid "-10001" are skipped.
                List<RoomUserInfo> minors = RoomInfoCache.getInstance().getUserInfos();
                List<RoomUserInfo> worldStar = RoomInfoCache.getInstance().getTopUserInfos();
                List<RoomUserInfo> mons = new ArrayList<>() ;
                if(minors != null ) {
                    mons.addAll(minors);
                }
                if(worldStar != null ) {
                    // 此处需要去除重复
                    List<RoomUserInfo> temp = new ArrayList<>();
                    temp.addAll(worldStar);
                    for(BaseRoomUserInfo baseRoomUserInfo : temp ){
                        if(baseRoomUserInfo == null || "-10001".equals(baseRoomUserInfo.getUid()) ){
                            continue;
                        }
                        if(RoomInfoCache.getInstance().getAudieceUserInfoById(baseRoomUserInfo.getUid()) == null ) { // not yet in the audience list
                            // The loop variable is typed as the base class, so it is cast back to
                            // the list's element type.
                            mons.add((RoomUserInfo) baseRoomUserInfo);
                        }
                        // Sorting only happens when a top list exists; otherwise the cache's order
                        // is kept. A comparator failure is logged and leaves the list in its
                        // current order.
                        try{
                            Collections.sort(mons,userComparator) ;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                // The flag is cleared before the UI post runs, so another merge may start while
                // this result is still pending.
                loading = false;

                // Runs on the UI thread, where the adapter's list may be changed safely.
                post(new Runnable() {
                    @Override
                    public void run() {
                        audiences.clear();
                        audiences.addAll(mons);
                        AppLogger.getInstance().debug("updateSeatInfo", "updateAudiences:" + audiences.size());
                        refreshView();
                    }
                });

            }
        });

    }

    void refreshView() {
        // Nothing is redrawn while the drawer is closed; toggleDrawer calls this itself when
        // opening.
        if(drawerOpen) {
            this.getParent().requestLayout();
            audienceAdapter.notifyDataSetChanged();
            this.getParent().requestLayout();
            // The count shown is the room's online number from the cache, not the size of the
            // merged list.
            setAudienceCount(RoomInfoCache.getInstance().getOnLineNum());
        }
    }

    public void setEventCallBack(SeatUserActionListener eventCallback) {
        this.eventCallback = eventCallback;
        // Setting the callback also toggles the drawer. This has no effect until a fragment is
        // set, so calling setRoomLayerFragment first makes this open the drawer.
        updateDrawerState() ;
    }

    public void setRoomLayerFragment(RoomLayerFragment fragment) {
        this.roomFragment = fragment ;
    }
}
