/*
 * Shows up to nine seat views in a grid and keeps a map from seat number to seat data that drives
 * them. updateUserSeats rebuilds that map from a user list, and the seat count depends on the
 * layout model and fixed size from the event callback. applySeatModel and refreshAllSeats then
 * push the map into the views: seats with data are shown and the rest are hidden. onMeasure sizes
 * every cell from the current seat count, and onLayout flows visible children left to right,
 * wrapping rows. Seat views are looked up only once the layout is attached to a window, so
 * seat-view operations find nothing before that.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovan.live.AppStyleables;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.vlive.model.LiveSeatInfo;
import com.brivovan.live.vlive.seat.adapter.SeatEventCallBack;

import org.greenrobot.eventbus.EventBus;

import app.log.KLog;
import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;

import java.util.ArrayList;
import java.util.List;

public class LiveSeatLayout extends FrameLayout {

    /**
     * Kept from the constructor but not read anywhere in this class.
     */
    private Context context;

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Column count used by onMeasure. onMeasure overwrites it with the seat count whenever seat
     * data exists, so the styled or set value only applies while the map is empty.
     */
    private int span = 1; // 默认单列显示
    private SeatEventCallBack eventCallBack;
    /**
     * 座位号 -> 座位信息
     */
    private ArrayMap<Integer, LiveSeatInfo> seatInfos;
    /**
     * Seat number (1 to 9) to seat view. It stays empty until onAttachedToWindow runs
     * bindSeatViews.
     */
    private ArrayMap<Integer, LiveSeatView> seatViews;

    /**
     * A single event object, created on first use and reused by applySeatModel for every post.
     */
    EventBusEntity.RefreshSeatInfos refreshSeatInfos = null;

    public LiveSeatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 获取自定义属性的值
        TypedArray array  =  context.obtainStyledAttributes(attrs, AppStyleables.LiveSeatLayout);
        // Styleable indexes 0, 1 and 2 are read as horizontal spacing, span and vertical spacing.
        // Each keeps its field default when the attribute is absent.
        span = array.getInteger(1, span);
        horizontalSpacing = (int) array.getDimension(0, horizontalSpacing);
        verticalSpacing = (int) array.getDimension(2, verticalSpacing);
        array.recycle();
        // Both maps are created here, so the null checks on them elsewhere only matter if a
        // subclass or reflection clears them.
        initMaps();
    }

    public LiveSeatLayout(Context context) {
        this(context, null);
    }

    public LiveSeatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initMaps() {
        seatInfos = new ArrayMap<>();
        seatViews = new ArrayMap<>(9);
    }

    private void bindSeatViews() {
        // Keys 1 to 9 match the seat numbers used as keys in seatInfos, so refreshSeat and
        // refreshAllSeats can pair a view with its data by the same integer.
        seatViews.put(1, (LiveSeatView) findViewById(R.id.live_seat_1));
        seatViews.put(2, (LiveSeatView) findViewById(R.id.live_seat_2));
        seatViews.put(3, (LiveSeatView) findViewById(R.id.live_seat_3));
        seatViews.put(4, (LiveSeatView) findViewById(R.id.live_seat_4));
        seatViews.put(5, (LiveSeatView) findViewById(R.id.live_seat_5));
        seatViews.put(6, (LiveSeatView) findViewById(R.id.live_seat_6));
        seatViews.put(7, (LiveSeatView) findViewById(R.id.live_seat_7));
        seatViews.put(8, (LiveSeatView) findViewById(R.id.live_seat_8));
        seatViews.put(9, (LiveSeatView) findViewById(R.id.live_seat_9));
    }

    public void clearSeats() {
        if (seatInfos == null) {
            return;
        }
        // Runs on the UI thread because it touches views. Views are reset before the data map is
        // cleared, inside the same posted task.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearSeatViews();
                seatInfos.clear();
            }
        });
    }

    void clearSeatViews() {
        for (LiveSeatView view : seatViews.values()) {
            view.reset();
        }
    }

    /**
     * With an empty or null uid this returns the view for seat 1. Otherwise it returns the first
     * seat view whose bound data has a user with the same uid, ignoring case. It returns null when
     * nothing matches or the views are not yet bound.
     */
    public View findSeatViewByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            if (seatViews == null || seatViews.size() == 0) {
                return null;
            }
            return seatViews.get(1);
        }
        if (seatViews == null || seatViews.size() == 0) {
            return null;
        }
        try {
            for (LiveSeatView view : seatViews.values()) {
                LiveSeatInfo info = view.getmSeatInfo();
                if (info == null) {
                    continue;
                }
                if (info.getUserInfo() == null) {
                    continue;
                }
                if (info.getUserInfo().getUid().equalsIgnoreCase(uid)) {
                    return view;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.getInstance().debug("erroroottttt");
        }
        return null;
    }

    /**
     * Returns 0 when there is no callback or layout info. With 0, getLayoutModel falls back to
     * FREE because 0 is below 3.
     */
    int getFixedSize() {
        if (eventCallBack != null && eventCallBack.getLayoutInfo() != null) {
                return eventCallBack.getLayoutInfo().getFixed_size();
        }
        return 0;
    }

    /**
     * Lazily recreates the map, so callers always get a non-null map that is live and shared with
     * this view.
     */
    public ArrayMap<Integer, LiveSeatInfo> getSeatInfos() {
        if (seatInfos == null) {
            seatInfos = new ArrayMap<>();
        }
        return seatInfos;
    }


    public ArrayMap<Integer, LiveSeatView> getSeatViews() {
        return seatViews;
    }

    public int getmSpan() {
        return span;
    }

    int getHorzMargin() {
        if (eventCallBack != null && eventCallBack.getLayoutInfo() != null) {
            return eventCallBack.getLayoutInfo().getHorz_margin();
        }
        return 0;
    }

    int getVerticalMargin() {
        if (eventCallBack != null && eventCallBack.getLayoutInfo() != null) {
            return eventCallBack.getLayoutInfo().getVertical_margin();
        }
        return 0;
    }

    /**
     * A fixed size below 3 forces the FREE model whatever the server layout model says. For
     * example, fixed size 2 with model FIX_MASTER still yields FREE.
     */
    int getLayoutModel() {
        if (eventCallBack != null && eventCallBack.getLayoutInfo() != null) {
            if (eventCallBack.getLayoutInfo().getFixed_size() < 3) {
                return RoomConstants.RoomLayoutModel.FREE.getId();
            }
            return eventCallBack.getLayoutInfo().getLayout_model();
        }
        return RoomConstants.RoomLayoutModel.FREE.getId();
    }

    public void refreshSeat(int index) {
        // Returns early when no seat data exists yet, even though the index might have a view.
        if (seatViews == null || seatViews.size() <= 0 || seatInfos.size() <= 0) {
            return;
        }
        LiveSeatView view = seatViews.get(index);
        LiveSeatInfo info = seatInfos.get(index);
        if (view == null || info == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Passes the total seat count so the seat view can adapt to the grid size.
        view.updateSeat(info, seatInfos.size());
    }

    public void refreshAllSeats() {
        if (seatViews == null || seatViews.size() <= 0) {
            return;
        }
        try {
            // Walks view keys rather than data keys. Seat numbers with a view but no data are
            // hidden with GONE and reset, so onMeasure and onLayout skip them.
            for (Integer i : seatViews.keySet()) {
                if (seatViews.get(i) == null) {
                    continue;
                }
                LiveSeatView liveSeatView = seatViews.get(i);
                if (seatInfos.get(i) != null) {
                    liveSeatView.setVisibility(View.VISIBLE);
                    liveSeatView.updateSeat(seatInfos.get(i), seatInfos.size());
                } else {
                    liveSeatView.setVisibility(View.GONE);
                    liveSeatView.reset();
                }
            }
        } catch (Exception e) {
            KLog.debugObject(e.fillInStackTrace());
        }
    }

    /**
     * Has no effect in live-house and audio-party rooms. Visible seats take the given flag. Hidden
     * seats are always forced to false so they show nothing when they reappear.
     */
    public void updateViewPagerHiding(boolean visbility) {
        if (seatViews == null || seatViews.size() < 1) {
            return;
        }
        if (RoomInfoCache.getInstance().isLiveHouse()) {
            return;
        }
        if (RoomInfoCache.getInstance().isAudioParty()) {
            return;
        }
        try {
            for (LiveSeatView view : seatViews.values()) {
                if (view.getVisibility() == VISIBLE) {
                    view.setSeatInfoVisible(visbility);
                    view.setViewPagerSlidHideViews(visbility);
                } else {
                    view.setSeatInfoVisible(false);
                    view.setViewPagerSlidHideViews(false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.getInstance().debug("erroroottttt");
        }

    }

    /**
     * Updates only the first seat whose user uid equals broadcaster exactly (case-sensitive). A
     * positive audioMute or videoMute value sets mic or video to on. The view refresh is posted to
     * the UI thread.
     */
    public void updateSeatState(String broadcaster, int audioMute, int videoMute) {
        for (LiveSeatInfo info : seatInfos.values()) {
            if (info.getUserInfo() == null) {
                continue;
            }
            if (info.getUserInfo().getUid().equals(broadcaster)) {
                info.getUserInfo().setVideoOn(videoMute > 0);
                info.getUserInfo().setMicOn(audioMute > 0);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The map may be cleared between posting and running, for example by
                        // clearSeats. In that case nothing is redrawn.
                        if (seatInfos.size() == 0) {
                            return;
                        }
                        refreshSeat(info.getSeatIndex());
                    }
                });
                break;
            }
        }
    }


    /**
     * Rebuilds seatInfos on the calling thread. It creates one entry per seat number from 1 to the
     * computed seat count. Seats with a user are filled from that user's RoomUserInfo, and the
     * rest stay empty placeholders. Views are not touched here.
     */
    public void updateUserSeats(List<RoomUserInfo> data) {
        if (seatInfos.size() <= 0) {
            AppLogger.getInstance().debug("updateUserSeatInfo", " seatinfo empty");
        }
        // When data is non-null but empty, the master's own info is added to the caller's list
        // itself.
        List<RoomUserInfo> infos = data == null ? new ArrayList<>(): data;
        if (infos.size() <= 0) {
            if (RoomInfoCache.getInstance().isMaster() && RoomInfoCache.getInstance().getMeInfo() != null) {
                infos.add(RoomInfoCache.getInstance().getMeInfo());
            } else {
                AppLogger.getInstance().debug("updateUserSeatInfo", " seatinfo statues "
                        +(RoomInfoCache.getInstance().getMeInfo() != null));
            }
        }
        RoomHelper.seatSort(infos);
        int MAX_INDEX = 0;
        // Fixed modes take their seat count straight from the layout info. In free mode the count
        // comes from the last entry after seatSort and is rounded up to a grid size.
        if (getLayoutModel() == RoomConstants.RoomLayoutModel.FIX_MASTER.getId() || getLayoutModel() == RoomConstants.RoomLayoutModel.FIEXED.getId()) {
            //主播位固定模式
            MAX_INDEX = getFixedSize();
        } else {
            if (infos.size() > 0) {
                MAX_INDEX = infos.get(infos.size() - 1).getSetter();
            }
            //计算显示位.自由模式
            if (MAX_INDEX > 2 && MAX_INDEX <= 4) {
                MAX_INDEX = 4;
            }
            if (MAX_INDEX > 4 && MAX_INDEX <= 6) {
                MAX_INDEX = 6;
            }
            //取最大值
            if (MAX_INDEX < infos.size()) {
                MAX_INDEX = infos.size();
            }
        }
        if (MAX_INDEX > 9) {
            //最多9个座位
            MAX_INDEX = 9;
        }
        // An audio-party master in a room with at most one seat entry, and fewer than 3 computed
        // seats, gets no seats at all. The seatInfos.size check here still sees the map from
        // before it is cleared below.
        if (MAX_INDEX < 3 && RoomInfoCache.getInstance().isAudioParty() && RoomInfoCache.getInstance().isMaster() && seatInfos.size() <= 1) {
            MAX_INDEX = 0;
        }
        ArrayMap<Integer, RoomUserInfo> temp = new ArrayMap();
        // Users are keyed by their seat number. If two users share a seat, the later one wins.
        // Users whose seat number is outside 1 to MAX_INDEX are dropped.
        for (RoomUserInfo info : infos) {
            temp.put(info.getSetter(), info);
        }
        seatInfos.clear();
        AppLogger.getInstance().debug("updateUserSeatInfo", " MAX_INDEX "+(RoomInfoCache.getInstance().getMeInfo() != null)
                +"  MAX_INDEX "+MAX_INDEX);
        for (int i = 1; i <= MAX_INDEX; i++) {
            RoomUserInfo info = temp.get(i);
            if (info == null) {
                //空位
                LiveSeatInfo seatInfo = new LiveSeatInfo();
                seatInfo.setSeatIndex(i);
                seatInfos.put(i, seatInfo);
            } else {
                //座位信息绑定
                LiveSeatInfo seatInfo = new LiveSeatInfo();
                seatInfo.setSeatIndex(i);

                LiveSeatInfo.SeatUserInfo userInfo = new LiveSeatInfo.SeatUserInfo();
                userInfo.setAreaIcon(info.getFlag());
                userInfo.setAvatar(info.getAppface());
                userInfo.setHonorId(info.getHead_honor_id());
                userInfo.setNickname(info.getNickname());
                userInfo.setGender(info.getSex());
                userInfo.setUid(info.getUid() + "");
                userInfo.setGiftNum(info.getScore_format());
                // The seat is local only when its uid equals the logged-in uid, compared as
                // strings ignoring case.
                if (info.getUid().equalsIgnoreCase(UserLoginInfo.getInstance().getUid() + "")) {
                    userInfo.setRemote(false);
                } else {
                    userInfo.setRemote(true);
                }
                seatInfo.setOwner((RoomInfoCache.getInstance().isMaster(info.getUid())));
                // Mirrors updateSeatState: a positive muted value marks mic or video as on.
                userInfo.setMicOn(info.getAudioMuted() > 0);
                userInfo.setVideoOn(info.getVideoMuted() > 0);
                userInfo.setLeaveStatus(info.getLivestate());
                seatInfo.setUserInfo(userInfo);
                seatInfos.put(i, seatInfo);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seat views are bound here rather than in the constructor, because the layout that holds
        // them is inflated by the parent after construction.
        bindSeatViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children in rows starting at the scaled margins plus padding. A child
        // wraps to a new row when it would pass the measured width. Each new row moves down by
        // verticalSpacing plus the current child's height.
        int childCount = getChildCount();
        int left = 0, top = 0;
        int hzMargin = ScreenAdapter.toPx(getHorzMargin());
        int vtMargin = ScreenAdapter.toPx(getVerticalMargin());
        left = hzMargin + getPaddingLeft();
        top = vtMargin + getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE)
                continue;

            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            if (left + cWidth > getMeasuredWidth()) { // 需要换行
                left = hzMargin + getPaddingLeft();
                top = top  + verticalSpacing + cHeight;
            }
            // In FIX_MASTER the first child is shifted right by one cell width before layout.
            // Afterwards left is set past the measured width, so the next visible child always
            // starts a new row.
            if (i == 0 && getLayoutModel() == RoomConstants.RoomLayoutModel.FIX_MASTER.getId()) {
                //主播位固定模式
                left += child.getMeasuredWidth();
            }
            child.layout(left, top, left + cWidth, top + cHeight);
            if (i == 0 && getLayoutModel() == RoomConstants.RoomLayoutModel.FIX_MASTER.getId()) {
                //主播位固定模式
                left = getMeasuredWidth() + cWidth;
            } else {
                left += cWidth + horizontalSpacing;
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The local named height holds the width spec size and width holds the height spec size.
        // Cell widths are therefore computed from the available width and cell heights from the
        // available height.
        int widthSpecMode  =  MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecMode  =  MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(heightMeasureSpec);
        int height = MeasureSpec.getSize(widthMeasureSpec);
        // Grid shape from seat count: 2 gives two columns, 3 or 4 gives 2 by 2, 5 or 6 gives 3
        // columns by 2 rows, and 7 or more gives 3 by 3.
        span = seatInfos.size() > 0 ? seatInfos.size() : span;
        int cWidth, cHeight;
        // In a floating window, cell heights are fractions of the available height. Otherwise they
        // use fixed scaled heights and subtract both horizontal margins from the width.
        if (RoomInfoCache.getInstance().isFloatingWindow()) {
            if (span > 1) {
                //2-9宫格
                if (span <= 2) {
                    //2宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight()) / span;
                    cHeight = width;

                } else if (span <= 4) {
                    //4宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight()) / 2;
                    cHeight = (width - getPaddingTop() - getPaddingBottom()) / 2;
                } else if (span > 6) {
                    //9宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight()) / 3;
                    cHeight = (width - getPaddingTop() - getPaddingBottom()) / 3;
                } else {
                    //6宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight()) / (3);
                    cHeight = (width - getPaddingTop() - getPaddingBottom()) / 2;
                }
            } else {
                //1宫格
                cWidth = height;
                cHeight = width;
            }
        } else {
            int hzMargin = ScreenAdapter.toPx(getHorzMargin());
            int vtMargin = ScreenAdapter.toPx(getVerticalMargin());
            if (span > 1) {
                //2-9宫格
                if (span <= 2) {
                    //2宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight() - hzMargin*2) / span;
                    cHeight = ScreenAdapter.toPx(260.0F);

                } else if (span <= 4) {
                    //4宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight() - hzMargin*2) / 2;
                    cHeight = ScreenAdapter.toPx(188.0F);
                } else if (span > 6) {
                    //9宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight() - hzMargin*2) / 3;
                    // The nine-seat grid checks the horizontal margin, while the six-seat grid
                    // below checks the vertical margin.
                    if (hzMargin > 10) {
                        cHeight = ScreenAdapter.toPx(112.0F);
                    } else {
                        cHeight = ScreenAdapter.toPx(124.0F);
                    }

                } else {
                    //6宫格
                    cWidth = (height - getPaddingLeft() - getPaddingRight() - hzMargin*2) / 3;
                    if (vtMargin > 10) {
                        cHeight = ScreenAdapter.toPx(112.0F);
                    } else {
                        cHeight = ScreenAdapter.toPx(165.0F);
                    }
                }
            } else {
                //1宫格
                cWidth = height;
                cHeight = width;
            }
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Gone children are neither measured nor counted. setMeasuredDimension runs once per
            // visible child, so with no visible child the size from super.onMeasure stays.
            if (child.getVisibility() == GONE)
                continue;

            // item的width和height都是MATCH_PARENT，这里改变了单个子view的宽和高，因此需要调用measureChild方法
            measureChild(child, MeasureSpec.makeMeasureSpec(cWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec
                    .EXACTLY), MeasureSpec.makeMeasureSpec(cHeight , MeasureSpec
                    .EXACTLY));
            // 设置容器的宽度和高度
            setMeasuredDimension(height, width);
        }
    }


    public void applySeatModel(SeatEventCallBack.SeatModel seatModel) {
        // Only the Normal model changes layout params. More than one seat pushes the grid down by
        // 130 scaled units of top margin, and a single seat has no top margin.
        if (seatModel != null && seatModel == SeatEventCallBack.SeatModel.Normal) {
            FrameLayout.LayoutParams layoutParams;
            if (seatInfos.size() > 1) {
                layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(layoutParams.leftMargin, ScreenAdapter.toPx(130.0F),
                        layoutParams.rightMargin, layoutParams.bottomMargin);
            } else {
                layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(layoutParams.leftMargin, 0,
                        layoutParams.rightMargin, layoutParams.bottomMargin);
            }

            setLayoutParams(layoutParams);
        }

        // The seat-count event is posted on every call, whatever the model, and is followed by a
        // full view refresh.
        if (refreshSeatInfos == null) {
            refreshSeatInfos = new EventBusEntity.RefreshSeatInfos(seatInfos.size());

        }
        refreshSeatInfos.setSeatNum(seatInfos.size());
        EventBus.getDefault().post(refreshSeatInfos);
        KLog.debug("updateView", "refreshSeatData()");
        refreshAllSeats();

    }


    public void setEventCallBack(SeatEventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Overwritten by onMeasure as soon as seat data exists.
     */
    public void setmSpan(int span) {
        this.span = span;
    }
}
