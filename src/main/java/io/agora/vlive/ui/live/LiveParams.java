/*
 * Holds the string keys for ended-live room data (avatar, nickname, room id, tips data), behind
 * one shared instance and a private constructor.
 */
package io.agora.vlive.ui.live;

/**
 * 此类主要用于提供外部借口参数或内部函数的一些静态值
 */
public final class LiveParams {
    /**
     * The only instance, since the private constructor blocks any other.
     */
    public static final LiveParams INSTANCE = new LiveParams();

    //直播结束相关的静态key值
    public static final String LIVE_END_ROOM_APPFACE  = "room_appface";
    public static final String LIVE_END_ROOM_NICKNAME = "room_nickname";
    public static final String LIVE_END_ROOM_ID       = "room_id";
    public static final String LIVE_END_TIPS_DATA     = "room_end_data";

    private LiveParams(){

    }
}
