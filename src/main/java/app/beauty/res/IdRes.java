/*
 * Holds fixed int ids, one per named view or other id entry, as static final constants on the
 * final class IdRes, so other code can refer to an entry by name instead of writing the number. No
 * method reads or changes them. Each field is a compile-time constant, so Java copies its value
 * into every class that uses it, and a changed value reaches those classes only after they are
 * recompiled. Each value has to equal the id the matching entry gets in the app's resources,
 * because nothing here derives or checks it. The Chinese line comments label groups and single
 * effects; the int fields below them hold all the data.
 */
package app.beauty.res;

/**
 * 资源Id表达
 * */
public final class IdRes {

    ///=====微整形美体布局=====
    ///****公共****
    public static final int cg_nav_bar = 2131165619;
    /**
     * rv_makeup and rv_sticker_effect have adjacent values, 2131165724 and 2131165725. Declaration
     * order has no effect on any value, since each constant is set from its own literal and none
     * refers to another.
     */
    public static final int rv_makeup = 2131165724;
    public static final int rv_sticker_effect = 2131165725;

    //美型美肤
    public static final int beauty_control_view = 2131165589;
    /**
     * Within this group the values do not follow declaration order: cb_face_beauty is 2131165613
     * while the next field, beauty_group_face_shape, is 2131165591. Fields can therefore be moved
     * or regrouped without changing what they hold.
     */
    public static final int cb_face_beauty = 2131165613;
    public static final int beauty_group_face_shape = 2131165591;
    public static final int beauty_radio_skin_beauty = 2131165596;
    public static final int cb_makeup = 2131165614;
    public static final int beauty_radio_face_shape = 2131165593;
    public static final int beauty_group_skin_beauty = 2131165592;
    public static final int beauty_radio_filter = 2131165594;

    public static final int fl_face_shape_items = 2131165661;
    /**
     * beauty_seek_bar (2131165597), makeup_seek_bar (2131165689) and seek_bar_beauty_body
     * (2131165740) are three separate ids, so none of them can stand in for another.
     */
    public static final int beauty_seek_bar = 2131165597;
    public static final int beauty_radio_group = 2131165595;


    public static final int beauty_box_img = 2131165572;
    public static final int beauty_box_text = 2131165585;

    public static final int beauty_box_value_text = 2131165588;
    public static final int filter_recycle_view = 2131165660;


    //滤镜
    public static final int makeup_seek_bar = 2131165689;



    /**
     * These four sit under the filter heading but are plain ids like the rest; the heading
     * comments only group fields for readers and change nothing at run time.
     */
    public static final int cl_bottom_view = 2131165623;
    public static final int cl_makeup = 2131165624;
    public static final int cb_sticker = 2131165615;
    public static final int clear_btn = 2131165625;

    //美型美肤新脸型
    //大眼
    public static final int beauty_box_eye_enlarge = 2131165567;
    //瘦脸
    public static final int beauty_box_cheek_thinning = 2131165563;
    //V脸
    public static final int beauty_box_cheek_v = 2131165564;
    //窄脸
    public static final int beauty_box_cheek_narrow = 2131165561;
    //小脸
    public static final int beauty_box_cheek_small = 2131165562;
    //亮眼
    public static final int beauty_box_eye_bright = 2131165566;
    //白牙
    public static final int beauty_box_tooth_whiten = 2131165587;
    //额头
    public static final int beauty_box_intensity_forehead = 2131165574;
    //鼻子
    public static final int beauty_box_intensity_nose = 2131165576;
    //下巴
    public static final int beauty_box_intensity_chin = 2131165573;
    //眼睛角度
    public static final int beauty_box_eye_rotate = 2131165568;
    //眼距
    public static final int beauty_box_eye_space = 2131165569;
    //眼角
    public static final int beauty_box_canthus = 2131165560;
    //长鼻
    public static final int beauty_box_long_nose = 2131165579;
    //嘴型
    public static final int beauty_box_intensity_mouth = 2131165575;
    //微笑嘴角
    public static final int beauty_box_smile = 2131165584;
    //眼袋
    public static final int beauty_box_pouch = 2131165582;
    //缩人中
    public static final int beauty_box_philtrum = 2131165581;


