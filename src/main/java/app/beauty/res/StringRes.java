/*
 * Holds fixed int ids for strings as static final constants on the final class StringRes, all
 * between 2131492897 and 2131493070. The first groups follow the Chinese labels, with one numbered
 * field per item. The rest hold the ids of dialog, toast and label text. Each value is copied into
 * callers at compile time and has to match the id its string gets in the app's resources.
 */
package app.beauty.res;

/**
 * 字符串Id表达
 * */
public final class StringRes {

    //白亮
    public static final int bailiang1 = 2131492927;
    /**
     * bailiang1 to bailiang7 have consecutive values, 2131492927 to 2131492933, one per suffix.
     */
    public static final int bailiang2 = 2131492928;
    public static final int bailiang3 = 2131492929;
    public static final int bailiang4 = 2131492930;
    public static final int bailiang5 = 2131492931;
    public static final int bailiang6 = 2131492932;
    public static final int bailiang7 = 2131492933;



    //粉嫩
    public static final int fennen1 = 2131493000;
    public static final int fennen2 = 2131493001;
    public static final int fennen3 = 2131493002;
    /**
     * The numeric suffix is not an offset. There is no fennen4, and fennen5 takes 2131493003,
     * directly after fennen3's 2131493002.
     */
    public static final int fennen5 = 2131493003;
    public static final int fennen6 = 2131493004;
    public static final int fennen7 = 2131493005;
    public static final int fennen8 = 2131493006;
    //个性
    public static final int gexing1 = 2131493009;
    /**
     * gexing10 is 2131493010, between gexing1 (2131493009) and gexing2 (2131493012). Values follow
     * the text order of the names rather than the number in the suffix, so building an id from the
     * suffix would not reproduce them.
     */
    public static final int gexing10 = 2131493010;
    public static final int gexing11 = 2131493011;
    public static final int gexing2 = 2131493012;
    public static final int gexing3 = 2131493013;
    public static final int gexing4 = 2131493014;
    public static final int gexing5 = 2131493015;
    public static final int gexing7 = 2131493016;

    //黑白
    public static final int heibai1 = 2131493021;
    public static final int heibai2 = 2131493022;
    public static final int heibai3 = 2131493023;
    public static final int heibai4 = 2131493024;
    //冷色调
    public static final int lengsediao1 = 2131493025;
    /**
     * lengsediao11 follows the same pattern, at 2131493026 between lengsediao1 and lengsediao2.
     */
    public static final int lengsediao11 = 2131493026;
    public static final int lengsediao2 = 2131493027;
    public static final int lengsediao3 = 2131493028;
    public static final int lengsediao4 = 2131493029;
    public static final int lengsediao7 = 2131493030;
    public static final int lengsediao8 = 2131493031;
    //暖色调
    public static final int nuansediao1 = 2131493036;
    public static final int nuansediao2 = 2131493037;
    //小清新
    public static final int xiaoqingxin1 = 2131493051;
    public static final int xiaoqingxin3 = 2131493052;
    public static final int xiaoqingxin4 = 2131493053;
    public static final int xiaoqingxin6 = 2131493054;
    //质感灰
    public static final int zhiganhui1 = 2131493055;
    /**
     * zhiganhui1 to zhiganhui8 have no gaps in suffix or value, running from 2131493055 to
     * 2131493062.
     */
    public static final int zhiganhui2 = 2131493056;
    public static final int zhiganhui3 = 2131493057;
    public static final int zhiganhui4 = 2131493058;
    public static final int zhiganhui5 = 2131493059;
    public static final int zhiganhui6 = 2131493060;
    public static final int zhiganhui7 = 2131493061;
    public static final int zhiganhui8 = 2131493062;
    //自然
    public static final int ziran1 = 2131493063;
    /**
     * ziran1 to ziran8 continue directly from zhiganhui8, running from 2131493063 to 2131493070,
     * the highest value in the class.
     */
    public static final int ziran2 = 2131493064;
    public static final int ziran3 = 2131493065;
    public static final int ziran4 = 2131493066;
    public static final int ziran5 = 2131493067;
    public static final int ziran6 = 2131493068;
    public static final int ziran7 = 2131493069;
    public static final int ziran8 = 2131493070;

    /**
     * origin, at 2131493040, stands outside the numbered groups. Its value falls between
     * open_skin's 2131493039 and reset_title's 2131493043.
     */
    public static final int origin = 2131493040;

    /**
     * confirm and cancel are string ids, distinct from the view ids IdRes.tv_confirm and
     * IdRes.tv_cancel, whose names share part of theirs.
     */
    public static final int confirm = 2131492991;
    public static final int dialog_clear_avatar_model = 2131492993;
    public static final int dialog_reset_avatar_model = 2131492995;
    public static final int reset_title = 2131493043;
    public static final int cancel = 2131492964;
    public static final int clear_title = 2131492965;


    public static final int dialog_off_skin = 2131492994;
    public static final int open_skin = 2131493039;//开启
    public static final int off_skin = 2131493038;//关闭

