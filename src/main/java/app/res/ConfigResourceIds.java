/*
 * Defines a fixed set of named integer constants, one public static final field per entry, so
 * callers can refer to each entry by name. The values run consecutively, each exactly one above
 * the field declared before it.
 */
package app.res;

/**
 * Marked final and holds no instance state, so it serves only as a container of constants. Because
 * compile-time constants are inlined into the classes that use them, changing a value here takes
 * effect only after those classes are recompiled.
 */
public final class ConfigResourceIds {
    /**
     * Lowest value in the sequence; the next field is this value plus one.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_allow_stacked_button_bar = 2131034113;

    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    public static final int mtrl_btn_textappearance_all_caps = 2131034115;

    public static final int zm_config_enable_facebook_login = 2131034116;

    public static final int zm_config_enable_google_login = 2131034117;

    public static final int zm_config_enable_self_ugrade = 2131034118;

    public static final int zm_config_enable_sso_login = 2131034119;

    public static final int zm_config_invite_by_only_action_meeting_invite = 2131034120;

    public static final int zm_config_no_arrow_accelerator = 2131034121;

    public static final int zm_config_no_auto_dial_in = 2131034122;

    public static final int zm_config_no_copy_url = 2131034123;

    public static final int zm_config_no_copyright = 2131034124;

    public static final int zm_config_no_global_callin_link = 2131034125;

    public static final int zm_config_no_global_callin_numbers = 2131034126;

    public static final int zm_config_no_share_webview = 2131034127;

    public static final int zm_config_no_uvc_camera = 2131034128;

    public static final int zm_config_pmi_enabled = 2131034129;

    public static final int zm_config_sdk_connect_voip_direct_when_click_audio_button = 2131034130;

    public static final int zm_config_show_forgot_password = 2131034131;

    public static final int zm_config_show_forgot_password_as_web_url = 2131034132;

    public static final int zm_config_show_large_icon_in_notification_on_api21_above = 2131034133;

    public static final int zm_config_show_signup_as_web_url = 2131034134;

    public static final int zm_config_show_signup_on_login_screen = 2131034135;

    public static final int zm_config_show_water_mark_on_video = 2131034136;

    public static final int zm_config_use_4_pies_meeting_tab = 2131034137;

    public static final int zm_config_use_zoom_login = 2131034138;

    /**
     * Highest value, the first value plus 27, since the 28 fields step up by one each.
     */
    public static final int zm_is_large_mode = 2131034139;
}
