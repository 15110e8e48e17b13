/*
 * Buffers incoming room chat messages and appends them to a RecyclerView, keeping the newest entry
 * in view only while the user sits at the bottom of the list. Messages from other users, and the
 * user's own gift messages, go into mCacheQueue. A background WorkThread waits until that queue
 * has entries, posts message 0 to MsgHandler, and waits again. The handler calls
 * handlerCacheMsg(null) on its Looper's thread, which moves the queue into historyMsgs, trims it,
 * scrolls and wakes the worker. init() attaches the adapter and starts the worker, onDestroy()
 * stops it, and touch events plus onResume/onStop decide whether a scroll happens now or later.
 */
package io.agora.vlive.ui.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import span.text.core.listener.OnSpanItemClickListener;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.adapter.RoomMsgAdapterNew;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

public class RoomChatMsgPanelNew {

    private RoomMsgAdapterNew mRoomMsgAdapter;
    private RecyclerView mMsgListView;
    /**
     * Backing list handed to the adapter, so every change here is followed by a matching notify
     * call; trimmed to the newest 100 once it passes 200.
     */
    private Vector<RoomMsgBean> historyMsgs = new Vector<>();
    private final MsgHandler mHandler = new MsgHandler(this);
    /**
     * Guarded by the workThread monitor for both the add in addMsgToList and the drain in
     * handlerCacheMsg, so a message cannot slip in between the addAll and the clear.
     */
    private Vector<RoomMsgBean> mCacheQueue = new Vector<>();
    private Context context;
    private WorkThread workThread = null;
    private boolean isResume = false;
    /**
     * Set when a scroll was wanted while the panel was stopped; onResume consumes it with a single
     * jump to the last item.
     */
    private boolean resumeNeedScrollToBottom = false;
    /**
     * Cleared while a finger is down on the list and restored only when the list is found at its
     * bottom edge, so reading older messages is not interrupted.
     */
    private boolean needScrollToBottom = true;
    private boolean isBigTextSizeMode = false;
    private OnUpdateRoomInfoListener mUpdateRoomInfoListener;
    private ScrollSpeedLinearLayoutManger mScrollSpeedLinearLayoutManger;