    /**
     * From here on, fields are grouped under no labels. abc_action_bar_home_description's
     * 2131492897 is the lowest value in the class.
     */
    public static final int abc_action_bar_home_description = 2131492897;
    public static final int abc_action_bar_up_description = 2131492898;
    public static final int abc_action_menu_overflow_description = 2131492899;
    public static final int abc_action_mode_done = 2131492900;
    public static final int abc_activity_chooser_view_see_all = 2131492901;
    public static final int abc_activitychooserview_choose_application = 2131492902;
    public static final int abc_capital_off = 2131492903;
    public static final int abc_capital_on = 2131492904;
    public static final int abc_font_family_body_1_material = 2131492905;
    public static final int abc_font_family_body_2_material = 2131492906;
    public static final int abc_font_family_button_material = 2131492907;
    public static final int abc_font_family_caption_material = 2131492908;
    public static final int abc_font_family_display_1_material = 2131492909;
    public static final int abc_font_family_display_2_material = 2131492910;
    public static final int abc_font_family_display_3_material = 2131492911;
    public static final int abc_font_family_display_4_material = 2131492912;
    public static final int abc_font_family_headline_material = 2131492913;
    public static final int abc_font_family_menu_material = 2131492914;
    public static final int abc_font_family_subhead_material = 2131492915;
    public static final int abc_font_family_title_material = 2131492916;
    public static final int abc_search_hint = 2131492917;
    public static final int abc_searchview_description_clear = 2131492918;
    public static final int abc_searchview_description_query = 2131492919;
    public static final int abc_searchview_description_search = 2131492920;
    public static final int abc_searchview_description_submit = 2131492921;
    public static final int abc_searchview_description_voice = 2131492922;
    public static final int abc_shareactionprovider_share_with = 2131492923;
    public static final int abc_shareactionprovider_share_with_application = 2131492924;
    public static final int abc_toolbar_collapse_description = 2131492925;
    public static final int app_name = 2131492926;
    public static final int beautify_head_slim = 2131492934;
    public static final int beautify_hip_slim = 2131492935;
    public static final int beautify_leg_thin_slim = 2131492936;
    public static final int beautify_shoulder = 2131492937;
    /**
     * StringRes.beauty_box_cheek_narrow is 2131492938, while IdRes.beauty_box_cheek_narrow is
     * 2131165561. Because both classes use the same simple name, statically importing both leaves
     * it ambiguous, so refer to it through the class name.
     */
    public static final int beauty_box_cheek_narrow = 2131492938;
    public static final int beauty_box_cheek_small = 2131492939;
    public static final int beauty_box_cheek_thinning = 2131492940;
    public static final int beauty_box_cheek_v = 2131492941;
    public static final int beauty_box_color_level = 2131492942;
    public static final int beauty_box_eye_bright = 2131492943;
    public static final int beauty_box_eye_enlarge = 2131492944;
    public static final int beauty_box_heavy_blur_fine = 2131492945;
    public static final int beauty_box_intensity_chin = 2131492946;
    public static final int beauty_box_intensity_forehead = 2131492947;
    public static final int beauty_box_intensity_mouth = 2131492948;
    public static final int beauty_box_intensity_nose = 2131492949;
    public static final int beauty_box_red_level = 2131492950;
    public static final int beauty_box_tooth_whiten = 2131492951;
    /**
     * These eight use the beauty_micro_ prefix, while IdRes uses beauty_box_ for fields with the
     * same endings, so names cannot be carried from one class to the other by text alone.
     */
    public static final int beauty_micro_canthus = 2131492952;
    public static final int beauty_micro_eye_rotate = 2131492953;
    public static final int beauty_micro_eye_space = 2131492954;
    public static final int beauty_micro_long_nose = 2131492955;
    public static final int beauty_micro_nasolabial = 2131492956;
    public static final int beauty_micro_philtrum = 2131492957;
    public static final int beauty_micro_pouch = 2131492958;
    public static final int beauty_micro_smile = 2131492959;
    /**
     * The three beauty_radio_ names also exist in IdRes with other values;
     * IdRes.beauty_radio_face_shape, for example, is 2131165593 against 2131492960 here.
     */
    public static final int beauty_radio_face_shape = 2131492960;
    public static final int beauty_radio_filter = 2131492961;
    public static final int beauty_radio_skin_beauty = 2131492962;
    public static final int body_slim = 2131492963;

    public static final int face_beauty = 2131492996;
    public static final int live_photo_save_succeed = 2131493032;
    public static final int long_legs = 2131493033;
    public static final int makeup = 2131493034;
    public static final int recover = 2131493042;
    public static final int search_menu_title = 2131493044;
    public static final int slimming = 2131493045;

    public static final int status_bar_notification_info_overflow = 2131493046;
    public static final int sticker = 2131493047;
    public static final int thin_waist = 2131493048;
    public static final int toast_not_detect_body = 2131493049;
    /**
     * toast_not_detect_body and toast_not_detect_face are consecutive, 2131493049 and 2131493050.
     * As in the other two classes, every field is static and final, so an instance made through
     * the implicit constructor holds no state.
     */
    public static final int toast_not_detect_face = 2131493050;


}
