/*
 * Copies the game's layout ids from the generated R into public static int fields, one per layout,
 * each named exactly like its R entry. Every field takes its value from R when this class is
 * initialized, so callers get the ids R holds.
 */
package com.brameren;

/**
 * The game's layout ids, taken from the generated R.
 */
public final class LayoutRes {

    /**
     * The fields follow the alphabetical order of their R names. Removing or renaming a layout in
     * resources makes the matching line here fail to compile.
     */
    public static final int luck_empty_view = R.layout.luck_empty_view;
    public static final int luck_fragment_classic_history = R.layout.luck_fragment_classic_history;
    public static final int luck_fragment_game = R.layout.luck_fragment_game;
    public static final int luck_fragment_game_data = R.layout.luck_fragment_game_data;
    public static final int luck_fragment_history_detail = R.layout.luck_fragment_history_detail;
    public static final int luck_fragment_history_pager = R.layout.luck_fragment_history_pager;
    public static final int luck_fragment_history_tabs = R.layout.luck_fragment_history_tabs;
    public static final int luck_fragment_play_history = R.layout.luck_fragment_play_history;
    public static final int luck_fragment_rank_list = R.layout.luck_fragment_rank_list;
    public static final int luck_fragment_rank_pager = R.layout.luck_fragment_rank_pager;
    public static final int luck_fragment_rule = R.layout.luck_fragment_rule;
    public static final int luck_item_game_data = R.layout.luck_item_game_data;
    public static final int luck_item_game_history = R.layout.luck_item_game_history;
    public static final int luck_item_game_history_detail = R.layout.luck_item_game_history_detail;
    public static final int luck_item_game_rank = R.layout.luck_item_game_rank;
    public static final int luck_item_game_rule = R.layout.luck_item_game_rule;
    public static final int luck_layout_lucky_keyboard_number = R.layout.luck_layout_lucky_keyboard_number;
    public static final int luck_layout_lucky_number = R.layout.luck_layout_lucky_number;
    /**
     * The name is kept exactly as R spells it; changing it here alone would break the reference.
     */
    public static final int luck_samll_game = R.layout.luck_samll_game;
    public static final int lucky_dialog_bet_sure = R.layout.lucky_dialog_bet_sure;
}
