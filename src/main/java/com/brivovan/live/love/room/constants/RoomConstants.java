package com.brivovan.live.love.room.constants;

/**
 * The states and kinds a live room works with: seat layouts, room state, a user's seat state,
 * roles and moderation actions.
 */
public class RoomConstants {

    /** Seat layout models as the server sends them in layout_info.layout_model. */
    public enum RoomLayoutModel {
        FREE(0),
        FIX_MASTER(1),
        FIEXED(2);

        private final int id;

        RoomLayoutModel(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum RoomState {
        NORMAL,
        PK
    }

    /** A user's seat state; the server's status value is the ordinal. */
    public enum UserState {
        NORMAL,
        INVITED,
        APPLYED,
        BROADCASTER,
        BLOCK;

        public static UserState getState(int status) {
            UserState[] states = values();
            return status >= 0 && status < states.length ? states[status] : NORMAL;
        }
    }

    public enum RoleType {
        USER,
        BROADCAST
    }

    public enum AuthType {
        USER,
        MANAGER
    }

    public enum BannedType {
        NOMARL,
        ABNNED_15,
        BANNED_FOREVER
    }

    public enum LiveRoomActionType {
        TO_AUDIENCE,
        REMOVE_AUDIENCE,
        TO_MANAGER,
        REMOVE_MANAGER,
        TO_BANNED_SPEEK_15,
        REMOVE_BANNED_SPPEK_15,
        TO_BANNED_SPEEK_FOREVER,
        REMOVE_BANNED_SPPEK_FROEVER,
        UNLOCK_BANNED_SPEEK
    }
}
