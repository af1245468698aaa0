/*
 * Holds integer ids for dimen resources, one public static final int per name, so other code can
 * refer to a dimension by id. Most fields have constant initializers: javac copies these values
 * into every class that reads them. The first twenty-four fields are blank finals set by the
 * static block, so readers fetch them from this class at run time, and the first such read runs
 * that block. In both groups the ids rise in the same order as the field names sort. The zm_ ids
 * fill one unbroken run with no repeats.
 */
package app.res;

/** Resource ids of type dimen. */
public final class Dimen {
  /**
   * Blank final, so javac requires the static block to assign it exactly once, and it cannot be a
   * switch case label or an annotation element value. Its id, 2131165470, falls between
   * zm_dialog_radius_big (2131165469) and zm_dialog_sso_content_h (2131165471), keeping the
   * name-sorted order of the run.
   */
  public static final int zm_dialog_radius_normal;
  /**
   * Gets 2131165471 and its neighbour below gets 2131165472, so both sit in the gap between
   * zm_dialog_radius_normal and zm_font_size_medium (2131165473).
   */
  public static final int zm_dialog_sso_content_h;
  public static final int zm_dialog_sso_content_large_h;
  /**
   * Gets 2131165477, between zm_height_36dp (2131165476) and zm_height_84dp (2131165478); the 64dp
   * in the name is only part of the name, not the id or a value stored here.
   */
  public static final int zm_height_64dp;
  public static final int zm_home_page_bottom_tab_bar_height;
  /**
   * Gets 2131165493, between zm_padding_large (2131165492) and zm_padding_medium (2131165494),
   * which shows the ids follow string order, where largest sorts right after large, not any order
   * by size.
   */
  public static final int zm_padding_largest;
  /**
   * Its id, 2131165500, is one above zm_picker_bottom_photo_bar_height (2131165499), and
   * zm_picker_item_camera_size (2131165501) follows; the next field, 2131165502, sits before
   * zm_picker_item_photo_size (2131165503).
   */
  public static final int zm_picker_bottom_photo_size;
  public static final int zm_picker_item_directory_height;
  public static final int zm_preview_width_margin;
  public static final int zm_pt_titlebar_height;
  /**
   * Gets 2131165514, between zm_setting_item_divider_height (2131165513) and
   * zm_setting_item_min_height (2131165515), because group sorts between divider and min.
   */
  public static final int zm_setting_item_group_spacing;
  public static final int zm_share_toolbar_margin;
  public static final int zm_share_toolbar_unit_maxWidth;
  /**
   * Gets 2131165522, so the three zm_simple_anim_close ids interleave across both groups:
   * open_width here, radius as a constant at 2131165523, and size as a blank final at 2131165524.
   */
  public static final int zm_simple_anim_close_open_width;
  public static final int zm_simple_anim_close_size;
  /**
   * Gets 2131165533, filling the gap between zm_sip_dialpad_row_space (2131165532) and
   * zm_sip_income_avatar_bg1_size (2131165534).
   */
  public static final int zm_sip_float_window_width;
  public static final int zm_sip_income_avatar_content_size;
  public static final int zm_sip_income_avatar_padding;
  /**
   * This field and the next two get 2131165539 through 2131165541, zm_sip_pop_width gets
   * 2131165542, and the constant zm_sip_pop_width_big follows at 2131165543.
   */
  public static final int zm_sip_phone_call_expand_item_height;
  public static final int zm_sip_phone_call_item_height;
  public static final int zm_sip_phone_call_normal_expand_item_height;
  public static final int zm_sip_pop_width;
  /**
   * Gets 2131165548 and zm_toolbar_size gets 2131165550; the constants zm_toolbar_big_radius
   * (2131165547), zm_toolbar_radius (2131165549) and zm_toolbar_text_size (2131165551) sit around
   * them.
   */
  public static final int zm_toolbar_big_size;
  public static final int zm_toolbar_size;
  /**
   * Constant initializer, so javac inlines 2131165186 into each class that reads this field; if
   * the number changes, every such class must be recompiled or it keeps the old value. Each field
   * below with an initializer behaves the same way and, unlike the blank finals above, can serve
   * as a switch case label.
   */
  public static final int abc_action_bar_content_inset_material = 2131165186;
  public static final int abc_action_bar_content_inset_with_nav = 2131165187;
  public static final int abc_action_bar_default_height_material = 2131165188;
  public static final int abc_action_bar_default_padding_end_material = 2131165189;
  public static final int abc_action_bar_default_padding_start_material = 2131165190;
  public static final int abc_action_bar_elevation_material = 2131165191;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
  public static final int abc_action_bar_stacked_max_height = 2131165195;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165196;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
  public static final int abc_action_button_min_height_material = 2131165199;
  public static final int abc_action_button_min_width_material = 2131165200;
  /**
   * The abc_ ids grow by one per field from 2131165186 here up to 2131165233 at
   * abc_floating_window_z, which is 48 ids for 48 fields.
   */
  public static final int abc_action_button_min_width_overflow_material = 2131165201;
  public static final int abc_alert_dialog_button_bar_height = 2131165202;
  public static final int abc_alert_dialog_button_dimen = 2131165203;
  public static final int abc_button_inset_horizontal_material = 2131165204;
  public static final int abc_button_inset_vertical_material = 2131165205;
  public static final int abc_button_padding_horizontal_material = 2131165206;
  public static final int abc_button_padding_vertical_material = 2131165207;
  public static final int abc_cascading_menus_min_smallest_width = 2131165208;
  public static final int abc_config_prefDialogWidth = 2131165209;
  public static final int abc_control_corner_material = 2131165210;
  public static final int abc_control_inset_material = 2131165211;
  public static final int abc_control_padding_material = 2131165212;
  public static final int abc_dialog_corner_radius_material = 2131165213;
  public static final int abc_dialog_fixed_height_major = 2131165214;
  public static final int abc_dialog_fixed_height_minor = 2131165215;
  public static final int abc_dialog_fixed_width_major = 2131165216;
  public static final int abc_dialog_fixed_width_minor = 2131165217;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
  public static final int abc_dialog_list_padding_top_no_title = 2131165219;
  public static final int abc_dialog_min_width_major = 2131165220;
  public static final int abc_dialog_min_width_minor = 2131165221;
  public static final int abc_dialog_padding_material = 2131165222;
  public static final int abc_dialog_padding_top_material = 2131165223;
  public static final int abc_dialog_title_divider_material = 2131165224;
  public static final int abc_disabled_alpha_material_dark = 2131165225;
  public static final int abc_disabled_alpha_material_light = 2131165226;
  public static final int abc_dropdownitem_icon_width = 2131165227;
  public static final int abc_dropdownitem_text_padding_left = 2131165228;
  public static final int abc_dropdownitem_text_padding_right = 2131165229;
  public static final int abc_edit_text_inset_bottom_material = 2131165230;
  public static final int abc_edit_text_inset_horizontal_material = 2131165231;
  public static final int abc_edit_text_inset_top_material = 2131165232;
  public static final int abc_floating_window_z = 2131165233;
  /**
   * Jumps from 2131165233 on the line above to 2131165237; no field in this class holds 2131165234
   * through 2131165236, so the ids are unique but not dense across the whole class.
   */
  public static final int abc_list_item_padding_horizontal_material = 2131165237;
  public static final int abc_panel_menu_list_width = 2131165238;
  public static final int abc_progress_bar_height_material = 2131165239;
  public static final int abc_search_view_preferred_height = 2131165240;
  public static final int abc_search_view_preferred_width = 2131165241;
  public static final int abc_seekbar_track_background_height_material = 2131165242;
  public static final int abc_seekbar_track_progress_height_material = 2131165243;
  public static final int abc_select_dialog_padding_start_material = 2131165244;
  public static final int abc_switch_padding = 2131165245;
  public static final int abc_text_size_body_1_material = 2131165246;
  public static final int abc_text_size_body_2_material = 2131165247;
  public static final int abc_text_size_button_material = 2131165248;
  public static final int abc_text_size_caption_material = 2131165249;
  public static final int abc_text_size_display_1_material = 2131165250;
  public static final int abc_text_size_display_2_material = 2131165251;
  public static final int abc_text_size_display_3_material = 2131165252;
  public static final int abc_text_size_display_4_material = 2131165253;
  public static final int abc_text_size_headline_material = 2131165254;
  public static final int abc_text_size_large_material = 2131165255;
  public static final int abc_text_size_medium_material = 2131165256;
  public static final int abc_text_size_menu_header_material = 2131165257;
  public static final int abc_text_size_menu_material = 2131165258;
  public static final int abc_text_size_small_material = 2131165259;
  public static final int abc_text_size_subhead_material = 2131165260;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165261;
  /**
   * The two title sizes get 2131165262 and 2131165263, the last abc_ ids; the annotate_ fields
   * then take the next three values.
   */
  public static final int abc_text_size_title_material = 2131165262;
  public static final int abc_text_size_title_material_toolbar = 2131165263;
  public static final int annotate_bar_height = 2131165264;
  public static final int annotate_dialog_min_width = 2131165265;
  public static final int annotate_icon_width = 2131165266;
  /**
   * Starts at 2131165269; no field here holds 2131165267 or 2131165268, and the three cardview_
   * ids run through 2131165271.
   */
  public static final int cardview_compat_inset_shadow = 2131165269;
  public static final int cardview_default_elevation = 2131165270;
  public static final int cardview_default_radius = 2131165271;
  /**
   * Starts the compat_ run at 2131165288, so no field holds 2131165272 through 2131165287; the
   * compat_ ids end at 2131165294.
   */
  public static final int compat_button_inset_horizontal_material = 2131165288;
  public static final int compat_button_inset_vertical_material = 2131165289;
  public static final int compat_button_padding_horizontal_material = 2131165290;
  public static final int compat_button_padding_vertical_material = 2131165291;
  public static final int compat_control_corner_material = 2131165292;
  public static final int compat_notification_large_icon_max_height = 2131165293;
  public static final int compat_notification_large_icon_max_width = 2131165294;
  /**
   * The design_ ids run by one per field from 2131165295 to 2131165338, with no gap, before
   * disabled_alpha_material_dark at 2131165339.
   */
  public static final int design_appbar_elevation = 2131165295;
  public static final int design_bottom_navigation_active_item_max_width = 2131165296;
  public static final int design_bottom_navigation_active_item_min_width = 2131165297;
  public static final int design_bottom_navigation_active_text_size = 2131165298;
  public static final int design_bottom_navigation_elevation = 2131165299;
  public static final int design_bottom_navigation_height = 2131165300;
  public static final int design_bottom_navigation_icon_size = 2131165301;
  public static final int design_bottom_navigation_item_max_width = 2131165302;
  public static final int design_bottom_navigation_item_min_width = 2131165303;
  public static final int design_bottom_navigation_margin = 2131165304;
  public static final int design_bottom_navigation_shadow_height = 2131165305;
  public static final int design_bottom_navigation_text_size = 2131165306;
  public static final int design_bottom_sheet_modal_elevation = 2131165307;
  public static final int design_bottom_sheet_peek_height_min = 2131165308;
  public static final int design_fab_border_width = 2131165309;
  public static final int design_fab_elevation = 2131165310;
  public static final int design_fab_image_size = 2131165311;
  public static final int design_fab_size_mini = 2131165312;
  public static final int design_fab_size_normal = 2131165313;
  public static final int design_fab_translation_z_hovered_focused = 2131165314;
  public static final int design_fab_translation_z_pressed = 2131165315;
  public static final int design_navigation_elevation = 2131165316;
  public static final int design_navigation_icon_padding = 2131165317;
  public static final int design_navigation_icon_size = 2131165318;
  public static final int design_navigation_item_horizontal_padding = 2131165319;
  public static final int design_navigation_item_icon_padding = 2131165320;
  public static final int design_navigation_max_width = 2131165321;
  public static final int design_navigation_padding_bottom = 2131165322;
  public static final int design_navigation_separator_vertical_padding = 2131165323;
  public static final int design_snackbar_action_inline_max_width = 2131165324;
  public static final int design_snackbar_background_corner_radius = 2131165325;
  public static final int design_snackbar_elevation = 2131165326;
  public static final int design_snackbar_extra_spacing_horizontal = 2131165327;
  public static final int design_snackbar_max_width = 2131165328;
  public static final int design_snackbar_min_width = 2131165329;
  public static final int design_snackbar_padding_horizontal = 2131165330;
  public static final int design_snackbar_padding_vertical = 2131165331;
  public static final int design_snackbar_padding_vertical_2lines = 2131165332;
  public static final int design_snackbar_text_size = 2131165333;
  public static final int design_tab_max_width = 2131165334;
  public static final int design_tab_scrollable_min_width = 2131165335;
  public static final int design_tab_text_size = 2131165336;
  public static final int design_tab_text_size_2line = 2131165337;
  public static final int design_textinput_caption_translate_y = 2131165338;
  /**
   * Has a different id (2131165339) from abc_disabled_alpha_material_dark (2131165225), so the two
   * names refer to separate resources even though their names share a suffix.
   */
  public static final int disabled_alpha_material_dark = 2131165339;
  public static final int disabled_alpha_material_light = 2131165340;
  public static final int fastscroll_default_thickness = 2131165341;
  public static final int fastscroll_margin = 2131165342;
  public static final int fastscroll_minimum_range = 2131165343;
  public static final int highlight_alpha_material_colored = 2131165344;
  public static final int highlight_alpha_material_dark = 2131165345;
  public static final int highlight_alpha_material_light = 2131165346;
  public static final int hint_alpha_material_dark = 2131165347;
  public static final int hint_alpha_material_light = 2131165348;
  public static final int hint_pressed_alpha_material_dark = 2131165349;
  public static final int hint_pressed_alpha_material_light = 2131165350;
  /**
   * The three item_touch_helper_ ids, 2131165351 to 2131165353, sit between the hint_ group and
   * the mtrl_ group in name order.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165351;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165352;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165353;
  /**
   * The mtrl_ ids run by one per field from 2131165354 to 2131165401; in string order
   * fabOffsetEndMode sorts before fab_cradle because uppercase O sorts before the underscore.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165354;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165355;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165356;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165357;
  public static final int mtrl_bottomappbar_height = 2131165358;
  public static final int mtrl_btn_corner_radius = 2131165359;
  public static final int mtrl_btn_dialog_btn_min_width = 2131165360;
  public static final int mtrl_btn_disabled_elevation = 2131165361;
  public static final int mtrl_btn_disabled_z = 2131165362;
  public static final int mtrl_btn_elevation = 2131165363;
  public static final int mtrl_btn_focused_z = 2131165364;
  public static final int mtrl_btn_hovered_z = 2131165365;
  public static final int mtrl_btn_icon_btn_padding_left = 2131165366;
  public static final int mtrl_btn_icon_padding = 2131165367;
  public static final int mtrl_btn_inset = 2131165368;
  public static final int mtrl_btn_letter_spacing = 2131165369;
  public static final int mtrl_btn_padding_bottom = 2131165370;
  public static final int mtrl_btn_padding_left = 2131165371;
  public static final int mtrl_btn_padding_right = 2131165372;
  public static final int mtrl_btn_padding_top = 2131165373;
  public static final int mtrl_btn_pressed_z = 2131165374;
  public static final int mtrl_btn_stroke_size = 2131165375;
  public static final int mtrl_btn_text_btn_icon_padding = 2131165376;
  public static final int mtrl_btn_text_btn_padding_left = 2131165377;
  public static final int mtrl_btn_text_btn_padding_right = 2131165378;
  public static final int mtrl_btn_text_size = 2131165379;
  public static final int mtrl_btn_z = 2131165380;
  public static final int mtrl_card_elevation = 2131165381;
  public static final int mtrl_card_spacing = 2131165382;
  public static final int mtrl_chip_pressed_translation_z = 2131165383;
  public static final int mtrl_chip_text_size = 2131165384;
  public static final int mtrl_fab_elevation = 2131165385;
  public static final int mtrl_fab_translation_z_hovered_focused = 2131165386;
  public static final int mtrl_fab_translation_z_pressed = 2131165387;
  public static final int mtrl_navigation_elevation = 2131165388;
  public static final int mtrl_navigation_item_horizontal_padding = 2131165389;
  public static final int mtrl_navigation_item_icon_padding = 2131165390;
  public static final int mtrl_snackbar_background_corner_radius = 2131165391;
  public static final int mtrl_snackbar_margin = 2131165392;
  public static final int mtrl_textinput_box_bottom_offset = 2131165393;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131165394;
  public static final int mtrl_textinput_box_corner_radius_small = 2131165395;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131165396;
  public static final int mtrl_textinput_box_padding_end = 2131165397;
  public static final int mtrl_textinput_box_stroke_width_default = 2131165398;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131165399;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165400;
  public static final int mtrl_toolbar_default_height = 2131165401;
  /**
   * The notification_ ids run from 2131165402 to 2131165416 with no gap.
   */
  public static final int notification_action_icon_size = 2131165402;
  public static final int notification_action_text_size = 2131165403;
  public static final int notification_big_circle_margin = 2131165404;
  public static final int notification_content_margin_start = 2131165405;
  public static final int notification_large_icon_height = 2131165406;
  public static final int notification_large_icon_width = 2131165407;
  public static final int notification_main_column_padding_top = 2131165408;
  public static final int notification_media_narrow_margin = 2131165409;
  public static final int notification_right_icon_size = 2131165410;
  public static final int notification_right_side_padding_top = 2131165411;
  public static final int notification_small_icon_background_padding = 2131165412;
  public static final int notification_small_icon_size_as_large = 2131165413;
  public static final int notification_subtext_size = 2131165414;
  public static final int notification_top_pad = 2131165415;
  public static final int notification_top_pad_large_text = 2131165416;
  /**
   * The subtitle_ fields take 2131165417 to 2131165420 and the tooltip_ fields continue to
   * 2131165428, the last id before the zm_ run.
   */
  public static final int subtitle_corner_radius = 2131165417;
  public static final int subtitle_outline_width = 2131165418;
  public static final int subtitle_shadow_offset = 2131165419;
  public static final int subtitle_shadow_radius = 2131165420;
  public static final int tooltip_corner_radius = 2131165421;
  public static final int tooltip_horizontal_padding = 2131165422;
  public static final int tooltip_margin = 2131165423;
  public static final int tooltip_precise_anchor_extra_offset = 2131165424;
  public static final int tooltip_precise_anchor_threshold = 2131165425;
  public static final int tooltip_vertical_padding = 2131165426;
  public static final int tooltip_y_offset_non_touch = 2131165427;
  public static final int tooltip_y_offset_touch = 2131165428;
  /**
   * The zm_ run starts at 2131165451, so no field holds 2131165429 through 2131165450; from here,
   * explicit and static-block ids together cover 2131165451 to 2131165570.
   */
  public static final int zm_addrbook_item_details_action_item_height = 2131165451;
  public static final int zm_addrbook_item_details_item_label_width = 2131165452;
  public static final int zm_addrbook_item_details_item_margin_size = 2131165453;
  public static final int zm_addrbook_item_details_item_spacing_size = 2131165454;
  public static final int zm_annotation_popup_min_width = 2131165455;
  public static final int zm_annotation_popup_text_max_width = 2131165456;
  /**
   * The 24dp, 32dp and 160dp in these names are only part of the names; each field holds an id in
   * the run, not a size, and ids rise by name order: zm_btn_height_24dp is 2131165457 and
   * zm_btn_width_48dp is 2131165461.
   */
  public static final int zm_btn_height_24dp = 2131165457;
  public static final int zm_btn_height_32dp = 2131165458;
  public static final int zm_btn_normal_height = 2131165459;
  public static final int zm_btn_width_160dp = 2131165460;
  public static final int zm_btn_width_48dp = 2131165461;
  public static final int zm_btn_width_60dp = 2131165462;
  public static final int zm_bubble_dot_size = 2131165463;
  public static final int zm_dialog_margin_12dp = 2131165464;
  public static final int zm_dialog_margin_16dp = 2131165465;
  public static final int zm_dialog_margin_21dp = 2131165466;
  public static final int zm_dialog_margin_24dp = 2131165467;
  public static final int zm_dialog_margin_7dp = 2131165468;
  public static final int zm_dialog_radius_big = 2131165469;
  /**
   * Gets 2131165473, the first constant after the static-block ids 2131165471 and 2131165472.
   */
  public static final int zm_font_size_medium = 2131165473;
  public static final int zm_font_size_normal = 2131165474;
  public static final int zm_gradual_step = 2131165475;
  public static final int zm_height_36dp = 2131165476;
  public static final int zm_height_84dp = 2131165478;
  public static final int zm_margin_large = 2131165480;
  public static final int zm_margin_largest = 2131165481;
  public static final int zm_margin_medium = 2131165482;
  public static final int zm_margin_normal = 2131165483;
  public static final int zm_margin_small = 2131165484;
  public static final int zm_margin_smallest = 2131165485;
  public static final int zm_meeting_number_max_width = 2131165486;
  public static final int zm_mm_bubble_file_width = 2131165487;
  public static final int zm_mm_bubble_width = 2131165488;
  public static final int zm_msg_addon_width = 2131165489;
  public static final int zm_msg_template_screen_name_max_width = 2131165490;
  public static final int zm_msg_template_width = 2131165491;
  public static final int zm_padding_large = 2131165492;
  /**
   * Gets 2131165494; the id 2131165493 between this and zm_padding_large belongs to the blank
   * final zm_padding_largest.
   */
  public static final int zm_padding_medium = 2131165494;
  public static final int zm_padding_normal = 2131165495;
  public static final int zm_padding_small = 2131165496;
  public static final int zm_padding_smallest = 2131165497;
  public static final int zm_picker_bottom_bar_height = 2131165498;
  public static final int zm_picker_bottom_photo_bar_height = 2131165499;
  public static final int zm_picker_item_camera_size = 2131165501;
  public static final int zm_picker_item_photo_size = 2131165503;
  public static final int zm_picker_text_size_big = 2131165504;
  public static final int zm_picker_text_size_normal = 2131165505;
  public static final int zm_picker_text_size_small = 2131165506;
  public static final int zm_picker_titlebar_height = 2131165507;
  public static final int zm_qa_btn_max_width = 2131165510;
  public static final int zm_qa_tab_width = 2131165511;
  public static final int zm_right_arrow_margin = 2131165512;
  public static final int zm_setting_item_divider_height = 2131165513;
  /**
   * Gets 2131165515; 2131165514 goes to the blank final zm_setting_item_group_spacing, which sorts
   * between divider_height and min_height.
   */
  public static final int zm_setting_item_min_height = 2131165515;
  public static final int zm_setting_item_padding_bottom = 2131165516;
  public static final int zm_setting_item_padding_left = 2131165517;
  public static final int zm_setting_item_padding_right = 2131165518;
  public static final int zm_setting_item_padding_top = 2131165519;
  public static final int zm_simple_anim_close_radius = 2131165523;
  public static final int zm_sip_audio_progress_size_small = 2131165525;
  public static final int zm_sip_bottom_btn_margin_bottom = 2131165526;
  public static final int zm_sip_call_state_margin = 2131165527;
  public static final int zm_sip_dialpad_content_margin_left = 2131165528;
  public static final int zm_sip_dialpad_content_margin_left_land = 2131165529;
  public static final int zm_sip_dialpad_key_width = 2131165530;
  public static final int zm_sip_dialpad_num_text_size = 2131165531;
  public static final int zm_sip_dialpad_row_space = 2131165532;
  public static final int zm_sip_income_avatar_bg1_size = 2131165534;
  public static final int zm_sip_income_avatar_bg2_size = 2131165535;
  public static final int zm_sip_panel_incall_botton_content_row_space = 2131165538;
  /**
   * Gets 2131165543, right after the blank finals for the phone call heights and zm_sip_pop_width
   * (2131165539 to 2131165542).
   */
  public static final int zm_sip_pop_width_big = 2131165543;
  public static final int zm_sip_presence_state_margin = 2131165544;
  public static final int zm_sip_register_num_text_size = 2131165545;
  public static final int zm_titlebar_height = 2131165546;
  public static final int zm_toolbar_big_radius = 2131165547;
  public static final int zm_toolbar_radius = 2131165549;
  public static final int zm_toolbar_text_size = 2131165551;
  public static final int zm_ui_kit_big_radius = 2131165552;
  public static final int zm_ui_kit_button_corners = 2131165553;
  public static final int zm_ui_kit_large_button_height = 2131165554;
  public static final int zm_ui_kit_normal_radius = 2131165555;
  public static final int zm_ui_kit_page_left_padding = 2131165556;
  public static final int zm_ui_kit_search_bar_height = 2131165557;
  public static final int zm_ui_kit_sip_page_left_padding_large = 2131165558;
  /**
   * The ten text size ids run from 2131165559 to 2131165568, one per field, and rise with the sp
   * number only because those names sort that way.
   */
  public static final int zm_ui_kit_text_size_11sp = 2131165559;
  public static final int zm_ui_kit_text_size_12sp = 2131165560;
  public static final int zm_ui_kit_text_size_13sp = 2131165561;
  public static final int zm_ui_kit_text_size_14sp = 2131165562;
  public static final int zm_ui_kit_text_size_15sp = 2131165563;
  public static final int zm_ui_kit_text_size_16sp = 2131165564;
  public static final int zm_ui_kit_text_size_17sp = 2131165565;
  public static final int zm_ui_kit_text_size_20sp = 2131165566;
  public static final int zm_ui_kit_text_size_22sp = 2131165567;
  public static final int zm_ui_kit_text_size_24sp = 2131165568;
  public static final int zm_width_50dp = 2131165569;
  /**
   * Holds 2131165570, the top of the zm_ run: 96 constants here plus 24 blank finals make 120
   * fields for the 120 values from 2131165451, each used once.
   */
  public static final int zm_wlc_join_btn_width = 2131165570;

