package com.brivovan.live.vlive.room.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brivovan.live.app.context.AppContextHolder;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/** Tells its observers each phone call state (TelephonyManager.CALL_STATE_*) while a room is open. */
public class RoomPhoneCallStateObserver {

    private static final RoomPhoneCallStateObserver INSTANCE = new RoomPhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            for (Observer<Integer> observer : new ArrayList<>(observers)) {
                observer.onEvent(state);
            }
        }
    };

    public static RoomPhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    /** Adds or removes an observer; the phone listener runs while any observer is left. */
    public synchronized void observe(Observer<Integer> observer, boolean register) {
        boolean wasEmpty = observers.isEmpty();
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
        if (wasEmpty != observers.isEmpty()) {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (tm != null) {
                    tm.listen(listener, observers.isEmpty() ? PhoneStateListener.LISTEN_NONE : PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (SecurityException e) {
                // Without READ_PHONE_STATE (newer Android) the room simply hears no call states.
            }
        }
    }
}
