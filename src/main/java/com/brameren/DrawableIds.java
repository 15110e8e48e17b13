/*
 * Gives each drawable in a long list a named int constant, so code can refer to it by name rather
 * than by its number. The class has only fields and no methods, so there is no call order and no
 * mutable state: every field is static, final and set by a literal. Values rise strictly from top
 * to bottom, so no two names share a number. Within each run of related names the values go up by
 * one in the order the names sort as text. Arithmetic between constants is therefore only sound
 * inside such a run.
 */
package com.brameren;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Every field here is a constant variable, so javac copies its literal into each class that
     * reads it rather than loading it from this class at run time; if a value is ever changed,
     * every reader must be recompiled or it keeps the old number. Being constants, they may also
     * serve as case labels in a switch, which compiles only because no two values are equal.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    /**
     * The names ending in _000 and _015 take neighbouring values, 2131230733 and 2131230734, and
     * the radio pair a few lines down does the same with 2131230739 and 2131230740; stepping from
     * one to the other by adding one relies on this adjacency and on no name being inserted
     * between them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    /**
     * The suffixes _00001 and _00012 also sit side by side, 2131230741 and 2131230742, because
     * values follow the order of the names and not the size of the digits in them.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_star_black_48dp = 2131230791;
    public static final int abc_star_half_black_48dp = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl = 2131230799;
    public static final int abc_text_select_handle_right_mtrl = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    /**
     * After this value, 2131230806, the next one jumps to 2131230854, a gap of 48 that no name in
     * this class fills, so an offset counted from the first block can never reach the names that
     * follow.
     */
    public static final int abc_vector_test = 2131230806;
    public static final int avd_hide_password = 2131230854;
    public static final int avd_show_password = 2131230855;
    /**
     * The four checkbox names run from 2131230873 to 2131230876 in text order, which places
     * btn_checkbox_checked_to_unchecked_mtrl_animation between btn_checkbox_checked_mtrl and
     * btn_checkbox_unchecked_mtrl rather than after both; the radio names from 2131230892 repeat
     * the same pattern.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230873;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230874;
    public static final int btn_checkbox_unchecked_mtrl = 2131230875;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230876;
    public static final int btn_radio_off_mtrl = 2131230892;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230893;
    public static final int btn_radio_on_mtrl = 2131230894;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230895;
    /**
     * These three are not one contiguous run: coin and coin_icon are 2131230952 and 2131230953,
     * but coin_left is 2131230955, skipping 2131230954. So coin_left equals coin plus 3, not plus
     * 2, and adding 1 to coin_icon does not reach it.
     */
    public static final int coin = 2131230952;
    public static final int coin_icon = 2131230953;
    public static final int coin_left = 2131230955;
    /**
     * The six design names are consecutive, 2131231026 to 2131231031, while the ic names after
     * them are scattered (2131231198, 2131231215, then 2131231221 to 2131231224), so only the
     * design run and the last four ic names allow offset arithmetic.
     */
    public static final int design_bottom_navigation_item_background = 2131231026;
    public static final int design_fab_background = 2131231027;
    public static final int design_ic_visibility = 2131231028;
    public static final int design_ic_visibility_off = 2131231029;
    public static final int design_password_eye = 2131231030;
    public static final int design_snackbar_background = 2131231031;
    public static final int ic_clock_black_24dp = 2131231198;
    public static final int ic_keyboard_black_24dp = 2131231215;
    public static final int ic_mtrl_checked_circle = 2131231221;
    public static final int ic_mtrl_chip_checked_black = 2131231222;
    public static final int ic_mtrl_chip_checked_circle = 2131231223;
    public static final int ic_mtrl_chip_close_circle = 2131231224;
    /**
     * From here to icon_nav_close_h the values stand apart: 2131231305, then 2131231356 and
     * 2131231357, then 2131231393 and 2131231414; only the two icon_level names are neighbours.
     */
    public static final int icon_betting_bg = 2131231305;
    public static final int icon_level = 2131231356;
    public static final int icon_level_boy = 2131231357;
    public static final int icon_message_energy = 2131231393;
    public static final int icon_nav_close_h = 2131231414;
    /**
     * Each number from 0 to 27 has five names with the suffixes _dis, _foc, _foc_g, _nor and _sel,
     * and within one number these are five consecutive values in that suffix order. For number 0
     * that is 2131231424 through 2131231428, so for every number the _sel value equals its _dis
     * value plus 4.
     */
    public static final int icon_number_0_dis = 2131231424;
    public static final int icon_number_0_foc = 2131231425;
    public static final int icon_number_0_foc_g = 2131231426;
    public static final int icon_number_0_nor = 2131231427;
    public static final int icon_number_0_sel = 2131231428;
    /**
     * Numbers are ordered as text, not by size, so the block for 10 follows 0 directly and starts
     * at 2131231429. A number's first value therefore cannot be computed as the value for 0 plus
     * five times the number: for 10 that formula gives 2131231474, which is the value of
     * icon_number_19_dis.
     */
    public static final int icon_number_10_dis = 2131231429;
    public static final int icon_number_10_foc = 2131231430;
    public static final int icon_number_10_foc_g = 2131231431;
    public static final int icon_number_10_nor = 2131231432;
    public static final int icon_number_10_sel = 2131231433;
    public static final int icon_number_11_dis = 2131231434;
    public static final int icon_number_11_foc = 2131231435;
    public static final int icon_number_11_foc_g = 2131231436;
    public static final int icon_number_11_nor = 2131231437;
    public static final int icon_number_11_sel = 2131231438;
    public static final int icon_number_12_dis = 2131231439;
    public static final int icon_number_12_foc = 2131231440;
    public static final int icon_number_12_foc_g = 2131231441;
    public static final int icon_number_12_nor = 2131231442;
    public static final int icon_number_12_sel = 2131231443;
    public static final int icon_number_13_dis = 2131231444;
    public static final int icon_number_13_foc = 2131231445;
    public static final int icon_number_13_foc_g = 2131231446;
    public static final int icon_number_13_nor = 2131231447;
    public static final int icon_number_13_sel = 2131231448;
    public static final int icon_number_14_dis = 2131231449;
    public static final int icon_number_14_foc = 2131231450;
    public static final int icon_number_14_foc_g = 2131231451;
    public static final int icon_number_14_nor = 2131231452;
    public static final int icon_number_14_sel = 2131231453;
    public static final int icon_number_15_dis = 2131231454;
    public static final int icon_number_15_foc = 2131231455;
    public static final int icon_number_15_foc_g = 2131231456;
    public static final int icon_number_15_nor = 2131231457;
    public static final int icon_number_15_sel = 2131231458;
    public static final int icon_number_16_dis = 2131231459;
    public static final int icon_number_16_foc = 2131231460;
    public static final int icon_number_16_foc_g = 2131231461;
    public static final int icon_number_16_nor = 2131231462;
    public static final int icon_number_16_sel = 2131231463;
    public static final int icon_number_17_dis = 2131231464;
    public static final int icon_number_17_foc = 2131231465;
    public static final int icon_number_17_foc_g = 2131231466;
    public static final int icon_number_17_nor = 2131231467;
    public static final int icon_number_17_sel = 2131231468;
    public static final int icon_number_18_dis = 2131231469;
    public static final int icon_number_18_foc = 2131231470;
    public static final int icon_number_18_foc_g = 2131231471;
    public static final int icon_number_18_nor = 2131231472;
    public static final int icon_number_18_sel = 2131231473;
    public static final int icon_number_19_dis = 2131231474;
    public static final int icon_number_19_foc = 2131231475;
    public static final int icon_number_19_foc_g = 2131231476;
    public static final int icon_number_19_nor = 2131231477;
    public static final int icon_number_19_sel = 2131231478;
    /**
     * Number 1 comes only after 19, at 2131231479, because "1_" sorts after "19" as text; its five
     * names end at 2131231483, and the block for 20 starts right after at 2131231484.
     */
    public static final int icon_number_1_dis = 2131231479;
    public static final int icon_number_1_foc = 2131231480;
    public static final int icon_number_1_foc_g = 2131231481;
    public static final int icon_number_1_nor = 2131231482;
    public static final int icon_number_1_sel = 2131231483;
    public static final int icon_number_20_dis = 2131231484;
    public static final int icon_number_20_foc = 2131231485;
    public static final int icon_number_20_foc_g = 2131231486;
    public static final int icon_number_20_nor = 2131231487;
    public static final int icon_number_20_sel = 2131231488;
    public static final int icon_number_21_dis = 2131231489;
    public static final int icon_number_21_foc = 2131231490;
    public static final int icon_number_21_foc_g = 2131231491;
    public static final int icon_number_21_nor = 2131231492;
    public static final int icon_number_21_sel = 2131231493;
    public static final int icon_number_22_dis = 2131231494;
    public static final int icon_number_22_foc = 2131231495;
    public static final int icon_number_22_foc_g = 2131231496;
    public static final int icon_number_22_nor = 2131231497;
    public static final int icon_number_22_sel = 2131231498;
    public static final int icon_number_23_dis = 2131231499;
    public static final int icon_number_23_foc = 2131231500;
    public static final int icon_number_23_foc_g = 2131231501;
    public static final int icon_number_23_nor = 2131231502;
    public static final int icon_number_23_sel = 2131231503;
    public static final int icon_number_24_dis = 2131231504;
    public static final int icon_number_24_foc = 2131231505;
    public static final int icon_number_24_foc_g = 2131231506;
    public static final int icon_number_24_nor = 2131231507;
    public static final int icon_number_24_sel = 2131231508;
    public static final int icon_number_25_dis = 2131231509;
    public static final int icon_number_25_foc = 2131231510;
    public static final int icon_number_25_foc_g = 2131231511;
    public static final int icon_number_25_nor = 2131231512;
    public static final int icon_number_25_sel = 2131231513;
    public static final int icon_number_26_dis = 2131231514;
    public static final int icon_number_26_foc = 2131231515;
    public static final int icon_number_26_foc_g = 2131231516;
    public static final int icon_number_26_nor = 2131231517;
    public static final int icon_number_26_sel = 2131231518;
    public static final int icon_number_27_dis = 2131231519;
    public static final int icon_number_27_foc = 2131231520;
    public static final int icon_number_27_foc_g = 2131231521;
    public static final int icon_number_27_nor = 2131231522;
    public static final int icon_number_27_sel = 2131231523;
    /**
     * Likewise number 2 sorts after 27 and starts at 2131231524, and the numbers 3 to 9 then
     * follow in plain order, each block five values after the previous one: 3 at 2131231529, 4 at
     * 2131231534, up to 9 at 2131231559.
     */
    public static final int icon_number_2_dis = 2131231524;
    public static final int icon_number_2_foc = 2131231525;
    public static final int icon_number_2_foc_g = 2131231526;
    public static final int icon_number_2_nor = 2131231527;
    public static final int icon_number_2_sel = 2131231528;
    public static final int icon_number_3_dis = 2131231529;
    public static final int icon_number_3_foc = 2131231530;
    public static final int icon_number_3_foc_g = 2131231531;
    public static final int icon_number_3_nor = 2131231532;
    public static final int icon_number_3_sel = 2131231533;
    public static final int icon_number_4_dis = 2131231534;
    public static final int icon_number_4_foc = 2131231535;
    public static final int icon_number_4_foc_g = 2131231536;
    public static final int icon_number_4_nor = 2131231537;
    public static final int icon_number_4_sel = 2131231538;
    public static final int icon_number_5_dis = 2131231539;
    public static final int icon_number_5_foc = 2131231540;
    public static final int icon_number_5_foc_g = 2131231541;
    public static final int icon_number_5_nor = 2131231542;
    public static final int icon_number_5_sel = 2131231543;
    public static final int icon_number_6_dis = 2131231544;
    public static final int icon_number_6_foc = 2131231545;
    public static final int icon_number_6_foc_g = 2131231546;
    public static final int icon_number_6_nor = 2131231547;
    public static final int icon_number_6_sel = 2131231548;
    public static final int icon_number_7_dis = 2131231549;
    public static final int icon_number_7_foc = 2131231550;
    public static final int icon_number_7_foc_g = 2131231551;
    public static final int icon_number_7_nor = 2131231552;
    public static final int icon_number_7_sel = 2131231553;
    public static final int icon_number_8_dis = 2131231554;
    public static final int icon_number_8_foc = 2131231555;
    public static final int icon_number_8_foc_g = 2131231556;
    public static final int icon_number_8_nor = 2131231557;
    public static final int icon_number_8_sel = 2131231558;
    /**
     * The block for 9 ends at 2131231563, and the names after it continue the same run without a
     * gap, from icon_number_add_nor at 2131231564 to icon_number_s_sel at 2131231581, so the whole
     * icon_number family spans 158 consecutive values.
     */
    public static final int icon_number_9_dis = 2131231559;
    public static final int icon_number_9_foc = 2131231560;
    public static final int icon_number_9_foc_g = 2131231561;
    public static final int icon_number_9_nor = 2131231562;
    public static final int icon_number_9_sel = 2131231563;
    /**
     * The letters b, e, o and s each have a _nor and a _sel name as adjacent values in that order,
     * for example icon_number_b_nor 2131231565 and icon_number_b_sel 2131231566, but single names
     * such as icon_number_data sit between the pairs, so no fixed stride links one letter's pair
     * to the next.
     */
    public static final int icon_number_add_nor = 2131231564;
    public static final int icon_number_b_nor = 2131231565;
    public static final int icon_number_b_sel = 2131231566;
    public static final int icon_number_best_nor = 2131231567;
    public static final int icon_number_data = 2131231568;
    public static final int icon_number_ds = 2131231569;
    public static final int icon_number_e_nor = 2131231570;
    public static final int icon_number_e_sel = 2131231571;
    public static final int icon_number_help = 2131231572;
    public static final int icon_number_history = 2131231573;
    public static final int icon_number_more = 2131231574;
    public static final int icon_number_o_nor = 2131231575;
    public static final int icon_number_o_sel = 2131231576;
    public static final int icon_number_people = 2131231577;
    public static final int icon_number_ranking = 2131231578;
    public static final int icon_number_reduce_nor = 2131231579;
    public static final int icon_number_s_nor = 2131231580;
    public static final int icon_number_s_sel = 2131231581;
    /**
     * The luck names form one unbroken run from 2131231874 to 2131231903, one value per name in
     * text order; here luck_coin_icon and luck_coin_left are luck_coin plus 1 and plus 2, unlike
     * coin_left above, which is coin plus 3.
     */
    public static final int luck_coin = 2131231874;
    public static final int luck_coin_icon = 2131231875;
    public static final int luck_coin_left = 2131231876;
    public static final int luck_default_img_bg = 2131231877;
    public static final int luck_empty_img = 2131231878;
    public static final int luck_game_number = 2131231879;
    public static final int luck_icon_close = 2131231880;
    public static final int luck_icon_gender_female = 2131231881;
    public static final int luck_icon_gender_male = 2131231882;
    public static final int luck_icon_level = 2131231883;
    public static final int luck_icon_nav_back = 2131231884;
    public static final int luck_icon_number_more_1 = 2131231885;
    public static final int luck_icon_number_people = 2131231886;
    public static final int luck_keyboard_bg = 2131231887;
    public static final int luck_keyboard_btn_bg = 2131231888;
    /**
     * The three rank place names are not adjacent: luck_rank_first is 2131231889, while
     * luck_rank_second and luck_rank_third are 2131231892 and 2131231893, because the two rank
     * item background names sort between them; adding 1 to luck_rank_first gives
     * luck_rank_item_bg_sel, not luck_rank_second.
     */
    public static final int luck_rank_first = 2131231889;
    public static final int luck_rank_item_bg_sel = 2131231890;
    public static final int luck_rank_item_bg_unsel = 2131231891;
    public static final int luck_rank_second = 2131231892;
    public static final int luck_rank_third = 2131231893;
    public static final int luck_rank_top = 2131231894;
    public static final int luck_selector_rank_bg = 2131231895;
    public static final int luck_shape_game_his_bg = 2131231896;
    public static final int luck_shape_game_rule_bg = 2131231897;
    public static final int luck_shape_game_rule_nums_bg = 2131231898;
    public static final int luck_shape_game_rule_ratio_bg = 2131231899;
    public static final int luck_shape_history_broder_bg = 2131231900;
    public static final int luck_shape_index_line = 2131231901;
    public static final int luck_shape_win_coin_bg = 2131231902;
    public static final int luck_small_game_bg = 2131231903;
    /**
     * This name continues straight on from the luck run at 2131231904, since "lucky" sorts after
     * every "luck_" name, and the material names that follow resume after a gap at 2131231909.
     */
    public static final int lucky_shape_rect_corners_30_white = 2131231904;
    /**
     * The ten material names run without a break from 2131231909 to 2131231918.
     */
    public static final int material_cursor_drawable = 2131231909;
    public static final int material_ic_calendar_black_24dp = 2131231910;
    public static final int material_ic_clear_black_24dp = 2131231911;
    public static final int material_ic_edit_black_24dp = 2131231912;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231913;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231914;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231915;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231916;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231917;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231918;
    /**
     * The mtrl names are consecutive from 2131231947 to 2131231955, and navigation_empty_icon
     * stands apart at 2131231958.
     */
    public static final int mtrl_dialog_background = 2131231947;
    public static final int mtrl_dropdown_arrow = 2131231948;
    public static final int mtrl_ic_arrow_drop_down = 2131231949;
    public static final int mtrl_ic_arrow_drop_up = 2131231950;
    public static final int mtrl_ic_cancel = 2131231951;
    public static final int mtrl_ic_error = 2131231952;
    public static final int mtrl_popupmenu_background = 2131231953;
    public static final int mtrl_popupmenu_background_dark = 2131231954;
    public static final int mtrl_tabs_default_indicator = 2131231955;
    public static final int navigation_empty_icon = 2131231958;
    /**
     * Notification names are consecutive from 2131232007 to 2131232014, then skip one value before
     * notification_template_icon_bg at 2131232016, after which the run resumes through
     * notify_panel_notification_icon_bg at 2131232019.
     */
    public static final int notification_action_background = 2131232007;
    public static final int notification_bg = 2131232008;
    public static final int notification_bg_low = 2131232009;
    public static final int notification_bg_low_normal = 2131232010;
    public static final int notification_bg_low_pressed = 2131232011;
    public static final int notification_bg_normal = 2131232012;
    public static final int notification_bg_normal_pressed = 2131232013;
    public static final int notification_icon_background = 2131232014;
    public static final int notification_template_icon_bg = 2131232016;
    public static final int notification_template_icon_low_bg = 2131232017;
    public static final int notification_tile_bg = 2131232018;
    public static final int notify_panel_notification_icon_bg = 2131232019;
    /**
     * number_back sits alone at 2131232021, and the next value, 2131232677 for
     * test_custom_background, comes after a jump of 656 that no name in this class fills.
     */
    public static final int number_back = 2131232021;
    public static final int test_custom_background = 2131232677;
    /**
     * The two tooltip names and transparent_img are consecutive, 2131232680 to 2131232682, and are
     * the last values before the user level run.
     */
    public static final int tooltip_frame_dark = 2131232680;
    public static final int tooltip_frame_light = 2131232681;
    public static final int transparent_img = 2131232682;
    /**
     * The boy level names are ten consecutive values, so user_level_boy_N equals user_level_boy_0
     * plus N for N from 0 to 9; for level 7 that is 2131232865 + 7 = 2131232872. Every value in
     * this class is below Integer.MAX_VALUE by more than fourteen million, so such small additions
     * cannot overflow an int.
     */
    public static final int user_level_boy_0 = 2131232865;
    public static final int user_level_boy_1 = 2131232866;
    public static final int user_level_boy_2 = 2131232867;
    public static final int user_level_boy_3 = 2131232868;
    public static final int user_level_boy_4 = 2131232869;
    public static final int user_level_boy_5 = 2131232870;
    public static final int user_level_boy_6 = 2131232871;
    public static final int user_level_boy_7 = 2131232872;
    public static final int user_level_boy_8 = 2131232873;
    public static final int user_level_boy_9 = 2131232874;
    /**
     * The girl level names continue directly after boy level 9, with user_level_girl_N equal to
     * 2131232875 plus N, but only N from 0 to 4 has a constant here; the sum for 5 would be
     * 2131232880, which no name in this class holds, and adding 10 to user_level_boy_0 lands on
     * user_level_girl_0 rather than on another boy level.
     */
    public static final int user_level_girl_0 = 2131232875;
    public static final int user_level_girl_1 = 2131232876;
    public static final int user_level_girl_2 = 2131232877;
    public static final int user_level_girl_3 = 2131232878;
    public static final int user_level_girl_4 = 2131232879;
}
