/*
 * Copies the game's string resource ids from the generated R into public static fields, each named
 * exactly like its R entry.
 */
package com.brameren;

/**
 * The game's string ids, taken from the generated R.
 */
public final class StringRes {

    public static final int luck_bet_sure_content = R.string.luck_bet_sure_content;
    public static final int luck_game_id = R.string.luck_game_id;
    public static final int luck_game_user_bet = R.string.luck_game_user_bet;
    public static final int luck_my_win_coin = R.string.luck_my_win_coin;
    public static final int luck_no_play_game = R.string.luck_no_play_game;
    /**
     * The field is spelled exactly as in R; it must match the resource name or this line fails to
     * compile.
     */
    public static final int luck_no_wiin = R.string.luck_no_wiin;
    public static final int luck_small_bet = R.string.luck_small_bet;
    public static final int luck_small_drawing = R.string.luck_small_drawing;
    public static final int luck_small_result_time = R.string.luck_small_result_time;
    public static final int luck_small_win = R.string.luck_small_win;
    public static final int luck_win = R.string.luck_win;
    public static final int luck_win_coin = R.string.luck_win_coin;
}
