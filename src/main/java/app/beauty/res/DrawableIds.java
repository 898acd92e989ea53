/*
 * Gives each drawable a fixed int identifier as a public static final constant. The class has no
 * methods, no instance state and nothing that must be called in order; the only shared data is the
 * constant values. Each field is a static final int set from a literal, so it is a compile-time
 * constant that javac copies into every class that reads it, and a changed value only reaches
 * callers that are recompiled. Every value is distinct and values rise strictly from top to
 * bottom, in consecutive runs separated by gaps.
 */
package app.beauty.res;

/**
 * App resources ids: Drawable
 */
public final class DrawableIds {

    /**
     * The first run, ending at abc_vector_test, holds 83 consecutive values, 2131099661 to
     * 2131099743, one per line. Adding a name inside a run means picking a number that no other
     * field uses, since every value in the file is currently unique.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131099661;
    public static final int abc_action_bar_item_background_material = 2131099662;
    public static final int abc_btn_borderless_material = 2131099663;
    public static final int abc_btn_check_material = 2131099664;
    /**
     * The _000 and _015 suffixes are simply part of the names; the two constants take the next
     * values in sequence, 2131099665 and 2131099666.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131099665;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131099666;
    public static final int abc_btn_colored_material = 2131099667;
    public static final int abc_btn_default_mtrl_shape = 2131099668;
    public static final int abc_btn_radio_material = 2131099669;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131099670;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131099671;
    /**
     * The suffixes 00001 and 00012 stay exactly as written in the names; the values are still just
     * the next two in the run, 2131099672 and 2131099673.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099672;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099673;
    public static final int abc_cab_background_internal_bg = 2131099674;
    public static final int abc_cab_background_top_material = 2131099675;
    public static final int abc_cab_background_top_mtrl_alpha = 2131099676;
    public static final int abc_control_background_material = 2131099677;
    public static final int abc_dialog_material_background = 2131099678;
    public static final int abc_edit_text_material = 2131099679;
    public static final int abc_ic_ab_back_material = 2131099680;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131099681;
    public static final int abc_ic_clear_material = 2131099682;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131099683;
    public static final int abc_ic_go_search_api_material = 2131099684;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131099685;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131099686;
    public static final int abc_ic_menu_overflow_material = 2131099687;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131099688;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131099689;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131099690;
    public static final int abc_ic_search_api_material = 2131099691;
    public static final int abc_ic_star_black_16dp = 2131099692;
    public static final int abc_ic_star_black_36dp = 2131099693;
    public static final int abc_ic_star_black_48dp = 2131099694;
    public static final int abc_ic_star_half_black_16dp = 2131099695;
    public static final int abc_ic_star_half_black_36dp = 2131099696;
    public static final int abc_ic_star_half_black_48dp = 2131099697;
    public static final int abc_ic_voice_search_api_material = 2131099698;
    /**
     * In each dark/light pair the dark name sorts first and gets the lower value, for example
     * 2131099699 for dark and 2131099700 for light.
     */
    public static final int abc_item_background_holo_dark = 2131099699;
    public static final int abc_item_background_holo_light = 2131099700;
    public static final int abc_list_divider_mtrl_alpha = 2131099701;
    public static final int abc_list_focused_holo = 2131099702;
    public static final int abc_list_longpressed_holo = 2131099703;
    public static final int abc_list_pressed_holo_dark = 2131099704;
    public static final int abc_list_pressed_holo_light = 2131099705;
    /**
     * The long transition names keep the run going without a break: 2131099706 for dark, then
     * 2131099707 for light.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131099706;
    public static final int abc_list_selector_background_transition_holo_light = 2131099707;
    public static final int abc_list_selector_disabled_holo_dark = 2131099708;
    public static final int abc_list_selector_disabled_holo_light = 2131099709;
    public static final int abc_list_selector_holo_dark = 2131099710;
    public static final int abc_list_selector_holo_light = 2131099711;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131099712;
    public static final int abc_popup_background_mtrl_mult = 2131099713;
    public static final int abc_ratingbar_indicator_material = 2131099714;
    public static final int abc_ratingbar_material = 2131099715;
    public static final int abc_ratingbar_small_material = 2131099716;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131099717;
    /**
     * Within this run, names that sort later in character order get higher values, so _000
     * (2131099718) comes just before _005 (2131099719).
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099718;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099719;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131099720;
    public static final int abc_scrubber_track_mtrl_alpha = 2131099721;
    public static final int abc_seekbar_thumb_material = 2131099722;
    public static final int abc_seekbar_tick_mark_material = 2131099723;
    public static final int abc_seekbar_track_material = 2131099724;
    public static final int abc_spinner_mtrl_am_alpha = 2131099725;
    public static final int abc_spinner_textfield_background_material = 2131099726;
    public static final int abc_switch_thumb_material = 2131099727;
    public static final int abc_switch_track_mtrl_alpha = 2131099728;
    public static final int abc_tab_indicator_material = 2131099729;
    public static final int abc_tab_indicator_mtrl_alpha = 2131099730;
    public static final int abc_text_cursor_material = 2131099731;
    /**
     * The text selection handles come in left, middle and right groups, each with a dark and a
     * light name, taking six consecutive values from 2131099732 to 2131099737.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131099732;
    public static final int abc_text_select_handle_left_mtrl_light = 2131099733;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131099734;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131099735;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131099736;
    public static final int abc_text_select_handle_right_mtrl_light = 2131099737;
    public static final int abc_textfield_activated_mtrl_alpha = 2131099738;
    public static final int abc_textfield_default_mtrl_alpha = 2131099739;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131099740;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131099741;
    public static final int abc_textfield_search_material = 2131099742;
    public static final int abc_vector_test = 2131099743;


    /**
     * The numbering jumps from 2131099743 to 2131099751, so no field in this class holds any of
     * the seven values 2131099744 to 2131099750. Here the blank lines above do mark a gap in the
     * numbers.
     */
    public static final int beauty_control_bottom_radio_color = 2131099751;
    /**
     * Each skin control feature has four consecutive constants in the order close_checked,
     * close_normal, open_checked, open_normal. bright_eyes uses 2131099752 to 2131099755, color
     * 2131099756 to 2131099759, red 2131099760 to 2131099763 and teeth 2131099764 to 2131099767.
     */
    public static final int beauty_skin_control_bright_eyes_close_checked = 2131099752;
    public static final int beauty_skin_control_bright_eyes_close_normal = 2131099753;
    public static final int beauty_skin_control_bright_eyes_open_checked = 2131099754;
    public static final int beauty_skin_control_bright_eyes_open_normal = 2131099755;
    public static final int beauty_skin_control_color_close_checked = 2131099756;
    public static final int beauty_skin_control_color_close_normal = 2131099757;
    public static final int beauty_skin_control_color_open_checked = 2131099758;
    public static final int beauty_skin_control_color_open_normal = 2131099759;
    public static final int beauty_skin_control_red_close_checked = 2131099760;
    public static final int beauty_skin_control_red_close_normal = 2131099761;
    public static final int beauty_skin_control_red_open_checked = 2131099762;
    public static final int beauty_skin_control_red_open_normal = 2131099763;
    public static final int beauty_skin_control_teeth_close_checked = 2131099764;
    public static final int beauty_skin_control_teeth_close_normal = 2131099765;
    public static final int beauty_skin_control_teeth_open_checked = 2131099766;
    public static final int beauty_skin_control_teeth_open_normal = 2131099767;
    /**
     * The type control features follow the same four-name order, each feature taking four
     * consecutive values. For example, cheekthin_level uses 2131099768 to 2131099771 and
     * thin_nose_level ends this group at 2131099791.
     */
    public static final int beauty_type_control_cheekthin_level_close_checked = 2131099768;
    public static final int beauty_type_control_cheekthin_level_close_normal = 2131099769;
    public static final int beauty_type_control_cheekthin_level_open_checked = 2131099770;
    public static final int beauty_type_control_cheekthin_level_open_normal = 2131099771;
    public static final int beauty_type_control_chin_level_close_checked = 2131099772;
    public static final int beauty_type_control_chin_level_close_normal = 2131099773;
    public static final int beauty_type_control_chin_level_open_checked = 2131099774;
    public static final int beauty_type_control_chin_level_open_normal = 2131099775;
    public static final int beauty_type_control_enlarge_eye_level_close_checked = 2131099776;
    public static final int beauty_type_control_enlarge_eye_level_close_normal = 2131099777;
    public static final int beauty_type_control_enlarge_eye_level_open_checked = 2131099778;
    public static final int beauty_type_control_enlarge_eye_level_open_normal = 2131099779;
    public static final int beauty_type_control_forehead_level_close_checked = 2131099780;
    public static final int beauty_type_control_forehead_level_close_normal = 2131099781;
    public static final int beauty_type_control_forehead_level_open_checked = 2131099782;
    public static final int beauty_type_control_forehead_level_open_normal = 2131099783;
    public static final int beauty_type_control_mouth_shape_close_checked = 2131099784;
    public static final int beauty_type_control_mouth_shape_close_normal = 2131099785;
    public static final int beauty_type_control_mouth_shape_open_checked = 2131099786;
    public static final int beauty_type_control_mouth_shape_open_normal = 2131099787;
    public static final int beauty_type_control_thin_nose_level_close_checked = 2131099788;
    public static final int beauty_type_control_thin_nose_level_close_normal = 2131099789;
    public static final int beauty_type_control_thin_nose_level_open_checked = 2131099790;
    public static final int beauty_type_control_thin_nose_level_open_normal = 2131099791;
    /**
     * The two bg_ names close this run at 2131099792 and 2131099793.
     */
    public static final int bg_confirm_dialog = 2131099792;
    public static final int bg_toast_live_photo = 2131099793;

