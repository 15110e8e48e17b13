/*
 * Turns touches on a room view into room actions. It records where a touch began and where it last
 * moved. On release it classifies the gesture as a tap (under 5 px of movement on each axis), a
 * left swipe (farther than 60 dp and more horizontal than vertical) or neither. The proxy listener
 * is offered taps first and may claim them; unclaimed taps add a heart and send a like. Left
 * swipes ask the update listener for the recommendation dialog. A new touch asks the parent not to
 * intercept, and when movable is set through setCanMove that request is dropped on right or
 * vertical moves and on release.
 */
package com.brivovan.live.vlive.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.love.common.utils.AppLogger;

import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;

public class RoomTouchView extends View implements View.OnTouchListener {
    /**
     * Set on the first down and not cleared in this class; it stops setParentDisallowIntercept
     * from acting before any touch.
     */
    private boolean isDown = false;
    private boolean movable;
    /**
     * downX and downY hold the first touch point, while lastX and lastY follow each move and, for
     * taps, the release point.
     */
    private float downX, downY, lastX, lastY;

    private OnProxyListener proxyListener;
    private OnUpdateRoomInfoListener updateListener;
    /**
     * Remembers the last value sent to the parent, so repeated moves do not send the same request
     * again.
     */
    private boolean parentDisallowIntercept = false;

    public RoomTouchView(Context context) {
        this(context, null);
    }

    public RoomTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    private boolean isClick() {
        return (Math.abs(downX - lastX) < 5) && (Math.abs(downY - lastY) < 5);
    }

    private boolean isSwipeLeft() {
        // For example, a touch that goes down at x = 400 and ends at x = 200 with 30 px of
        // vertical drift moves 200 px left. That is more horizontal than vertical, so it counts as
        // a swipe if 200 px exceeds 60 dp at this density.
        return ((lastX < downX && downX - lastX > ScreenUtil.dip2px(60)) && (Math.abs(downX - lastX) > Math.abs(downY - lastY)));
    }

    private boolean isSwipeRight() {
        // Any rightward drift counts, with no minimum distance.
        return lastX > downX;
    }

    private boolean isVerticalSwipe() {
        return (Math.abs(downX - lastX) < Math.abs(downY - lastY));
    }

    private void setParentDisallowIntercept(boolean disallowIntercept) {
        // Does nothing before the first down, and skips the call when the value is unchanged.
        if (!isDown) return;
        if (parentDisallowIntercept == disallowIntercept) return;
        parentDisallowIntercept = disallowIntercept;
        getParent().requestDisallowInterceptTouchEvent(parentDisallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        AppLogger.getInstance().debug("handtouchevent","RoomTouchView dispatchTouchEvent:"+ret);
        return ret;
    }

    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        // Masking drops the pointer-index bits, so multi-touch codes fall to default.
        switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                AppLogger.getInstance().error("==================ACTION_DOWN=============================");
                isDown = true;
                // Clearing the cached flag first makes the following call send the request on
                // every new gesture, even if the previous gesture ended with it still held.
                parentDisallowIntercept = false;
                setParentDisallowIntercept(true);
                downX = arg1.getX();
                downY = arg1.getY();
                lastX = downX;
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // These checks run before lastX and lastY are updated, so they compare the down
                // point with the previous move, one event behind.
                if (movable) {
                    if (isSwipeRight() || isVerticalSwipe()) {
                        setParentDisallowIntercept(false);
                    }
                }
                lastX = arg1.getX();
                lastY = arg1.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The tap test uses the last move position; lastX and lastY are then set to the
                // release point.
                if (isClick()) {
                    lastX = arg1.getX();
                    lastY = arg1.getY();
                    if (proxyListener == null) {
                        if (updateListener != null && movable) {
                            updateListener.addHeart();
                        }
                    } else if (!proxyListener.onClickAt(arg1.getRawX(), arg1.getRawY()) && movable || proxyListener.isSingleHost()) {
                        if (updateListener != null) {
                            updateListener.addHeart();
                        }
                        if (proxyListener != null) {
                            proxyListener.sendLike();
                        }
                    }
                } else if (isSwipeLeft()) {
                    if(movable) {
                        if (updateListener != null) {
                            updateListener.showRecommendDialog();
                        }
                    }
                }
                // Gives the parent interception back once the gesture ends, but only for a movable
                // view.
                if(movable){
                    setParentDisallowIntercept(false);
                }
                break;
            default:
                break;
        }
        // Returning true consumes the down, so the later move and up events of the same gesture
        // reach this listener.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        AppLogger.getInstance().debug("handtouchevent","RoomTouchView onTouchEvent:"+ret);
        return ret;
    }

    public void setCanMove(boolean move) {
        movable = move;
    }

    /**
     * Either listener may be null; a null proxy sends taps straight to the heart callback when the
     * view is movable.
     */
    public void setListener(OnProxyListener proxyListener, OnUpdateRoomInfoListener updateListener) {
        this.proxyListener = proxyListener;
        this.updateListener = updateListener;
    }
}