  // These ids are assigned at class initialization, so they are not compile-time constants.
  static {
    // Sets the blank finals in the order they are declared. A blank final added above needs its
    // own assignment here, or javac reports that it may not have been initialized. A second
    // assignment, or one outside this block, fails to compile.
    zm_dialog_radius_normal = 2131165470;
    zm_dialog_sso_content_h = 2131165471;
    zm_dialog_sso_content_large_h = 2131165472;
    zm_height_64dp = 2131165477;
    zm_home_page_bottom_tab_bar_height = 2131165479;
    // 2131165493 is the one id between zm_padding_large and zm_padding_medium; giving it to
    // another field would make two names share one id.
    zm_padding_largest = 2131165493;
    zm_picker_bottom_photo_size = 2131165500;
    zm_picker_item_directory_height = 2131165502;
    zm_preview_width_margin = 2131165508;
    zm_pt_titlebar_height = 2131165509;
    zm_setting_item_group_spacing = 2131165514;
    zm_share_toolbar_margin = 2131165520;
    zm_share_toolbar_unit_maxWidth = 2131165521;
    // Together with the next line, this assigns 2131165522 and 2131165524 around the constant
    // zm_simple_anim_close_radius (2131165523).
    zm_simple_anim_close_open_width = 2131165522;
    zm_simple_anim_close_size = 2131165524;
    zm_sip_float_window_width = 2131165533;
    zm_sip_income_avatar_content_size = 2131165536;
    zm_sip_income_avatar_padding = 2131165537;
    // These four assignments fill 2131165539 to 2131165542 with no gap.
    zm_sip_phone_call_expand_item_height = 2131165539;
    zm_sip_phone_call_item_height = 2131165540;
    zm_sip_phone_call_normal_expand_item_height = 2131165541;
    zm_sip_pop_width = 2131165542;
    zm_toolbar_big_size = 2131165548;
    // Last assignment; the block reads only literals and no other class, so it finishes without
    // starting any other class's initialization.
    zm_toolbar_size = 2131165550;
  }
}
