/*
 * Describes what arrives on entering a room. ChatBaseRoomInfo extends RoomUserInfo and adds the
 * room's ids, name, backgrounds, stream and live state, flags such as follow, likeFlag and
 * isMember, coin, royal and from messages, and user and room honors. It also carries admin and
 * rank lists, banners, broadcasters, chat config, layout, lottery, wheel, PK info and relay
 * config, a redbag value, rich text and stream status. Small nested classes hold the parts with
 * their own shape. from_msg is filled text only after localizationMsg runs.
 */
package com.brivovan.live.keep.bean.http.chatroom;

import com.brivovan.live.keep.bean.RoomHistoryTextMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.mt.http.bean.HttpBaseResponse;
import com.netease.nim.uikit.bean.ActivityGuide;
import java.io.Serializable;
import java.util.List;

/** A room as one enters it: its users, layout and honors. */
public class ChatRoomUserInfoResponse extends HttpBaseResponse implements Serializable {
    private ChatBaseRoomInfo data;

    public ChatBaseRoomInfo getData() {
        return data;
    }

    /**
     * Inherits RoomUserInfo's fields, so one object serves as both room record and user record.
     * Every field has only a getter except from_msg, which localizationMsg rewrites.
     */
    public static class ChatBaseRoomInfo extends RoomUserInfo implements Serializable {
        private String roomid;
        /**
         * Kept apart from roomid. The two are separate strings, and nothing here derives one from
         * the other.
         */
        private String chatRoomid;
        private String roomname;
        private String roombg;
        private String radiobg;
        private String pushStream;
        private String masterIcon;
        private String masterName;
        /**
         * live_type, islive and room_state are separate ints, each 0 when absent, so a check on
         * one says nothing about the others.
         */
        private int live_type;
        private int islive;
        private int room_state;
        private int follow;
        private int likeFlag;
        private int isMember;
        private int ignore_realtime;
        private int code_rate_min;
        /**
         * One width and height for the room as a whole, unlike RoomUserPixelSet in the PK types,
         * which gives a size per uid.
         */
        private int px_width;
        private int px_height;
        /**
         * Stored as a long, as in the gift and barrage answers.
         */
        private long coin;
        private int gift_up_id;
        /**
         * A long, the same type as gift_up_time in the gift answer. It goes with gift_up_id above.
         */
        private long gift_up_time;
        private int rocketExpire;
        private int royal_version;
        private String royal_msg;
        private String from_msg;
        private List<String> from_msg_list;
        private String levelBgColor;
        /**
         * user_honor and room_honor are both RoomHonor, the type the barrage and like answers use
         * for the sender's honor. Either may be null.
         */
        private RoomHonor user_honor;
        private RoomHonor room_honor;
        private List<String> admins;
        private List<String> dayGirlGod;
        private List<ActivityGuide> activity;
        private List<RoomHistoryTextMsg> broad_msg;
        private List<FansRank> fans_rank_list;
        private List<TagBanner> tag_banners;
        private List<RoomUserInfo> broadcast_users;
        private ChatConfig chat_conf;
        private RoomLayoutInfo layout_info;
        private PartNetInfo daily_lottery;
        private WheelSurfBao wheel_bao;
        private RoomPKInfo pkinfo;
        /**
         * Reuses the PK start relay type, so local and remote channels are read the same way here
         * as after a PK start.
         */
        private RoomPKStartResponse.RelayConfig pk_config;
        /**
         * Typed Object, so its content has no fixed shape, and callers must check its runtime type
         * before use.
         */
        private Object redbag;
        private ExtRichText ext_richtext;
        private StreamInfo streamInfo;

        public String getRoomid() {
            return roomid;
        }