    /**
     * tv_content stands alone between the face effects and the body group. Its value, 2131165774,
     * lies next to tv_cancel's 2131165772 and tv_confirm's 2131165773, not near the effect ids
     * around it.
     */
    public static final int tv_content = 2131165774;


    ///****体型****
    public static final int beauty_group_body = 2131165590;
    //瘦头
    public static final int beauty_box_head_slim = 2131165570;
    //美肩
    public static final int beauty_box_beauty_shoulder = 2131165557;
    //瘦腰
    public static final int beauty_box_thin_waist = 2131165586;
    //瘦腿
    public static final int beauty_box_leg_thin_slim = 2131165577;
    //美臀
    public static final int beauty_box_hip_slim = 2131165571;
    //瘦身
    public static final int beauty_box_body_slim = 2131165559;
    //美腿
    public static final int beauty_box_long_leg = 2131165578;




    public static final int seek_bar_beauty_body = 2131165740;


    //法令纹
    public static final int beauty_box_nasolabial = 2131165580;

    //红润
    public static final int beauty_box_red_level = 2131165583;

    //美白
    public static final int beauty_box_color_level = 2131165565;
    /**
     * beauty_box_blur_level has no label of its own. It is a plain id, 2131165558, one above
     * beauty_box_beauty_shoulder's 2131165557.
     */
    public static final int beauty_box_blur_level = 2131165558;




    //新脸型
    public static final int control_recycler_value = 2131165643;
    /**
     * control_recycler_value, control_recycler_text and control_recycler_img run downward,
     * 2131165643, 2131165642, 2131165641. The beauty_box_value_text, beauty_box_text and
     * beauty_box_img fields (2131165588, 2131165585, 2131165572) are a separate set, so the two
     * sets cannot be swapped.
     */
    public static final int control_recycler_text = 2131165642;
    public static final int control_recycler_img = 2131165641;

    ////美肤
    public static final int fl_face_skin_items = 2131165662;

    ////美体
    public static final int cb_body_slim = 2131165612;
    /**
     * cb_body_slim (2131165612) and body_slim_control_view (2131165600) share words in their names
     * but have unrelated values.
     */
    public static final int body_slim_control_view = 2131165600;

    /**
     * iv_recover_body and tv_recover_body are two different ids, 2131165680 and 2131165777.
     */
    public static final int iv_recover_body = 2131165680;
    public static final int tv_recover_body = 2131165777;

    ///贴纸
    public static final int iv_sticker_icon = 2131165681;



    /**
     * off_skin_btn and open_skin_btn are view ids, while the similarly named StringRes.off_skin
     * (2131493038) and StringRes.open_skin (2131493039) are string ids. All four are plain int, so
     * the compiler accepts either kind where the other belongs; only the class named at the use
     * site decides which resource is meant.
     */
    public static final int off_skin_btn = 2131165702;
    public static final int open_skin_btn = 2131165706;

    /**
     * Uses refer to this field by the exact spelling reset_btm, so renaming it means updating
     * every use.
     */
    public static final int reset_btm = 2131165718;



    //通用dialog提示框
    public static final int tv_cancel = 2131165772;
    /**
     * tv_cancel and tv_confirm are consecutive values, 2131165772 and 2131165773, and
     * title_template sits just below them at 2131165768.
     */
    public static final int tv_confirm = 2131165773;

    public static final int title_template = 2131165768;





