    public RoomChatMsgPanelNew(WeakReference<Activity> activity, RecyclerView room_chat_msg_list, OnUpdateRoomInfoListener onUpdateRoomInfoListener,
                            OnSpanItemClickListener imageLoader) {
        super();
        this.context = activity.get();
        this.mMsgListView = room_chat_msg_list;
        switchUI(true);
        mScrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(activity.get(),LinearLayoutManager.VERTICAL,false);
        mScrollSpeedLinearLayoutManger.initScrollSpeed();
        mMsgListView.setLayoutManager(mScrollSpeedLinearLayoutManger);
        this.mUpdateRoomInfoListener = onUpdateRoomInfoListener;
        doTopGradualEffect();

        mRoomMsgAdapter = new RoomMsgAdapterNew(activity.get(), historyMsgs, imageLoader);
        // Returns false for every event, so the list still scrolls normally; the listener only
        // watches gestures to toggle auto-scroll.
        mMsgListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        needScrollToBottom = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        needScrollToBottom = isListViewReachBottomEdge(mMsgListView);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void doTopGradualEffect(){
        if(mMsgListView == null) return;
        mMsgListView.setVerticalFadingEdgeEnabled(true);
        mMsgListView.setFadingEdgeLength(60);
    }


    private ScrollSpeedLinearLayoutManger getSpeedLinearLayoutManger(){
        return mScrollSpeedLinearLayoutManger;
    }

    /**
     * Appends either one message directly (non-null argument) or the whole pending queue (null
     * argument), then trims, scrolls and notifies the worker thread.
     */
    private void handlerCacheMsg(RoomMsgBean roomMsgBean) {
        if (roomMsgBean == null && mCacheQueue.size() == 0) {
            return;
        }
        // Nothing is appended until init() has started the worker or after onDestroy() has stopped
        // it.
        if (this.workThread == null || !this.workThread.isRunningFlag())
            return;
        // Holding the worker's monitor is needed both to call notify() at the end and to keep
        // addMsgToList from adding to the queue mid-drain.
        synchronized (this.workThread) {

            // Catches the case where the user flung back to the bottom without a final ACTION_UP
            // on the list.
            if(!needScrollToBottom){
                needScrollToBottom = isListViewReachBottomEdge(mMsgListView);
            }

            boolean isRemoveAll = false;
            int listSize = historyMsgs.size();
            int addSize = 1;
            if(roomMsgBean == null){
                // Captured before clear() so scrollToBottom knows how many rows were added for the
                // smooth scroll.
                addSize = mCacheQueue.size();
                historyMsgs.addAll(mCacheQueue);
                mRoomMsgAdapter.notifyItemRangeInserted(listSize,mCacheQueue.size());
                mCacheQueue.clear();
            }else {
                historyMsgs.add(roomMsgBean);
                mRoomMsgAdapter.notifyItemRangeInserted(listSize,1);
            }

            // over 200 messages: keep only the latest 100
            if(historyMsgs.size() > 200){
                // Removal runs from high to low index so lower indices stay valid for each
                // notifyItemRemoved; with 201 items startPosition is 100, so indices 100 to 0 go
                // and 100 remain.
                int startPosition = historyMsgs.size() - 100 - 1;
                for(int i = startPosition; i >= 0; --i) {
                    historyMsgs.remove(i);
                    isRemoveAll = true;

                    mRoomMsgAdapter.notifyItemRemoved(i);
                }
            }
            scrollToBottom(isRemoveAll,mRoomMsgAdapter.getCount() - 1,addSize);
            // Releases the worker, which is waiting after posting message 0, so it can check the
            // queue again.
            this.workThread.notify();
        }
    }

    /**
     * A list that cannot scroll further down counts as at the bottom, and so does one whose
     * visible extent plus offset reaches the full scroll range.
     */
    private boolean isListViewReachBottomEdge(RecyclerView listView) {
        if(listView == null){
            return false;
        }
        if(!listView.canScrollVertically(1)){
            return true;
        }
        if (listView.computeVerticalScrollExtent() + listView.computeVerticalScrollOffset() >= listView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }


    /**
     * Jumps when rows were trimmed, because a smooth scroll across shifted positions would animate
     * from the wrong place; otherwise scrolls smoothly over the addSize new rows.
     */
    private void scrollToBottom(boolean isRemoveAll,int position,int addSize){

        AppLogger.getInstance().debug("needScrollToBottom:" + needScrollToBottom + ",remove:" + isRemoveAll + ",position:" + position + ",size:" + addSize);

        if (!needScrollToBottom){
            return;
        }

        if (mMsgListView.getAdapter() == null) {
            return ;
        }
        if (isResume) {
            if(isRemoveAll){
                getSpeedLinearLayoutManger().scrollToPosition(position);
            }else{
                getSpeedLinearLayoutManger().scrollToPositionSmoothly(mMsgListView,position,addSize);
            }
        } else if (!resumeNeedScrollToBottom) {
            resumeNeedScrollToBottom = true;
        }
    }


    /**
     * The first message fills an empty list at once with a full refresh; later messages take one
     * of two paths.
     */
    public void addMsgToList(RoomMsgBean roomMsgBean) {
        if (historyMsgs.size() == 0){
            historyMsgs.add(roomMsgBean);
            mRoomMsgAdapter.notifyDataSetChanged();
            return;
        }
        // the user's own non-gift messages skip the queue
        if(roomMsgBean.getUid().equals(UserLoginInfo.getInstance().getUid()+"")
                && roomMsgBean.getType() != RoomMsgType.Gift){
            handlerCacheMsg(roomMsgBean);
            return;
        }
        // Before init() or after onDestroy() there is no worker, so queued messages from other
        // users are dropped.
        if(workThread != null) {
            synchronized (this.workThread) {
                mCacheQueue.add(roomMsgBean);
                this.workThread.notify();
            }
        }
    }


    /**
     * Holds the panel weakly so pending messages do not keep a destroyed panel alive; message 0 is
     * the only code handled.
     */
    private static class MsgHandler extends Handler{
        private WeakReference<RoomChatMsgPanelNew> mPanel;

        MsgHandler(RoomChatMsgPanelNew panel) {
            this.mPanel = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    RoomChatMsgPanelNew panel = mPanel.get();
                    if (panel != null) {
                        panel.handlerCacheMsg(null);
                    }
                    break;
            }
        }
    }

    /**
     * Paces draining: at most one message 0 is outstanding, because the thread waits after posting
     * until handlerCacheMsg notifies it.
     */
    private static class WorkThread extends Thread{
        private boolean mCacheMsgsThreadFlag = true;
        private WeakReference<RoomChatMsgPanelNew> mPanel;
        private MsgHandler mHandler;

        WorkThread(RoomChatMsgPanelNew panel, MsgHandler msgHandler){
            mPanel = new WeakReference<>(panel);
            mHandler = msgHandler;
        }

        boolean isRunningFlag() {
            return mCacheMsgsThreadFlag;
        }

        @Override
        public void run() {
            // Ends when onDestroy clears the flag or the panel has been garbage-collected.
            while (mCacheMsgsThreadFlag && mPanel.get() != null) {
                if(mPanel.get().mCacheQueue.size() == 0) {
                    try {
                        synchronized (this) {
                            RoomChatMsgPanelNew panel = mPanel.get();
                            // The flag and the queue size are checked again under the lock so a
                            // notify sent between the outer check and wait() is not missed.
                            if (mCacheMsgsThreadFlag && panel != null && panel.mCacheQueue.size() == 0) {
                                wait();
                            }
                        }
                    } catch (InterruptedException ie) {
                        AppLogger.getInstance().error(ie);
                    }
                    continue;
                }
                if (mHandler == null)
                    continue;
                try {
                    synchronized (this) {
                        if (mCacheMsgsThreadFlag) {
                            // Message 0 makes the handler drain the queue; this wait() ends when
                            // handlerCacheMsg or onDestroy calls notify().
                            mHandler.sendEmptyMessage(0);
                            wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    AppLogger.getInstance().error(ie);
                }

            }
        }

        void setCacheMsgsThreadFlag(boolean mCacheMsgsThreadFlag) {
            this.mCacheMsgsThreadFlag = mCacheMsgsThreadFlag;
        }

    }

    /**
     * Resets auto-scroll and empties both the shown list and the pending queue, so queued messages
     * from before the clear never appear.
     */
    public void clearHistoryMsg() {
        needScrollToBottom = true;
        historyMsgs.clear();
        mCacheQueue.clear();
        mRoomMsgAdapter.notifyDataSetChanged();
        switchUI(true);
    }

    public List<RoomMsgBean> getHistoryMsgList() {
        return historyMsgs;
    }

    public void init() {
        historyMsgs.clear();
        // Restores history kept in RoomInfoCache and then empties that cache, so the same messages
        // are not restored twice.
        historyMsgs.addAll(RoomInfoCache.getInstance().getHistoryMsgs());
        RoomInfoCache.getInstance().clearHistoryMsgs();
        mMsgListView.setAdapter(mRoomMsgAdapter);
        if (historyMsgs.size() != 0) {
            mRoomMsgAdapter.notifyDataSetChanged();
            mMsgListView.scrollToPosition(historyMsgs.size() - 1);
        }
        // Starts the worker once; a second init() reloads the history but keeps the running
        // thread.
        if(workThread == null) {
            workThread = new WorkThread(this,mHandler);
            workThread.start();
        }
    }

    public void onDestroy(){
        // Clearing the flag and then notifying wakes a waiting worker so its loop test fails and
        // the thread ends.
        synchronized (workThread) {
            workThread.setCacheMsgsThreadFlag(false);
            workThread.notify();
        }
        workThread = null;
    }

    /**
     * Performs the scroll deferred by scrollToBottom while the panel was stopped.
     */
    public void onResume() {
        isResume = true;
        if (resumeNeedScrollToBottom) {
            resumeNeedScrollToBottom = false;
            mMsgListView.scrollToPosition(mRoomMsgAdapter.getCount() - 1);
        }

    }

    public void onStop() {
        isResume = false;
    }

    /**
     * Passes isRemoveAll as true so any scroll is a jump rather than a smooth scroll; it still
     * only scrolls if auto-scroll is active.
     */
    public void refreshList() {
        if(mRoomMsgAdapter != null) {
            mRoomMsgAdapter.notifyDataSetChanged();
            scrollToBottom(true,mRoomMsgAdapter.getCount() - 1,0);
        }
    }


    public void switchUI(boolean isSimpleMode) {
    }

    /**
     * Audio-party rooms keep their layout unchanged; otherwise PK mode puts the list below
     * room_pk_layout with a 5dp margin and wrap-content height, and normal mode drops that rule
     * and uses a fixed 220dp height.
     */
    public void switchPK(boolean isPK) {
        if(RoomInfoCache.getInstance().isAudioParty()){
            return;
        }
        RelativeLayout.LayoutParams layoutParams;
        if(isPK){
            layoutParams = (RelativeLayout.LayoutParams) mMsgListView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.room_pk_layout);
            layoutParams.topMargin = ScreenUtil.dip2px(5.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            layoutParams = (RelativeLayout.LayoutParams) mMsgListView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.topMargin = 0;
            layoutParams.height = ScreenUtil.dip2px(220.0F);
        }

        mMsgListView.setLayoutParams(layoutParams);

        // After a layout change, a list that was showing its bottom is pinned to the last item
        // again.
        if(mRoomMsgAdapter != null && isListViewReachBottomEdge(mMsgListView)) {
            mMsgListView.scrollToPosition(mRoomMsgAdapter.getCount() - 1);
        }
    }

    /**
     * Large mode uses 20sp bold text, a 180dp top margin and a full-size list; normal mode returns
     * to 13sp regular text.
     */
    public void switchTextSizeMode(boolean bigTextSizeMode) {
        isBigTextSizeMode = bigTextSizeMode;
        if(bigTextSizeMode){
            mRoomMsgAdapter.setContentTextSize(20);
            mRoomMsgAdapter.setBoldText(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMsgListView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(180.0F);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mMsgListView.setLayoutParams(layoutParams);
        }else{
            mRoomMsgAdapter.setContentTextSize(13);
            mRoomMsgAdapter.setBoldText(false);
            switchUI(false);
        }

        mRoomMsgAdapter.notifyDataSetChanged();
        // Re-pins to the last item only when the list is at its bottom edge after the refresh.
        if(mRoomMsgAdapter != null && isListViewReachBottomEdge(mMsgListView)) {
            mMsgListView.scrollToPosition(mRoomMsgAdapter.getCount() - 1);
        }
    }

}
