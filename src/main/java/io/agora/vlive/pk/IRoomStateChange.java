/*
 * One callback receiving a RoomConstants.RoomState through a parameter named old.
 */
package io.agora.vlive.pk;

import com.brivovan.live.love.room.constants.RoomConstants;

public interface IRoomStateChange {
    public void onRoomState(RoomConstants.RoomState old);
}
