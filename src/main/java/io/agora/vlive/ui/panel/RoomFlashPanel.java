/*
 * Plays named Flash animations on a FlashView from a background thread, one name at a time.
 * setCarName stores the name under the worker's monitor and wakes it; the worker takes the name,
 * clears the field, calls k and h on the view with it and sets an event callback. On ONELOOPEND
 * that callback calls l and b on the view and tells the RoomFlashListener. Only one pending name
 * is held, so a second setCarName before the worker runs replaces the first. init() must run
 * before names are accepted, and onDestroy() stops the thread and releases the view.
 */
package io.agora.vlive.ui.panel;

import android.text.TextUtils;

import com.flashanimation.view.FlashDataParser;
import com.flashanimation.view.FlashView;
import com.brivovan.live.love.common.utils.AppLogger;

import java.lang.ref.WeakReference;

public class RoomFlashPanel {

    private FlashView mCarView;
    private RoomFlashListener listener;
    private String mCarName;
    private WorkThread workThread = null;

    public RoomFlashPanel(FlashView carView, RoomFlashListener listener){
        this.mCarView = carView;
        this.listener = listener;
    }

    public void init(){
        if(workThread == null) {
            workThread = new WorkThread(this);
            workThread.start();
        }
    }

    public boolean isCarPlaying(){
        // Counts as playing when a name is still waiting for the worker or when the view's f()
        // returns true.
        if(mCarView != null && (!TextUtils.isEmpty(mCarName) || mCarView.f())){
            return true;
        }
        return false;
    }

    /**
     * Clearing the flag before the interrupt means the interrupted wait() is logged and the loop
     * then exits on its flag test.
     */
    public void onDestroy(){
        if(workThread != null) {
            workThread.setCacheMsgsThreadFlag(false);
            workThread.interrupt();
        }
        this.workThread = null;
        this.listener = null;
        if(mCarView != null) {
            mCarView.l();
            try{
                mCarView.b();
            }catch (Exception e){
                AppLogger.getInstance().error(e);
            }
        }
    }

    /**
     * Holds the panel weakly so a running thread does not keep the panel alive.
     */
    private static class WorkThread extends Thread{
        private boolean mCacheMsgsThreadFlag = true;
        private WeakReference<RoomFlashPanel> mPanel;

        WorkThread(RoomFlashPanel panel) {
            mPanel = new WeakReference<>(panel);
        }

        private void playCarAnimation(String carName){
            if(mPanel == null || mPanel.get() == null || mPanel.get().mCarView == null){
                return;
            }
            mPanel.get().mCarView.k(carName,"flashAnims");
            mPanel.get(). mCarView.h(carName, 0);

            mPanel.get().mCarView.setEventCallback(new FlashDataParser.j_2() {
                @Override
                public void onEvent(FlashDataParser.FlashViewEvent e, FlashDataParser.i_2 eventObj) {
                    // Only the end of one loop is acted on; every other event is ignored.
                    if(e == FlashDataParser.FlashViewEvent.ONELOOPEND){
                        if(mPanel.get().mCarView != null) {
                            mPanel.get().mCarView.l();
                            try {
                                mPanel.get().mCarView.b();
                            }catch (Exception e1){
                                AppLogger.getInstance().error(e1);
                            }
                        }
                        if(mPanel.get().listener != null){
                            mPanel.get().listener.carAnimationPlayEnd();
                        }
                    }
                }
            });
        }

        public boolean isRunningFlag() {
            return mCacheMsgsThreadFlag;
        }

        @Override
        public void run() {
            // Any exception from one iteration is logged and the loop continues, so a failing
            // animation does not end the thread.
            while (mCacheMsgsThreadFlag && mPanel != null && mPanel.get() != null) {
                try {
                    if(!TextUtils.isEmpty(mPanel.get().mCarName)) {
                        String tempName;
                        synchronized (this) {
                            // Taking the name and nulling it under the same lock that setCarName
                            // uses stops a new name from being lost between the read and the
                            // reset.
                            tempName = mPanel.get().mCarName;
                            mPanel.get().mCarName = null;
                        }
                        playCarAnimation(tempName);
                        continue;
                    }else{
                        try {
                            synchronized (this) {
                                // The name is checked again under the lock, so a name set just
                                // before this block skips the wait.
                                if (TextUtils.isEmpty(mPanel.get().mCarName)) {
                                    wait();
                                }
                            }
                        } catch (InterruptedException ie) {
                            AppLogger.getInstance().error(ie);
                        }
                    }
                }catch (Exception ex){
                    AppLogger.getInstance().error(ex);
                }
            }
        }

        public void setCacheMsgsThreadFlag(boolean mCacheMsgsThreadFlag) {
            this.mCacheMsgsThreadFlag = mCacheMsgsThreadFlag;
        }

    }

    public void setCarName(String carName){
        // Names set before init() or after onDestroy() are dropped.
        if(workThread != null && workThread.isRunningFlag()){
            synchronized (this.workThread){
                this.mCarName = carName;
                this.workThread.notify();
            }
        }
    }

    public interface RoomFlashListener{
        void carAnimationPlayEnd();
    }



}