    /**
     * The numbering jumps from 2131099793 to 2131099840, so the 46 values from 2131099794 to
     * 2131099839 belong to no field in this class.
     */
    public static final int control_beauty_select = 2131099840;
    public static final int control_filter_select = 2131099841;
    public static final int daisypig = 2131099842;
    /**
     * The five demo_combination names take 2131099843 to 2131099847 in character order: age, girl,
     * red_maple, rose, warm_winter.
     */
    public static final int demo_combination_age = 2131099843;
    public static final int demo_combination_girl = 2131099844;
    public static final int demo_combination_red_maple = 2131099845;
    public static final int demo_combination_rose = 2131099846;
    public static final int demo_combination_warm_winter = 2131099847;

    /**
     * demo_icon_bailiang1 follows demo_combination_warm_winter directly at 2131099848. Here the
     * blank line above does not mark a gap in the numbers, and neither does the one before
     * demo_icon_cancel.
     */
    public static final int demo_icon_bailiang1 = 2131099848;
    public static final int demo_icon_bailiang2 = 2131099849;
    public static final int demo_icon_bailiang3 = 2131099850;
    public static final int demo_icon_bailiang4 = 2131099851;
    public static final int demo_icon_bailiang5 = 2131099852;
    public static final int demo_icon_bailiang6 = 2131099853;
    public static final int demo_icon_bailiang7 = 2131099854;
    /**
     * Features with selectable states have four consecutive constants in the order nor, nor_open,
     * sel, sel_open, so sel_open is always nor plus 3. buffing runs from 2131099855 to 2131099858.
     */
    public static final int demo_icon_buffing_nor = 2131099855;
    public static final int demo_icon_buffing_nor_open = 2131099856;
    public static final int demo_icon_buffing_sel = 2131099857;
    public static final int demo_icon_buffing_sel_open = 2131099858;

