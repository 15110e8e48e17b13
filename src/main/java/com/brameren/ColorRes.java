/*
 * Declares named int constants, one per color name, listed in alphabetical name order with values
 * rising strictly along that order; the class holds nothing else.
 */
package com.brameren;

/**
 * Every field is public static final int with a literal value, so each is a compile-time constant.
 * javac copies the number into each class that reads it, so changing a value here has no effect on
 * those classes until they are recompiled. The constants can also serve as switch case labels.
 */
public final class ColorRes {
    /**
     * The abc_ entries form one unbroken run of 25 consecutive values, and accent_material_dark
     * and accent_material_light continue it without a gap.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    /**
     * Where a name comes in dark and light forms, the dark form is declared first and its value is
     * exactly one below the light form, as with these two hint entries.
     */
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    /**
     * The androidx_core pair starts a new run; no constant in this class takes the values between
     * it and the accent entries.
     */
    public static final int androidx_core_ripple_material_light = 2131099682;
    public static final int androidx_core_secondary_text_default_material_light = 2131099683;
    /**
     * The four background entries take consecutive values, with the floating pair before the plain
     * pair.
     */
    public static final int background_floating_material_dark = 2131099685;
    public static final int background_floating_material_light = 2131099686;
    public static final int background_material_dark = 2131099687;
    public static final int background_material_light = 2131099688;
    /**
     * The six bright_foreground values are consecutive and come as disabled, inverse and plain
     * pairs, each dark then light.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099758;
    public static final int bright_foreground_disabled_material_light = 2131099759;
    public static final int bright_foreground_inverse_material_dark = 2131099760;
    public static final int bright_foreground_inverse_material_light = 2131099761;
    public static final int bright_foreground_material_dark = 2131099762;
    public static final int bright_foreground_material_light = 2131099763;
    /**
     * The button_ and cardview_ entries share one run of six consecutive values;
     * checkbox_themeable_attribute_color below sits apart from it.
     */
    public static final int button_material_dark = 2131099771;
    public static final int button_material_light = 2131099772;
    public static final int cardview_dark_background = 2131099773;
    public static final int cardview_light_background = 2131099774;
    public static final int cardview_shadow_end_color = 2131099775;
    public static final int cardview_shadow_start_color = 2131099776;
    public static final int checkbox_themeable_attribute_color = 2131099780;
    /**
     * From here through dim_foreground_material_light the values run unbroken for 42 entries, the
     * longest run in the class.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099918;
    public static final int design_box_stroke_color = 2131099919;
    /**
     * design_dark_default_color_ lists 13 suffixes, and design_default_color_ repeats the same
     * suffixes in the same order. Each default value is therefore its dark counterpart plus 13;
     * for example, background goes from 2131099920 to 2131099933 and surface from 2131099932 to
     * 2131099945.
     */
    public static final int design_dark_default_color_background = 2131099920;
    public static final int design_dark_default_color_error = 2131099921;
    public static final int design_dark_default_color_on_background = 2131099922;
    public static final int design_dark_default_color_on_error = 2131099923;
    public static final int design_dark_default_color_on_primary = 2131099924;
    public static final int design_dark_default_color_on_secondary = 2131099925;
    public static final int design_dark_default_color_on_surface = 2131099926;
    public static final int design_dark_default_color_primary = 2131099927;
    public static final int design_dark_default_color_primary_dark = 2131099928;
    public static final int design_dark_default_color_primary_variant = 2131099929;
    public static final int design_dark_default_color_secondary = 2131099930;
    public static final int design_dark_default_color_secondary_variant = 2131099931;
    public static final int design_dark_default_color_surface = 2131099932;
    public static final int design_default_color_background = 2131099933;
    public static final int design_default_color_error = 2131099934;
    public static final int design_default_color_on_background = 2131099935;
    public static final int design_default_color_on_error = 2131099936;
    public static final int design_default_color_on_primary = 2131099937;
    public static final int design_default_color_on_secondary = 2131099938;
    public static final int design_default_color_on_surface = 2131099939;
    public static final int design_default_color_primary = 2131099940;
    public static final int design_default_color_primary_dark = 2131099941;
    public static final int design_default_color_primary_variant = 2131099942;
    public static final int design_default_color_secondary = 2131099943;
    public static final int design_default_color_secondary_variant = 2131099944;
    public static final int design_default_color_surface = 2131099945;
    /**
     * design_error, design_default_color_error and design_dark_default_color_error are three
     * separate constants with three different values.
     */
    public static final int design_error = 2131099946;
    /**
     * The seven design_fab_ entries take seven consecutive values: shadow end, mid and start
     * first, then the four stroke entries.
     */
    public static final int design_fab_shadow_end_color = 2131099947;
    public static final int design_fab_shadow_mid_color = 2131099948;
    public static final int design_fab_shadow_start_color = 2131099949;
    public static final int design_fab_stroke_end_inner_color = 2131099950;
    public static final int design_fab_stroke_end_outer_color = 2131099951;
    public static final int design_fab_stroke_top_inner_color = 2131099952;
    public static final int design_fab_stroke_top_outer_color = 2131099953;
    public static final int design_icon_tint = 2131099954;
    public static final int design_snackbar_background_color = 2131099955;
    public static final int dim_foreground_disabled_material_dark = 2131099956;
    public static final int dim_foreground_disabled_material_light = 2131099957;
    public static final int dim_foreground_material_dark = 2131099958;
    public static final int dim_foreground_material_light = 2131099959;
    /**
     * The error_color values end at 2131099965 and the foreground ones begin at 2131099967, so no
     * constant here uses the single number between them.
     */
    public static final int error_color_material_dark = 2131099964;
    public static final int error_color_material_light = 2131099965;
    public static final int foreground_material_dark = 2131099967;
    public static final int foreground_material_light = 2131099968;
    public static final int highlighted_text_material_dark = 2131100003;
    public static final int highlighted_text_material_light = 2131100004;
    /**
     * level_color and luck_level_color are distinct constants with different values, so using one
     * in place of the other selects a different entry.
     */
    public static final int level_color = 2131100017;
    /**
     * The 19 luck_ constants form one unbroken run; they are the only names here with that prefix
     * and are ordered alphabetically like the rest.
     */
    public static final int luck_age_female_color = 2131100035;
    public static final int luck_age_male_color = 2131100036;
    public static final int luck_black = 2131100037;
    public static final int luck_blue_500 = 2131100038;
    public static final int luck_cloud_burst = 2131100039;
    public static final int luck_colorAccent = 2131100040;
    public static final int luck_colorPrimary = 2131100041;
    public static final int luck_colorPrimaryDark = 2131100042;
    public static final int luck_denim = 2131100043;
    public static final int luck_grey_300 = 2131100044;
    public static final int luck_grey_500 = 2131100045;
    public static final int luck_indigo_a200 = 2131100046;
    public static final int luck_keyboard_end_blue = 2131100047;
    public static final int luck_keyboard_start_blue = 2131100048;
    public static final int luck_level_color = 2131100049;
    public static final int luck_light_blue_a200 = 2131100050;
    public static final int luck_oyster_bay = 2131100051;
    public static final int luck_white = 2131100052;
    public static final int luck_yellow_500 = 2131100053;
    /**
     * The material_ group runs unbroken for 34 values, from material_blue_grey_800 to
     * material_timepicker_modebutton_tint.
     */
    public static final int material_blue_grey_800 = 2131100067;
    public static final int material_blue_grey_900 = 2131100068;
    public static final int material_blue_grey_950 = 2131100069;
    public static final int material_cursor_color = 2131100070;
    public static final int material_deep_teal_200 = 2131100071;
    public static final int material_deep_teal_500 = 2131100072;
    public static final int material_grey_100 = 2131100073;
    public static final int material_grey_300 = 2131100074;
    public static final int material_grey_50 = 2131100075;
    public static final int material_grey_600 = 2131100076;
    public static final int material_grey_800 = 2131100077;
    public static final int material_grey_850 = 2131100078;
    public static final int material_grey_900 = 2131100079;
    /**
     * The material_on_ names repeat the same three suffixes, disabled, emphasis_high_type and
     * emphasis_medium, for background, primary and surface in that order. Each set starts three
     * values above the previous one, and material_on_surface_stroke follows.
     */
    public static final int material_on_background_disabled = 2131100080;
    public static final int material_on_background_emphasis_high_type = 2131100081;
    public static final int material_on_background_emphasis_medium = 2131100082;
    public static final int material_on_primary_disabled = 2131100083;
    public static final int material_on_primary_emphasis_high_type = 2131100084;
    public static final int material_on_primary_emphasis_medium = 2131100085;
    public static final int material_on_surface_disabled = 2131100086;
    public static final int material_on_surface_emphasis_high_type = 2131100087;
    public static final int material_on_surface_emphasis_medium = 2131100088;
    public static final int material_on_surface_stroke = 2131100089;
    /**
     * Six material_slider_ and five material_timepicker_ entries continue the same run without a
     * gap.
     */
    public static final int material_slider_active_tick_marks_color = 2131100090;
    public static final int material_slider_active_track_color = 2131100091;
    public static final int material_slider_halo_color = 2131100092;
    public static final int material_slider_inactive_tick_marks_color = 2131100093;
    public static final int material_slider_inactive_track_color = 2131100094;
    public static final int material_slider_thumb_color = 2131100095;
    public static final int material_timepicker_button_background = 2131100096;
    public static final int material_timepicker_button_stroke = 2131100097;
    public static final int material_timepicker_clock_text_color = 2131100098;
    public static final int material_timepicker_clockface = 2131100099;
    public static final int material_timepicker_modebutton_tint = 2131100100;
    /**
     * The mtrl_ group is a run of 51 consecutive values, separate from the material_ group above
     * despite the similar names.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100116;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100117;
    public static final int mtrl_bottom_nav_item_tint = 2131100118;
    public static final int mtrl_bottom_nav_ripple_color = 2131100119;
    public static final int mtrl_btn_bg_color_selector = 2131100120;
    public static final int mtrl_btn_ripple_color = 2131100121;
    public static final int mtrl_btn_stroke_color_selector = 2131100122;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100123;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100124;
    public static final int mtrl_btn_text_color_disabled = 2131100125;
    public static final int mtrl_btn_text_color_selector = 2131100126;
    public static final int mtrl_btn_transparent_bg_color = 2131100127;
    public static final int mtrl_calendar_item_stroke_color = 2131100128;
    public static final int mtrl_calendar_selected_range = 2131100129;
    public static final int mtrl_card_view_foreground = 2131100130;
    public static final int mtrl_card_view_ripple = 2131100131;
    public static final int mtrl_chip_background_color = 2131100132;
    public static final int mtrl_chip_close_icon_tint = 2131100133;
    public static final int mtrl_chip_surface_color = 2131100134;
    public static final int mtrl_chip_text_color = 2131100135;
    public static final int mtrl_choice_chip_background_color = 2131100136;
    public static final int mtrl_choice_chip_ripple_color = 2131100137;
    public static final int mtrl_choice_chip_text_color = 2131100138;
    /**
     * mtrl_error is its own constant, distinct from design_error and the other error entries.
     */
    public static final int mtrl_error = 2131100139;
    public static final int mtrl_fab_bg_color_selector = 2131100140;
    public static final int mtrl_fab_icon_text_color_selector = 2131100141;
    public static final int mtrl_fab_ripple_color = 2131100142;
    public static final int mtrl_filled_background_color = 2131100143;
    public static final int mtrl_filled_icon_tint = 2131100144;
    public static final int mtrl_filled_stroke_color = 2131100145;
    public static final int mtrl_indicator_text_color = 2131100146;
    public static final int mtrl_navigation_item_background_color = 2131100147;
    public static final int mtrl_navigation_item_icon_tint = 2131100148;
    public static final int mtrl_navigation_item_text_color = 2131100149;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100150;
    public static final int mtrl_on_surface_ripple_color = 2131100151;
    public static final int mtrl_outlined_icon_tint = 2131100152;
    public static final int mtrl_outlined_stroke_color = 2131100153;
    public static final int mtrl_popupmenu_overlay_color = 2131100154;
    public static final int mtrl_scrim_color = 2131100155;
    public static final int mtrl_tabs_colored_ripple_color = 2131100156;
    public static final int mtrl_tabs_icon_color_selector = 2131100157;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100158;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100159;
    public static final int mtrl_tabs_ripple_color = 2131100160;
    public static final int mtrl_text_btn_text_color_selector = 2131100161;
    /**
     * The five mtrl_textinput_ entries close the mtrl_ run at 2131100166.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 2131100162;
    public static final int mtrl_textinput_disabled_color = 2131100163;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100164;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100165;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100166;
    /**
     * The three notification_ entries take consecutive values.
     */
    public static final int notification_action_color_filter = 2131100171;
    public static final int notification_icon_bg_color = 2131100172;
    public static final int notification_material_background_media_default_color = 2131100173;
    /**
     * The primary_ names fill two runs of four, with one value between the runs unused here. The
     * primary_dark_material_ and primary_material_ pairs come first, then the text_default and
     * text_disabled pairs.
     */
    public static final int primary_dark_material_dark = 2131100191;
    public static final int primary_dark_material_light = 2131100192;
    public static final int primary_material_dark = 2131100193;
    public static final int primary_material_light = 2131100194;
    public static final int primary_text_default_material_dark = 2131100196;
    public static final int primary_text_default_material_light = 2131100197;
    public static final int primary_text_disabled_material_dark = 2131100198;
    public static final int primary_text_disabled_material_light = 2131100199;
    /**
     * radiobutton_themeable_attribute_color stands alone, like checkbox_themeable_attribute_color.
     */
    public static final int radiobutton_themeable_attribute_color = 2131100202;
    public static final int ripple_material_dark = 2131100208;
    public static final int ripple_material_light = 2131100209;
    /**
     * The secondary_text entries form a run of four, the default pair then the disabled pair.
     */
    public static final int secondary_text_default_material_dark = 2131100213;
    public static final int secondary_text_default_material_light = 2131100214;
    public static final int secondary_text_disabled_material_dark = 2131100215;
    public static final int secondary_text_disabled_material_light = 2131100216;
    /**
     * The six switch_thumb values are consecutive and come as disabled, plain and normal pairs,
     * each dark then light.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100222;
    public static final int switch_thumb_disabled_material_light = 2131100223;
    public static final int switch_thumb_material_dark = 2131100224;
    public static final int switch_thumb_material_light = 2131100225;
    public static final int switch_thumb_normal_material_dark = 2131100226;
    public static final int switch_thumb_normal_material_light = 2131100227;
    /**
     * test_mtrl_calendar_day and its selected form are ordinary constants like the others and sit
     * in one consecutive pair.
     */
    public static final int test_mtrl_calendar_day = 2131100239;
    public static final int test_mtrl_calendar_day_selected = 2131100240;
    /**
     * tooltip_background_light holds the largest value, 2131100244, which is still 16,383,403
     * below Integer.MAX_VALUE, so every value here is positive as an int.
     */
    public static final int tooltip_background_dark = 2131100243;
    public static final int tooltip_background_light = 2131100244;
}
