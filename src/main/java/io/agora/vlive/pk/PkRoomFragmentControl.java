/*
 * Queues PK invite tips from peer-to-peer messages, shows them one at a time in a bottom popup and
 * sends the chosen answer to the server; it also owns the PK start countdown panel.
 * postHandleAttachment takes the head of mTipsAttachments only when the activity is alive and no
 * popup is up. showPkInvite then either shows that invite or, if the user is not eligible, empties
 * the whole queue. Each shown invite arms mInviteRunnable for its timeout; a refusal or a timeout
 * moves on to the next invite, while an accept empties the queue.
 */
package io.agora.vlive.pk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.Strings;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.IRoomPanel;
import io.agora.vlive.listener.IRoomPanelLife;
import io.agora.vlive.pk.view.PKTimeType;
import io.agora.vlive.pk.view.RoomPKInviteWindow;
import io.agora.vlive.pk.view.RoomPKSelectWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PkRoomFragmentControl {
    Context mContext;
    private View mView;
    private WeakReference<Activity> mActivity;
    private IRoomPanel mPKStartTimerPanel = null;
    /**
     * Bound to the looper of the thread that builds this object; onDestroy sets it to null, which
     * is why every later use checks it first.
     */
    Handler mHandler = new Handler(Looper.myLooper());
    private RoomPKInviteWindow mInviteDialog;
    private RoomPKSelectWindow mPKSelectWindow;

    public PkRoomFragmentControl(View view, WeakReference<Activity> activityWeakReference) {
        this.mView  = view;
        mActivity = activityWeakReference;
        mContext = mView.getContext();
        mPKStartTimerPanel = new RoomPKStartTimerPanel();
        // The panel only keeps the stub and root here; it inflates the stub on its first setData,
        // which is reached through showPKStartTimer.
        mPKStartTimerPanel.init((ViewStub) mView.findViewById(R.id.room_pk_start_timer_viewstub), mView);
    }

    /**
     * Sends pk_id with the shared base parameters; the success result is ignored and a failure
     * only shows the network-error toast.
     */
    private void acceptPKInvite(String pkid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("pk_id", pkid);

        ApiClient.post(ApiUrls.getUrl("/live/pk/accept"), new RequestParams(params),
                new JSONHttpResponseHandler(RoomPKStartResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse result) {
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        CommonUtils.showToast(Strings.getString(R.string.fail_to_net));
                    }
                });
    }

    /**
     * Same request as acceptPKInvite, but only the empty onSuccess is overridden, so no error
     * message is shown.
     */
    private void refusePKInvite(String pkid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("pk_id", pkid);

        ApiClient.post(ApiUrls.getUrl("/live/pk/refuse"), new RequestParams(params),
                new JSONHttpResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse result) {
                    }
                });
    }

    public void handP2PMsg(SystemTipsAttachment attachment) {
        // tips type 40 carries a PK invite
        if (attachment.getTipsType() == 40) {
            // Enqueue first, then try to show; while a popup is up, the new invite waits until a
            // refusal or a timeout pulls it.
            mTipsAttachments.add(attachment);
            postHandleAttachment();
        }
    }

    public void onDestroy() {
        if (mHandler != null) {
            // Removing pending callbacks keeps a queued timeout from running mInviteRunnable after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mInviteDialog != null && mInviteDialog.isShowing()) {
            mInviteDialog.dismiss();
        }
        // With mActivity null, any later postHandleAttachment returns at its first check, so
        // queued invites stay unshown.
        mActivity = null;
        mView = null;
    }

    public void startPk() {

    }

    public void stopTimer() {
        if (mPKStartTimerPanel != null) {
            mPKStartTimerPanel.destroy();
        }
    }

    /**
     * Invite timeout: if a click already dismissed the popup it does nothing; otherwise it closes
     * the popup without answering the server and shows the next queued invite.
     */
    private Runnable mInviteRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInviteDialog == null || !mInviteDialog.isShowing()) return;
            mInviteDialog.dismiss();
            postHandleAttachment();
        }
    };
    Queue<SystemTipsAttachment> mTipsAttachments = new LinkedBlockingQueue<>();

    void postHandleAttachment() {
        // Guard order matters: poll runs only after every check passes, so an invite is never
        // removed from the queue without being shown.
        if (mActivity == null) return;
        if (!ImageLoader.isContextAlive(mActivity.get())) return;

        if (mInviteDialog != null && mInviteDialog.isShowing()) return;
        SystemTipsAttachment attachment = mTipsAttachments.poll();
        if (attachment == null) return;
        showPkInvite(attachment);
    }

    public void showPKStartTimer(RoomPKStartResponse.RoomPKStartData info, IRoomPanelLife life) {
        if (mPKStartTimerPanel != null) {
            mPKStartTimerPanel.setData(info, life);
        }
    }
    public void showPkInvite(SystemTipsAttachment attachment) {
        boolean isPKing = RoomInfoCache.getInstance().getRoomState() == RoomConstants.RoomState.PK;
        boolean isMaster = RoomInfoCache.getInstance().isMaster();
        PKTimeType timeType = RoomInfoCache.getInstance().getPkTimeType();

        // only the room master gets the invite, and only outside a PK or during its punish phase
        if (isMaster && (!isPKing || timeType == PKTimeType.punish)) {
            // A direct call while a popup is visible drops this attachment, since it is not put
            // back in the queue.
            if (mInviteDialog != null && mInviteDialog.isShowing()) {
                return;
            }

            if (mInviteDialog == null) {
                mInviteDialog = new RoomPKInviteWindow(mActivity.get());
            }

            mInviteDialog.setData(attachment);

            mInviteDialog.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            // The listener is replaced on every show, so the click handler uses this attachment's
            // pk id.
            mInviteDialog.setOnItemClickLister(new RoomPKInviteWindow.OnItemClickLister() {
                @Override
                public void onItemClick(int id) {
                    // Both branches cancel the timeout before dismissing so mInviteRunnable cannot
                    // later pull another invite; a refusal then shows the next one, while an
                    // accept clears the queue.
                    if (id == R.id.room_pk_content_item_refuse) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mInviteRunnable);
                        }
                        mInviteDialog.dismiss();
                        refusePKInvite(attachment.getPkid());
                        postHandleAttachment();
                    } else if (id == R.id.room_pk_content_item_accept) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mInviteRunnable);
                        }
                        mInviteDialog.dismiss();
                        acceptPKInvite(attachment.getPkid());
                        mTipsAttachments.clear();
                    }
                }
            });
            if (mHandler != null) {
                // The timeout is in seconds: a timeout of 15 posts the runnable 15000 ms later.
                mHandler.postDelayed(mInviteRunnable, attachment.getTimeout() * 1000);
            }
        } else {
            mTipsAttachments.clear();
        }
    }
}