        public String getChatRoomid() {
            return chatRoomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRoombg() {
            return roombg;
        }

        public String getRadiobg() {
            return radiobg;
        }

        public String getPushStream() {
            return pushStream;
        }

        public String getMasterIcon() {
            return masterIcon;
        }

        public String getMasterName() {
            return masterName;
        }

        public int getLive_type() {
            return live_type;
        }

        public int getIslive() {
            return islive;
        }

        public int getRoom_state() {
            return room_state;
        }

        public int getFollow() {
            return follow;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getIgnore_realtime() {
            return ignore_realtime;
        }

        public int getCode_rate_min() {
            return code_rate_min;
        }

        public int getPx_width() {
            return px_width;
        }

        public int getPx_height() {
            return px_height;
        }

        public long getCoin() {
            return coin;
        }

        public int getGift_up_id() {
            return gift_up_id;
        }

        public long getGift_up_time() {
            return gift_up_time;
        }

        public int getRocketExpire() {
            return rocketExpire;
        }

        public int getRoyal_version() {
            return royal_version;
        }

        public String getRoyal_msg() {
            return royal_msg;
        }

        public String getFrom_msg() {
            return from_msg;
        }

        public List<String> getFrom_msg_list() {
            return from_msg_list;
        }

        public String getLevelBgColor() {
            return levelBgColor;
        }

        public RoomHonor getUser_honor() {
            return user_honor;
        }

        public RoomHonor getRoom_honor() {
            return room_honor;
        }

        public List<String> getAdmins() {
            return admins;
        }

        public List<String> getDayGirlGod() {
            return dayGirlGod;
        }

        public List<ActivityGuide> getActivity() {
            return activity;
        }

        public List<RoomHistoryTextMsg> getBroad_msg() {
            return broad_msg;
        }

        public List<FansRank> getFans_rank_list() {
            return fans_rank_list;
        }

        public List<TagBanner> getTag_banners() {
            return tag_banners;
        }

        public List<RoomUserInfo> getBroadcast_users() {
            return broadcast_users;
        }

        public ChatConfig getChat_conf() {
            return chat_conf;
        }

        public RoomLayoutInfo getLayout_info() {
            return layout_info;
        }

        public PartNetInfo getDaily_lottery() {
            return daily_lottery;
        }

        public WheelSurfBao getWheel_bao() {
            return wheel_bao;
        }

        public RoomPKInfo getPkinfo() {
            return pkinfo;
        }

        public RoomPKStartResponse.RelayConfig getPk_config() {
            return pk_config;
        }

        public Object getRedbag() {
            return redbag;
        }

        public ExtRichText getExt_richtext() {
            return ext_richtext;
        }

        public StreamInfo getStreamInfo() {
            return streamInfo;
        }

        /** Fills the message's template with its values. */
        public void localizationMsg() {
            // Rewrites from_msg in place and leaves from_msg_list unchanged. getFrom_msg returns
            // the raw template until this runs.
            from_msg = BaseRoomMsg.localizationMsg(from_msg, from_msg_list);
        }
    }

    /**
     * One fans-rank entry: a title string and an int date_type, both defaulting to null or 0.
     */
    public static class FansRank implements Serializable {
        private String data_title;
        private int date_type;

        public String getData_title() {
            return data_title;
        }

        public int getDate_type() {
            return date_type;
        }
    }

    /**
     * Holds only is_daily_point, which reads 0 when absent.
     */
    public static class PartNetInfo implements Serializable {
        private int is_daily_point;

        public int getIs_daily_point() {
            return is_daily_point;
        }
    }

    /**
     * All four values are ints that default to 0, so a partly filled layout yields zeros rather
     * than an error. layout_info itself may still be null.
     */
    public static class RoomLayoutInfo implements Serializable {
        private int layout_model;
        private int fixed_size;
        private int horz_margin;
        private int vertical_margin;

        public int getLayout_model() {
            return layout_model;
        }

        public int getFixed_size() {
            return fixed_size;
        }

        public int getHorz_margin() {
            return horz_margin;
        }

        public int getVertical_margin() {
            return vertical_margin;
        }
    }

    /**
     * uri_type and uri_param are both strings, kept side by side for each banner.
     */
    public static class TagBanner implements Serializable {
        private String title;
        private String uri_type;
        private String uri_param;

        public String getTitle() {
            return title;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }

    /**
     * Extends BaseRoomMsg, so a wheel entry carries that base message's fields along with
     * countdown and giftid.
     */
    public static class WheelSurfBao extends BaseRoomMsg implements Serializable {
        private int countdown;
        private int giftid;

        public int getCountdown() {
            return countdown;
        }

        public int getGiftid() {
            return giftid;
        }
    }

    /**
     * roomin_bg_type is an int and roomin_content a string. When absent they read 0 and null.
     */
    public static class ExtRichText implements Serializable {
        private int roomin_bg_type;
        private String roomin_content;

        public int getRoomin_bg_type() {
            return roomin_bg_type;
        }

        public String getRoomin_content() {
            return roomin_content;
        }
    }

    /**
     * Has no setters, so status and content stay as delivered.
     */
    public static class StreamInfo implements Serializable {
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