    /**
     * From here on the names carry no beauty prefix, but they are ordinary fields of this class
     * like those above. action_bar's 2131165528 is the lowest value in the class.
     */
    public static final int action_bar = 2131165528;
    public static final int action_bar_activity_content = 2131165529;
    public static final int action_bar_container = 2131165530;
    public static final int action_bar_root = 2131165531;
    public static final int action_bar_spinner = 2131165532;
    public static final int action_bar_subtitle = 2131165533;
    public static final int action_bar_title = 2131165534;
    public static final int action_container = 2131165535;
    public static final int action_context_bar = 2131165536;
    public static final int action_divider = 2131165537;
    public static final int action_image = 2131165538;
    public static final int action_menu_divider = 2131165539;
    public static final int action_menu_presenter = 2131165540;
    public static final int action_mode_bar = 2131165541;
    public static final int action_mode_bar_stub = 2131165542;
    public static final int action_mode_close_button = 2131165543;
    public static final int action_text = 2131165544;
    public static final int actions = 2131165546;
    public static final int activity_chooser_view_content = 2131165547;
    public static final int add = 2131165548;
    public static final int alertTitle = 2131165549;
    public static final int async = 2131165552;
    public static final int blocking = 2131165599;
    public static final int bottom = 2131165601;
    public static final int buttonPanel = 2131165609;
    public static final int checkbox = 2131165621;
    public static final int chronometer = 2131165622;
    public static final int contentPanel = 2131165640;
    public static final int custom = 2131165644;
    public static final int customPanel = 2131165645;
    public static final int decor_content_parent = 2131165646;
    public static final int default_activity_button = 2131165647;
    public static final int edit_query = 2131165652;
    public static final int end = 2131165653;
    public static final int expand_activities_button = 2131165655;
    public static final int expanded_menu = 2131165656;
    public static final int forever = 2131165663;
    public static final int gone = 2131165665;
    public static final int home = 2131165667;
    public static final int icon = 2131165669;
    public static final int icon_group = 2131165670;
    public static final int image = 2131165672;
    public static final int info = 2131165675;
    public static final int invisible = 2131165677;
    public static final int italic = 2131165678;
    public static final int item_touch_helper_previous_elevation = 2131165679;
    public static final int iv_toast_icon = 2131165682;
    /**
     * left, right, top, bottom, start and end are only field names; each holds an int id like the
     * others, not a position or direction.
     */
    public static final int left = 2131165684;
    public static final int line1 = 2131165685;
    public static final int line3 = 2131165686;
    public static final int listMode = 2131165687;
    public static final int list_item = 2131165688;
    public static final int message = 2131165691;
    public static final int multiply = 2131165694;
    public static final int none = 2131165697;
    public static final int normal = 2131165698;
    public static final int notification_background = 2131165699;
    public static final int notification_main_column = 2131165700;
    public static final int notification_main_column_container = 2131165701;
    public static final int packed = 2131165707;
    public static final int parent = 2131165709;
    public static final int parentPanel = 2131165710;
    public static final int percent = 2131165711;
    public static final int progress_circular = 2131165714;
    public static final int progress_horizontal = 2131165715;
    public static final int radio = 2131165717;
    public static final int right = 2131165719;
    public static final int right_icon = 2131165720;
    public static final int right_side = 2131165721;
    public static final int screen = 2131165726;
    public static final int scrollIndicatorDown = 2131165727;
    public static final int scrollIndicatorUp = 2131165728;
    public static final int scrollView = 2131165729;
    public static final int search_badge = 2131165730;
    public static final int search_bar = 2131165731;
    public static final int search_button = 2131165732;
    public static final int search_close_btn = 2131165733;
    public static final int search_edit_frame = 2131165734;
    public static final int search_go_btn = 2131165735;
    public static final int search_mag_icon = 2131165736;
    public static final int search_plate = 2131165737;
    public static final int search_src_text = 2131165738;
    public static final int search_voice_btn = 2131165739;
    public static final int select_dialog_listview = 2131165741;
    public static final int shortcut = 2131165742;
    public static final int spacer = 2131165747;
    public static final int split_action_bar = 2131165748;
    public static final int spread = 2131165749;
    public static final int spread_inside = 2131165750;
    public static final int src_atop = 2131165751;
    public static final int src_in = 2131165752;
    public static final int src_over = 2131165753;
    public static final int start = 2131165755;
    public static final int submenuarrow = 2131165757;
    public static final int submit_area = 2131165758;
    public static final int tabMode = 2131165759;
    public static final int tag_transition_group = 2131165760;
    public static final int text = 2131165761;
    public static final int text2 = 2131165762;
    public static final int textSpacerNoButtons = 2131165763;
    public static final int textSpacerNoTitle = 2131165764;
    public static final int time = 2131165765;
    public static final int title = 2131165766;
    public static final int titleDividerNoCustom = 2131165767;
    public static final int top = 2131165769;
    public static final int topPanel = 2131165770;
    public static final int tv_toast_text = 2131165779;
    public static final int uniform = 2131165780;
    public static final int up = 2131165782;
    public static final int wrap = 2131165786;
    /**
     * wrap_content, at 2131165787, is the largest value in the class and action_bar, at
     * 2131165528, the smallest. Every id here therefore lies within a span of 259.
     */
    public static final int wrap_content = 2131165787;
}
