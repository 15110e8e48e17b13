package com.brameren;

public final class GameRes {

    /**
     * Holds two named int constants with consecutive values, game_win then game_win_anim.
     */
    public static final int game_win = 2131755017;
    public static final int game_win_anim = 2131755018;

}
