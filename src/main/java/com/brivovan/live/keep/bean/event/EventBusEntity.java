/*
 * Groups the live room's event classes as static nested types; EventBus delivers each by its
 * class, so the type itself picks the handler, and only some carry data.
 */
package com.brivovan.live.keep.bean.event;

import java.io.Serializable;

/** EventBus events of the live room. */
public class EventBusEntity implements Serializable {

    public static class LiveOnActForReustEvent implements Serializable {
        public final int requestCode;
        public final int resultCode;
        /**
         * data is the Intent from the activity result, which Android may deliver as null.
         */
        public final android.content.Intent data;

        public LiveOnActForReustEvent(int requestCode, int resultCode, android.content.Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class RedHitEvent implements Serializable {
        private final int status;

        public RedHitEvent(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * No fields: the event's arrival is its whole message.
     */
    public static class RefreshDrawer implements Serializable {
    }

    public static class RefreshSeatInfos implements Serializable {
        private int seatNum;

        public int getSeatNum() {
            return seatNum;
        }

        /**
         * seatNum stays changeable after the event is posted, unlike the final fields of the other
         * events.
         */
        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public RefreshSeatInfos(int seatNum) {
            this.seatNum = seatNum;
        }
    }
}
