/*
 * Describes the live prepare screen: a cover url, a room name with a list of name choices,
 * background and avatar flags, and three LockStatus blocks for audio, video and PK rooms. Each
 * LockStatus says whether a kind is locked, gives texts, and holds a VideoTipsInfo prompt whose
 * uri_type and uri_param form a pair. Every type here is Serializable, so the whole state can be
 * passed as one object.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The live prepare state: cover, title, tips. */
public class LiveStatusResponse extends HttpBaseResponse implements Serializable {
    private LiveStatus data;

    public LiveStatus getData() {
        return data;
    }

    public static class LiveStatus implements Serializable {
        private String cover;
        private String roomname;
        private int bg_statue;
        private int bg_tips;
        private int show_avatar_dialog;
        /**
         * Room names to choose from, kept apart from the roomname currently set.
         */
        private List<String> roomname_selector;
        /**
         * The three lock fields share one type, so one routine can read audio, video and PK locks
         * alike.
         */
        private LockStatus audio_status;
        private LockStatus video_status;
        private LockStatus pkroom_status;

        public String getCover() {
            return cover;
        }

        public String getRoomname() {
            return roomname;
        }

        public int getBg_statue() {
            return bg_statue;
        }

        public int getBg_tips() {
            return bg_tips;
        }

        public int getShow_avatar_dialog() {
            return show_avatar_dialog;
        }

        public List<String> getRoomname_selector() {
            return roomname_selector;
        }

        public LockStatus getAudio_status() {
            return audio_status;
        }

        public LockStatus getVideo_status() {
            return video_status;
        }

        public LockStatus getPkroom_status() {
            return pkroom_status;
        }
    }

    /** Whether a live kind is locked, and what unlocks it. */
    public static class LockStatus implements Serializable {
        /**
         * An int, not a boolean, so it is read as the number sent.
         */
        private int is_lock;
        /**
         * The expiry is kept as text, not as a parsed date.
         */
        private String expire_date_desc;
        private String lock_explan;
        private VideoTipsInfo go_to_my_points_mall;

        public int getIs_lock() {
            return is_lock;
        }

        public String getExpire_date_desc() {
            return expire_date_desc;
        }

        public String getLock_explan() {
            return lock_explan;
        }

        public VideoTipsInfo getGo_to_my_points_mall() {
            return go_to_my_points_mall;
        }
    }

    /** A prompt with a button that opens a page. */
    public static class VideoTipsInfo implements Serializable {
        private String title;
        private String tips;
        private String uri_type;
        private String uri_param;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
