/*
 * Enumerates twenty-two room message kinds as bare constants with no fields or methods; their
 * declaration order fixes each constant's ordinal().
 */
package com.brivovan.live.vlive.room.view.constants;

public enum RoomMsgType {
    System,
    SystemNoble,
    Normal,
    Gift,
    Danmu,
    Thumbsup,
    Win,
    Follow,
    Master,
    InRoom,
    Share,
    WheelSurfAward,
    RedBagSended,
    WheelSurfBao,
    PKStart,
    PKMsg,
    Sign,
    INVITE,
    APPLY,
    BUBBLE,
    FollowMaster,
    LuckNumGameAward
}