    /**
     * demo_icon_cancel (2131099859) continues directly from buffing_sel_open (2131099858). This
     * run carries on without a gap through demo_icon_zhiganhui8 at 2131099994, 136 values in all.
     */
    public static final int demo_icon_cancel = 2131099859;
    public static final int demo_icon_contrast = 2131099860;
    /**
     * dark_circles uses the nor, nor_open, sel, sel_open order: 2131099861 for nor up to
     * 2131099864 for sel_open, which is nor plus 3.
     */
    public static final int demo_icon_dark_circles_nor = 2131099861;
    public static final int demo_icon_dark_circles_nor_open = 2131099862;
    public static final int demo_icon_dark_circles_sel = 2131099863;
    public static final int demo_icon_dark_circles_sel_open = 2131099864;
    public static final int demo_icon_eye_angle_nor = 2131099865;
    public static final int demo_icon_eye_angle_nor_open = 2131099866;
    public static final int demo_icon_eye_angle_sel = 2131099867;
    public static final int demo_icon_eye_angle_sel_open = 2131099868;
    public static final int demo_icon_eye_distance_nor = 2131099869;
    public static final int demo_icon_eye_distance_nor_open = 2131099870;
    public static final int demo_icon_eye_distance_sel = 2131099871;
    public static final int demo_icon_eye_distance_sel_open = 2131099872;
    /**
     * fennen1 to fennen8 have single-digit suffixes, so numeric order and character order agree:
     * 2131099873 through 2131099880.
     */
    public static final int demo_icon_fennen1 = 2131099873;
    public static final int demo_icon_fennen2 = 2131099874;
    public static final int demo_icon_fennen3 = 2131099875;
    public static final int demo_icon_fennen4 = 2131099876;
    public static final int demo_icon_fennen5 = 2131099877;
    public static final int demo_icon_fennen6 = 2131099878;
    public static final int demo_icon_fennen7 = 2131099879;
    public static final int demo_icon_fennen8 = 2131099880;
    /**
     * These numbered names are ordered by their characters, not by the number in them. gexing10
     * (2131099882) and gexing11 (2131099883) come between gexing1 (2131099881) and gexing2
     * (2131099884). So a suffix cannot be turned into an id by adding it to gexing1's value.
     */
    public static final int demo_icon_gexing1 = 2131099881;
    public static final int demo_icon_gexing10 = 2131099882;
    public static final int demo_icon_gexing11 = 2131099883;
    public static final int demo_icon_gexing2 = 2131099884;
    public static final int demo_icon_gexing3 = 2131099885;
    public static final int demo_icon_gexing4 = 2131099886;
    public static final int demo_icon_gexing5 = 2131099887;
    public static final int demo_icon_gexing6 = 2131099888;
    public static final int demo_icon_gexing7 = 2131099889;
    public static final int demo_icon_gexing8 = 2131099890;
    public static final int demo_icon_gexing9 = 2131099891;
    /**
     * heibai1 to heibai5 take 2131099892 to 2131099896 with no gap.
     */
    public static final int demo_icon_heibai1 = 2131099892;
    public static final int demo_icon_heibai2 = 2131099893;
    public static final int demo_icon_heibai3 = 2131099894;
    public static final int demo_icon_heibai4 = 2131099895;
    public static final int demo_icon_heibai5 = 2131099896;
    /**
     * hip follows the four-name pattern: nor at 2131099897, sel_open at 2131099900.
     */
    public static final int demo_icon_hip_nor = 2131099897;
    public static final int demo_icon_hip_nor_open = 2131099898;
    public static final int demo_icon_hip_sel = 2131099899;
    public static final int demo_icon_hip_sel_open = 2131099900;
    /**
     * lengsediao is ordered by characters in the same way as gexing: 1 is 2131099901, 10 is
     * 2131099902, 11 is 2131099903, 2 is 2131099904, and 9 ends the group at 2131099911.
     */
    public static final int demo_icon_lengsediao1 = 2131099901;
    public static final int demo_icon_lengsediao10 = 2131099902;
    public static final int demo_icon_lengsediao11 = 2131099903;
    public static final int demo_icon_lengsediao2 = 2131099904;
    public static final int demo_icon_lengsediao3 = 2131099905;
    public static final int demo_icon_lengsediao4 = 2131099906;
    public static final int demo_icon_lengsediao5 = 2131099907;
    public static final int demo_icon_lengsediao6 = 2131099908;
    public static final int demo_icon_lengsediao7 = 2131099909;
    public static final int demo_icon_lengsediao8 = 2131099910;
    public static final int demo_icon_lengsediao9 = 2131099911;
    public static final int demo_icon_little_face_nor = 2131099912;
    public static final int demo_icon_little_face_nor_open = 2131099913;
    public static final int demo_icon_little_face_sel = 2131099914;
    public static final int demo_icon_little_face_sel_open = 2131099915;
    public static final int demo_icon_little_head_nor = 2131099916;
    public static final int demo_icon_little_head_nor_open = 2131099917;
    public static final int demo_icon_little_head_sel = 2131099918;
    public static final int demo_icon_little_head_sel_open = 2131099919;
    public static final int demo_icon_narrow_face_nor = 2131099920;
    public static final int demo_icon_narrow_face_nor_open = 2131099921;
    public static final int demo_icon_narrow_face_sel = 2131099922;
    public static final int demo_icon_narrow_face_sel_open = 2131099923;
    /**
     * natural_1 to natural_8 use an underscore before the digit, unlike the other numbered groups,
     * and take 2131099924 to 2131099931.
     */
    public static final int demo_icon_natural_1 = 2131099924;
    public static final int demo_icon_natural_2 = 2131099925;
    public static final int demo_icon_natural_3 = 2131099926;
    public static final int demo_icon_natural_4 = 2131099927;
    public static final int demo_icon_natural_5 = 2131099928;
    public static final int demo_icon_natural_6 = 2131099929;
    public static final int demo_icon_natural_7 = 2131099930;
    public static final int demo_icon_natural_8 = 2131099931;
    /**
     * nuansediao1 to nuansediao3 take 2131099932 to 2131099934, just before the open_eyes group.
     */
    public static final int demo_icon_nuansediao1 = 2131099932;
    public static final int demo_icon_nuansediao2 = 2131099933;
    public static final int demo_icon_nuansediao3 = 2131099934;
    public static final int demo_icon_open_eyes_nor = 2131099935;
    public static final int demo_icon_open_eyes_nor_open = 2131099936;
    public static final int demo_icon_open_eyes_sel = 2131099937;
    public static final int demo_icon_open_eyes_sel_open = 2131099938;
    public static final int demo_icon_proboscis_nor = 2131099939;
    public static final int demo_icon_proboscis_nor_open = 2131099940;
    public static final int demo_icon_proboscis_sel = 2131099941;
    public static final int demo_icon_proboscis_sel_open = 2131099942;
    /**
     * demo_icon_recover_open (2131099943) stands alone between the proboscis and shoulder groups
     * and has no nor or sel siblings.
     */
    public static final int demo_icon_recover_open = 2131099943;
    public static final int demo_icon_shoulder_nor = 2131099944;
    public static final int demo_icon_shoulder_nor_open = 2131099945;
    public static final int demo_icon_shoulder_sel = 2131099946;
    public static final int demo_icon_shoulder_sel_open = 2131099947;
    public static final int demo_icon_shrinking_nor = 2131099948;
    public static final int demo_icon_shrinking_nor_open = 2131099949;
    public static final int demo_icon_shrinking_sel = 2131099950;
    public static final int demo_icon_shrinking_sel_open = 2131099951;
    /**
     * slimming runs from 2131099952 for nor to 2131099955 for sel_open, the same plus-3 pattern.
     */
    public static final int demo_icon_slimming_nor = 2131099952;
    public static final int demo_icon_slimming_nor_open = 2131099953;
    public static final int demo_icon_slimming_sel = 2131099954;
    public static final int demo_icon_slimming_sel_open = 2131099955;
    public static final int demo_icon_smile_mouth_nor = 2131099956;
    public static final int demo_icon_smile_mouth_nor_open = 2131099957;
    public static final int demo_icon_smile_mouth_sel = 2131099958;
    public static final int demo_icon_smile_mouth_sel_open = 2131099959;
    public static final int demo_icon_stovepipe_nor = 2131099960;
    public static final int demo_icon_stovepipe_nor_open = 2131099961;
    public static final int demo_icon_stovepipe_sel = 2131099962;
    public static final int demo_icon_stovepipe_sel_open = 2131099963;
    /**
     * demo_icon_texture_gray1 (2131099964) is a single name placed in character order between
     * stovepipe and thin_leg.
     */
    public static final int demo_icon_texture_gray1 = 2131099964;
    public static final int demo_icon_thin_leg_nor = 2131099965;
    public static final int demo_icon_thin_leg_nor_open = 2131099966;
    public static final int demo_icon_thin_leg_sel = 2131099967;
    public static final int demo_icon_thin_leg_sel_open = 2131099968;
    public static final int demo_icon_thin_waist_nor = 2131099969;
    public static final int demo_icon_thin_waist_nor_open = 2131099970;
    public static final int demo_icon_thin_waist_sel = 2131099971;
    public static final int demo_icon_thin_waist_sel_open = 2131099972;
    /**
     * v has the shortest feature name in this run but still has all four names, 2131099973 to
     * 2131099976.
     */
    public static final int demo_icon_v_nor = 2131099973;
    public static final int demo_icon_v_nor_open = 2131099974;
    public static final int demo_icon_v_sel = 2131099975;
    public static final int demo_icon_v_sel_open = 2131099976;
    public static final int demo_icon_wrinkle_nor = 2131099977;
    public static final int demo_icon_wrinkle_nor_open = 2131099978;
    public static final int demo_icon_wrinkle_sel = 2131099979;
    public static final int demo_icon_wrinkle_sel_open = 2131099980;
    /**
     * xiaoqingxin1 to xiaoqingxin6 take 2131099981 to 2131099986.
     */
    public static final int demo_icon_xiaoqingxin1 = 2131099981;
    public static final int demo_icon_xiaoqingxin2 = 2131099982;
    public static final int demo_icon_xiaoqingxin3 = 2131099983;
    public static final int demo_icon_xiaoqingxin4 = 2131099984;
    public static final int demo_icon_xiaoqingxin5 = 2131099985;
    public static final int demo_icon_xiaoqingxin6 = 2131099986;
    /**
     * zhiganhui1 to zhiganhui8 close the long run, ending at 2131099994.
     */
    public static final int demo_icon_zhiganhui1 = 2131099987;
    public static final int demo_icon_zhiganhui2 = 2131099988;
    public static final int demo_icon_zhiganhui3 = 2131099989;
    public static final int demo_icon_zhiganhui4 = 2131099990;
    public static final int demo_icon_zhiganhui5 = 2131099991;
    public static final int demo_icon_zhiganhui6 = 2131099992;
    public static final int demo_icon_zhiganhui7 = 2131099993;
    public static final int demo_icon_zhiganhui8 = 2131099994;

