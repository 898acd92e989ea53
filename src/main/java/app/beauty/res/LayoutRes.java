/*
 * Holds fixed int ids for layouts as static final constants on the final class LayoutRes, all
 * between 2131296259 and 2131296353. That band is separate from the one used by IdRes. As there,
 * each value is copied into callers at compile time. It must equal the id the matching layout gets
 * in the app's resources, since nothing here checks it.
 */
package app.beauty.res;

/**
 * 布局Id表达
 * */
public final class LayoutRes {

    //美容美型
    public static final int layout_faceunity = 2131296316;
    /**
     * layout_beauty_control is 2131296314 and layout_beauty_box is 2131296312.
     * layout_beauty_box_icon, declared further down, takes 2131296313 between them, so a shared
     * name prefix does not mean nearby declarations.
     */
    public static final int layout_beauty_control = 2131296314;
    public static final int layout_beauty_box = 2131296312;


    //美体
    public static final int layout_beautify_body = 2131296311;
    //通用确认Dialog
    public static final int dialog_confirm = 2131296306;


    /**
     * A layout id and a view id are both int, so passing IdRes.iv_toast_icon or
     * IdRes.tv_toast_text where toast_view is expected still compiles. The class name at the use
     * site is the only guard.
     */
    public static final int toast_view = 2131296353;




    public static final int abc_action_bar_title_item = 2131296259;
    public static final int abc_action_bar_up_container = 2131296260;
    public static final int abc_action_menu_item_layout = 2131296261;
    public static final int abc_action_menu_layout = 2131296262;
    public static final int abc_action_mode_bar = 2131296263;
    public static final int abc_action_mode_close_item_material = 2131296264;
    public static final int abc_activity_chooser_view = 2131296265;
    public static final int abc_activity_chooser_view_list_item = 2131296266;
    public static final int abc_alert_dialog_button_bar_material = 2131296267;
    public static final int abc_alert_dialog_material = 2131296268;
    public static final int abc_alert_dialog_title_material = 2131296269;
    public static final int abc_dialog_title_material = 2131296270;
    public static final int abc_expanded_menu_layout = 2131296271;
    public static final int abc_list_menu_item_checkbox = 2131296272;
    public static final int abc_list_menu_item_icon = 2131296273;
    public static final int abc_list_menu_item_layout = 2131296274;
    public static final int abc_list_menu_item_radio = 2131296275;
    public static final int abc_popup_menu_header_item_layout = 2131296276;
    public static final int abc_popup_menu_item_layout = 2131296277;
    public static final int abc_screen_content_include = 2131296278;
    public static final int abc_screen_simple = 2131296279;
    public static final int abc_screen_simple_overlay_action_mode = 2131296280;
    public static final int abc_screen_toolbar = 2131296281;
    public static final int abc_search_dropdown_item_icons_2line = 2131296282;
    public static final int abc_search_view = 2131296283;
    public static final int abc_select_dialog_material = 2131296284;
    public static final int abc_tooltip = 2131296285;
    /**
     * These three beauty and sticker layouts are declared among the abc_ entries but are constants
     * of the same kind as the ones at the top.
     */
    public static final int layout_beauty_recycler = 2131296315;
    public static final int layout_beauty_box_icon = 2131296313;
    public static final int layout_sticker_recycler = 2131296317;
    public static final int notification_action = 2131296327;
    public static final int notification_action_tombstone = 2131296328;
    public static final int notification_template_custom_big = 2131296335;
    public static final int notification_template_icon_group = 2131296336;
    public static final int notification_template_part_chronometer = 2131296340;
    public static final int notification_template_part_time = 2131296341;
    public static final int select_dialog_item_material = 2131296349;
    public static final int select_dialog_multichoice_material = 2131296350;
    public static final int select_dialog_singlechoice_material = 2131296351;
    /**
     * support_simple_spinner_dropdown_item, 2131296352, sits directly below toast_view's
     * 2131296353, the highest layout value in the class.
     */
    public static final int support_simple_spinner_dropdown_item = 2131296352;

}