    /**
     * The numbering jumps from 2131099994 to 2131100004, so the nine values 2131099995 to
     * 2131100003 belong to no field here. The three face_shape names that follow are consecutive.
     */
    public static final int face_shape_text_background_color = 2131100004;
    public static final int face_shape_text_background_selected = 2131100005;
    public static final int face_shape_text_background_unselected = 2131100006;
    /**
     * From here on, most constants are single entries with gaps. fashi skips 2131100007, and
     * gaoshiqing then jumps past 2131100009 to 2131100018.
     */
    public static final int fashi = 2131100008;
    public static final int gaoshiqing = 2131100019;

    /**
     * ic_delete_all (2131100022), icon_confirm (2131100029), makeup_none_normal (2131100059) and
     * more_toast_background (2131100070) are each alone, with gaps of different sizes between
     * them.
     */
    public static final int ic_delete_all = 2131100022;

    public static final int icon_confirm = 2131100029;

    public static final int makeup_none_normal = 2131100059;

    public static final int more_toast_background = 2131100070;

    /**
     * The notification and notify names form a run of twelve consecutive values, 2131100089 to
     * 2131100100, in character order.
     */
    public static final int notification_action_background = 2131100089;
    public static final int notification_bg = 2131100090;
    public static final int notification_bg_low = 2131100091;
    public static final int notification_bg_low_normal = 2131100092;
    public static final int notification_bg_low_pressed = 2131100093;
    public static final int notification_bg_normal = 2131100094;
    public static final int notification_bg_normal_pressed = 2131100095;
    public static final int notification_icon_background = 2131100096;
    public static final int notification_template_icon_bg = 2131100097;
    public static final int notification_template_icon_low_bg = 2131100098;
    public static final int notification_tile_bg = 2131100099;
    public static final int notify_panel_notification_icon_bg = 2131100100;

    /**
     * sdlu (2131100117) is separated by gaps both from the notification run and from
     * shape_sticker_select (2131100119).
     */
    public static final int sdlu = 2131100117;

    public static final int shape_sticker_select = 2131100119;
    /**
     * The two tooltip frames are a dark/light pair with consecutive values; dark sorts first and
     * has the lower one.
     */
    public static final int tooltip_frame_dark = 2131100124;
    public static final int tooltip_frame_light = 2131100125;
    /**
     * v_clear_w (2131100150) and v_reset_w (2131100190) are forty values apart, with no field here
     * in between.
     */
    public static final int v_clear_w = 2131100150;
    public static final int v_reset_w = 2131100190;
    /**
     * wobushi (2131100243) and xueqiu_lm_fu (2131100244) are the last two and highest values. A
     * constant added below them keeps the file in ascending order only if its value is above
     * 2131100244.
     */
    public static final int wobushi = 2131100243;
    public static final int xueqiu_lm_fu = 2131100244;

}
