/*
 * Maps the names of dimension resources to the int IDs that Android resource lookups accept.
 * Callers pass a field to a Resources method such as getDimensionPixelSize, or name it in layout
 * code, and the platform returns the measured value from the packaged resources at run time. The
 * numbers here are therefore handles, not sizes, and changing one does not resize anything. Every
 * value starts with 0x7f0b, and the low 16 bits differ from field to field, running from
 * 0x7f0b0000 to 0x7f0b0145. The class holds no methods and no mutable state.
 */
package com.syviria.mobikid;

/**
 * Each field is a static final int with a constant initializer, so javac copies the number into
 * every class that reads it. An edit here reaches only callers that are recompiled along with this
 * file. The same rule makes the fields legal as case labels in a switch over a resource ID.
 */
public final class R$dimen {
    /**
     * A debugger or log may print these IDs in decimal. For example, 0x7f0b0032 is 127 × 16777216
     * + 11 × 65536 + 50 = 2131427378. The top byte 0x7f is below 0x80, so every value in this
     * class is a positive int.
     */
    public static final int DialogLanguageButton_TextSize = 0x7f0b0032;
    public static final int LanguageButton_TextSize = 0x7f0b0033;
    /**
     * ID order does not follow name order. LanguageButton_TextSize is 0x7f0b0033, while
     * ParentButton_Padding, the next field here, is 0x7f0b0001. Code must not loop from one
     * field's value to another's or treat neighbouring names as neighbouring IDs.
     */
    public static final int ParentButton_Padding = 0x7f0b0001;
    public static final int ParentCheckBox_Padding = 0x7f0b0002;
    public static final int SelectPhoto_MainWidth = 0x7f0b0049;
    public static final int ShowCase_InnerRadius = 0x7f0b004a;
    public static final int ShowCase_OuterRadius = 0x7f0b004b;
    public static final int SyncSpace = 0x7f0b004c;
    public static final int ab_share_padding = 0x7f0b004d;
    /**
     * The read method decides rounding. getDimension returns float pixels with density already
     * applied, and getDimensionPixelOffset truncates that float. getDimensionPixelSize rounds it
     * and turns any nonzero result that rounds to 0 into 1. For example, 1.5 px gives 1 by offset
     * and 2 by size, and 0.3 px gives 0 by offset and 1 by size.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0b0037;
    public static final int abc_action_bar_default_height_material = 0x7f0b000d;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0b0038;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0b0039;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0b004e;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0b004f;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0b0050;
    public static final int abc_action_bar_progress_bar_size = 0x7f0b000e;
    public static final int abc_action_bar_stacked_max_height = 0x7f0b0051;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0b0052;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0b0053;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0b0054;
    public static final int abc_action_button_min_height_material = 0x7f0b0055;
    public static final int abc_action_button_min_width_material = 0x7f0b0056;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0b0057;
    /**
     * This field holds the lowest entry, 0x7f0b0000. An entry index of zero is still a usable ID
     * because the package and type bytes make the whole value nonzero. A resource ID of plain 0 is
     * what Android treats as no resource.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0b0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0b0058;
    public static final int abc_button_inset_vertical_material = 0x7f0b0059;
    public static final int abc_button_padding_horizontal_material = 0x7f0b005a;
    public static final int abc_button_padding_vertical_material = 0x7f0b005b;
    public static final int abc_config_prefDialogWidth = 0x7f0b0027;
    public static final int abc_control_corner_material = 0x7f0b005c;
    public static final int abc_control_inset_material = 0x7f0b005d;
    public static final int abc_control_padding_material = 0x7f0b005e;
    public static final int abc_dialog_fixed_height_major = 0x7f0b0028;
    public static final int abc_dialog_fixed_height_minor = 0x7f0b0029;
    public static final int abc_dialog_fixed_width_major = 0x7f0b002a;
    public static final int abc_dialog_fixed_width_minor = 0x7f0b002b;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0b005f;
    public static final int abc_dialog_min_width_major = 0x7f0b002c;
    public static final int abc_dialog_min_width_minor = 0x7f0b002d;
    public static final int abc_dialog_padding_material = 0x7f0b0060;
    public static final int abc_dialog_padding_top_material = 0x7f0b0061;
    /**
     * The same ID can yield different values on different devices, because Resources picks the
     * entry whose qualifiers match the current configuration when the lookup runs. A pixel value
     * cached across a configuration change, such as rotation, can go stale while the ID stays the
     * same.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0b0062;
    public static final int abc_disabled_alpha_material_light = 0x7f0b0063;
    public static final int abc_dropdownitem_icon_width = 0x7f0b0064;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0b0065;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0b0066;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0b0067;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0b0068;
    public static final int abc_edit_text_inset_top_material = 0x7f0b0069;
    public static final int abc_floating_window_z = 0x7f0b006a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0b006b;
    public static final int abc_panel_menu_list_width = 0x7f0b006c;
    public static final int abc_search_view_preferred_width = 0x7f0b006d;
    public static final int abc_search_view_text_min_width = 0x7f0b002e;
    public static final int abc_seekbar_track_background_height_material = 0x7f0b006e;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0b006f;
    public static final int abc_select_dialog_padding_start_material = 0x7f0b0070;
    public static final int abc_switch_padding = 0x7f0b0045;
    public static final int abc_text_size_body_1_material = 0x7f0b0071;
    public static final int abc_text_size_body_2_material = 0x7f0b0072;
    public static final int abc_text_size_button_material = 0x7f0b0073;
    public static final int abc_text_size_caption_material = 0x7f0b0074;
    public static final int abc_text_size_display_1_material = 0x7f0b0075;
    public static final int abc_text_size_display_2_material = 0x7f0b0076;
    public static final int abc_text_size_display_3_material = 0x7f0b0077;
    public static final int abc_text_size_display_4_material = 0x7f0b0078;
    public static final int abc_text_size_headline_material = 0x7f0b0079;
    public static final int abc_text_size_large_material = 0x7f0b007a;
    public static final int abc_text_size_medium_material = 0x7f0b007b;
    public static final int abc_text_size_menu_material = 0x7f0b007c;
    public static final int abc_text_size_small_material = 0x7f0b007d;
    public static final int abc_text_size_subhead_material = 0x7f0b007e;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0b000f;
    public static final int abc_text_size_title_material = 0x7f0b007f;
    public static final int abc_text_size_title_material_toolbar = 0x7f0b0010;
    public static final int activity_horizontal_margin = 0x7f0b0048;
    public static final int autocomplete_min_width = 0x7f0b0080;
    public static final int autocomplete_row_height = 0x7f0b0081;
    /**
     * IDs that share a prefix are not contiguous. browser_toolbar_button_padding through
     * browser_toolbar_height_flipper are 0x0014 to 0x0017, then browser_toolbar_icon_width jumps
     * to 0x0082, and browser_toolbar_site_security_height drops back to 0x0018. Code that needs a
     * whole group must name each field.
     */
    public static final int browser_toolbar_button_padding = 0x7f0b0014;
    public static final int browser_toolbar_favicon_size = 0x7f0b0015;
    public static final int browser_toolbar_height = 0x7f0b0016;
    public static final int browser_toolbar_height_flipper = 0x7f0b0017;
    public static final int browser_toolbar_icon_width = 0x7f0b0082;
    public static final int browser_toolbar_menu_icon_height = 0x7f0b0083;
    public static final int browser_toolbar_shadow_size = 0x7f0b0084;
    public static final int browser_toolbar_site_security_height = 0x7f0b0018;
    public static final int browser_toolbar_site_security_margin_bottom = 0x7f0b0085;
    public static final int browser_toolbar_site_security_margin_right = 0x7f0b0019;
    public static final int browser_toolbar_site_security_padding_horizontal = 0x7f0b001a;
    public static final int browser_toolbar_site_security_padding_vertical = 0x7f0b001b;
    public static final int browser_toolbar_site_security_width = 0x7f0b001c;
    public static final int button_corner_radius = 0x7f0b0086;
    public static final int cardview_compat_inset_shadow = 0x7f0b0087;
    public static final int cardview_default_elevation = 0x7f0b0088;
    public static final int cardview_default_radius = 0x7f0b0089;
    public static final int context_menu_item_horizontal_padding = 0x7f0b0047;
    /**
     * A dimension lookup with an ID that the packaged resource table lacks throws
     * Resources.NotFoundException. Since the constants are inlined, a mismatch can arise when a
     * class compiled against an older copy of this file runs with a rebuilt resource table.
     */
    public static final int design_appbar_elevation = 0x7f0b008a;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0b008b;
    public static final int design_bottom_sheet_modal_peek_height = 0x7f0b008c;
    public static final int design_fab_border_width = 0x7f0b008d;
    public static final int design_fab_elevation = 0x7f0b008e;
    public static final int design_fab_image_size = 0x7f0b008f;
    public static final int design_fab_size_mini = 0x7f0b0090;
    public static final int design_fab_size_normal = 0x7f0b0091;
    public static final int design_fab_translation_z_pressed = 0x7f0b0092;
    public static final int design_navigation_elevation = 0x7f0b0093;
    public static final int design_navigation_icon_padding = 0x7f0b0094;
    public static final int design_navigation_icon_size = 0x7f0b0095;
    public static final int design_navigation_max_width = 0x7f0b003a;
    public static final int design_navigation_padding_bottom = 0x7f0b0096;
    public static final int design_navigation_separator_vertical_padding = 0x7f0b0097;
    public static final int design_snackbar_action_inline_max_width = 0x7f0b003b;
    public static final int design_snackbar_background_corner_radius = 0x7f0b003c;
    public static final int design_snackbar_elevation = 0x7f0b0098;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0b003d;
    public static final int design_snackbar_max_width = 0x7f0b003e;
    public static final int design_snackbar_min_width = 0x7f0b003f;
    public static final int design_snackbar_padding_horizontal = 0x7f0b0099;
    public static final int design_snackbar_padding_vertical = 0x7f0b009a;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0b0040;
    public static final int design_snackbar_text_size = 0x7f0b009b;
    public static final int design_tab_max_width = 0x7f0b009c;
    public static final int design_tab_scrollable_min_width = 0x7f0b0041;
    public static final int design_tab_text_size = 0x7f0b009d;
    public static final int design_tab_text_size_2line = 0x7f0b009e;
    public static final int disabled_alpha_material_dark = 0x7f0b009f;
    public static final int disabled_alpha_material_light = 0x7f0b00a0;
    /**
     * doorhanger_offsetY is 0x7f0b001d, while doorhanger_offsetX and doorhanger_GB_offsetY sit far
     * away at 0x00a5 and 0x00a1. Related names do not imply related IDs here either.
     */
    public static final int doorhanger_GB_offsetY = 0x7f0b00a1;
    public static final int doorhanger_drawable_padding = 0x7f0b00a2;
    public static final int doorhanger_icon_size = 0x7f0b00a3;
    public static final int doorhanger_input_width = 0x7f0b00a4;
    public static final int doorhanger_offsetX = 0x7f0b00a5;
    public static final int doorhanger_offsetY = 0x7f0b001d;
    public static final int doorhanger_rounded_corner_radius = 0x7f0b00a6;
    public static final int doorhanger_section_padding_large = 0x7f0b00a7;
    public static final int doorhanger_section_padding_medium = 0x7f0b00a8;
    public static final int doorhanger_section_padding_small = 0x7f0b00a9;
    public static final int doorhanger_subsection_padding = 0x7f0b00aa;
    public static final int doorhanger_width = 0x7f0b00ab;
    public static final int download_footer_height = 0x7f0b0003;
    public static final int drawable_dropshadow_size = 0x7f0b00ac;
    public static final int fab_shadow_size = 0x7f0b00ad;
    public static final int fab_size_big = 0x7f0b00ae;
    public static final int fab_size_normal = 0x7f0b00af;
    public static final int facet_button_underline_thickness = 0x7f0b00b0;
    /**
     * This field lives in the dimension class, so it resolves only through dimension lookups.
     * Passing it to getColor or getDrawable makes Resources find a value of the wrong type, and it
     * throws NotFoundException instead of converting the value. The same holds for
     * tab_history_favicon_bg and the other fields here.
     */
    public static final int favicon_bg = 0x7f0b00b1;
    public static final int favicon_largest_interesting_size = 0x7f0b00b2;
    public static final int find_in_page_control_margin_top = 0x7f0b00b3;
    public static final int find_in_page_matchcase_padding = 0x7f0b00b4;
    public static final int find_in_page_status_margin_right = 0x7f0b00b5;
    public static final int find_in_page_text_margin_left = 0x7f0b00b6;
    public static final int find_in_page_text_margin_right = 0x7f0b00b7;
    public static final int find_in_page_text_padding_left = 0x7f0b00b8;
    public static final int find_in_page_text_padding_right = 0x7f0b00b9;
    public static final int firstrun_background_height = 0x7f0b00ba;
    public static final int firstrun_brand_size = 0x7f0b001e;
    public static final int firstrun_content_width = 0x7f0b00bb;
    public static final int firstrun_min_height = 0x7f0b00bc;
    public static final int flow_layout_spacing = 0x7f0b00bd;
    public static final int fxaccount_corner_radius = 0x7f0b00be;
    public static final int fxaccount_input_padding_horizontal = 0x7f0b00bf;
    public static final int fxaccount_input_padding_vertical = 0x7f0b00c0;
    public static final int fxaccount_profile_image_height = 0x7f0b00c1;
    public static final int fxaccount_profile_image_width = 0x7f0b00c2;
    public static final int fxaccount_show_password_padding_horizontal = 0x7f0b00c3;
    public static final int fxaccount_stroke_width = 0x7f0b00c4;
    public static final int highlight_alpha_material_colored = 0x7f0b00c5;
    public static final int highlight_alpha_material_dark = 0x7f0b00c6;
    public static final int highlight_alpha_material_light = 0x7f0b00c7;
    public static final int home_banner_close_width = 0x7f0b00c8;
    public static final int home_banner_height = 0x7f0b00c9;
    public static final int home_banner_icon_height = 0x7f0b00ca;
    public static final int home_banner_icon_width = 0x7f0b00cb;
    public static final int home_remote_tabs_hidden_footer_height = 0x7f0b00cc;
    public static final int home_remote_tabs_top_padding = 0x7f0b0011;
    public static final int icongrid_columnwidth = 0x7f0b00cd;
    public static final int icongrid_padding = 0x7f0b00ce;
    public static final int interval_button = 0x7f0b002f;
    public static final int interval_margin = 0x7f0b0030;
    public static final int interval_section = 0x7f0b00cf;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0b00d0;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0b00d1;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0b00d2;
    public static final int launcher23_activity_horizontal_margin = 0x7f0b00d3;
    public static final int launcher23_activity_vertical_margin = 0x7f0b00d4;
    public static final int launcher23_button_bar_height = 0x7f0b00d5;
    public static final int launcher23_button_bar_height_portrait = 0x7f0b00d6;
    public static final int launcher23_delete_zone_padding = 0x7f0b00d7;
    public static final int launcher23_delete_zone_size = 0x7f0b00d8;
    public static final int launcher23_half_status_bar_height = 0x7f0b00d9;
    public static final int launcher23_hotseat_margin = 0x7f0b00da;
    public static final int launcher23_scroll_zone = 0x7f0b00db;
    public static final int launcher23_status_bar_height = 0x7f0b00dc;
    public static final int launcher23_title_texture_width = 0x7f0b00dd;
    public static final int launcher23_workspace_cell_height = 0x7f0b00de;
    public static final int launcher23_workspace_cell_height_small = 0x7f0b00df;
    public static final int launcher23_workspace_cell_width = 0x7f0b00e0;
    public static final int launcher23_workspace_cell_width_small = 0x7f0b00e1;
    /**
     * This is a dimension ID, 0x7f0b00e2 or 2131427554 in decimal, and not
     * ViewGroup.LayoutParams.MATCH_PARENT, which is -1. Passing the field straight to a layout
     * width would request a size of over two billion pixels, so it must first be resolved through
     * Resources.
     */
    public static final int match_parent = 0x7f0b00e2;
    public static final int menu_item_icon = 0x7f0b00e3;
    public static final int menu_item_row_height = 0x7f0b0043;
    public static final int menu_item_row_width = 0x7f0b00e4;
    public static final int menu_item_state_icon = 0x7f0b00e5;
    public static final int menu_item_textsize = 0x7f0b00e6;
    public static final int menu_popup_offset = 0x7f0b00e7;
    public static final int menu_popup_width = 0x7f0b00e8;
    public static final int nav_button_border_width = 0x7f0b00e9;
    public static final int notification_large_icon_height = 0x7f0b00ea;
    public static final int notification_large_icon_width = 0x7f0b00eb;
    public static final int notification_subtext_size = 0x7f0b00ec;
    public static final int overlay_prompt_button_width = 0x7f0b00ed;
    public static final int overlay_prompt_container_width = 0x7f0b001f;
    public static final int overlay_prompt_content_width = 0x7f0b00ee;
    /**
     * Resource ID integers are meaningful only to Resources and to view APIs that take a resource
     * ID. Adding two of them, or comparing them with pixel counts, mixes handles with sizes and
     * yields no usable length.
     */
    public static final int padding_bottom = 0x7f0b00ef;
    public static final int padding_checkbox = 0x7f0b0044;
    public static final int page_action_button_width = 0x7f0b00f0;
    public static final int page_group_height = 0x7f0b0012;
    public static final int page_row_edge_padding = 0x7f0b00f1;
    public static final int page_row_height = 0x7f0b00f2;
    public static final int panel_article_item_height = 0x7f0b00f3;
    public static final int panel_grid_view_column_width = 0x7f0b0020;
    public static final int panel_grid_view_horizontal_spacing = 0x7f0b00f4;
    public static final int panel_grid_view_outer_spacing = 0x7f0b00f5;
    public static final int panel_grid_view_vertical_spacing = 0x7f0b00f6;
    public static final int pin_item_bootom_margin = 0x7f0b0004;
    public static final int pin_item_height = 0x7f0b0005;
    public static final int pin_item_right_margin = 0x7f0b0006;
    public static final int pin_item_text_size = 0x7f0b0007;
    public static final int pin_title_margin = 0x7f0b0008;
    /**
     * The values behind these IDs may be stated in dp or sp. The Resources methods convert them to
     * pixels with the current display density, and for sp also with the user's font scale. Code
     * that multiplies a returned value by the density again would scale it twice.
     */
    public static final int pinpad_grid_size_long = 0x7f0b00f7;
    public static final int pinpad_grid_size_short = 0x7f0b00f8;
    public static final int pinpad_grid_text_size = 0x7f0b00f9;
    public static final int pinpad_key_size = 0x7f0b00fa;
    public static final int preference_fragment_padding_bottom = 0x7f0b00fb;
    public static final int preference_fragment_padding_side = 0x7f0b00fc;
    public static final int progress_bar_height = 0x7f0b00fd;
    public static final int progress_bar_loading_page_height = 0x7f0b0042;
    public static final int progress_bar_scroll_offset = 0x7f0b00fe;
    public static final int prompt_service_group_padding_size = 0x7f0b00ff;
    public static final int prompt_service_icon_size = 0x7f0b0100;
    public static final int prompt_service_icon_text_padding = 0x7f0b0101;
    public static final int prompt_service_inputs_padding = 0x7f0b0102;
    public static final int prompt_service_left_right_text_with_icon_padding = 0x7f0b0103;
    public static final int prompt_service_top_bottom_text_with_icon_padding = 0x7f0b0104;
    public static final int query_text_size = 0x7f0b0105;
    public static final int reading_list_row_height = 0x7f0b0021;
    public static final int reading_list_row_padding_right = 0x7f0b0022;
    public static final int search_bar_height = 0x7f0b0106;
    public static final int search_bar_padding_right = 0x7f0b0107;
    public static final int search_bar_padding_y = 0x7f0b0108;
    public static final int search_history_drawable_padding = 0x7f0b0109;
    public static final int search_row_height = 0x7f0b010a;
    public static final int search_row_padding = 0x7f0b010b;
    public static final int showcase_small_text_size = 0x7f0b0009;
    public static final int showcase_small_title_size = 0x7f0b000a;
    public static final int side_margin = 0x7f0b0031;
    public static final int site_security_unknown_inset_bottom = 0x7f0b010c;
    public static final int site_security_unknown_inset_top = 0x7f0b010d;
    /**
     * A dimension entry can also hold a bare number with no unit. getDimension keeps its
     * fractional part, while getDimensionPixelSize and getDimensionPixelOffset turn it into a
     * whole number. Values meant as ratios or weights must be read with the float method to keep
     * their precision.
     */
    public static final int split_plane_left_pane_weight = 0x7f0b010e;
    public static final int split_plane_right_pane_weight = 0x7f0b010f;
    public static final int standard_corner_radius = 0x7f0b0110;
    /**
     * Every field is public, so any class in the app can read every ID. Removing a field breaks
     * compilation for every caller that names it, even if no layout still uses the resource.
     */
    public static final int tab_highlight_stroke_width = 0x7f0b0111;
    public static final int tab_history_bg_width = 0x7f0b0112;
    public static final int tab_history_border_padding = 0x7f0b0113;
    public static final int tab_history_combo_margin_left = 0x7f0b0114;
    public static final int tab_history_combo_margin_right = 0x7f0b0115;
    public static final int tab_history_favicon_bg = 0x7f0b0116;
    public static final int tab_history_favicon_border_disabled = 0x7f0b0117;
    public static final int tab_history_favicon_border_enabled = 0x7f0b0118;
    public static final int tab_history_favicon_padding = 0x7f0b0119;
    public static final int tab_history_timeline_height = 0x7f0b011a;
    public static final int tab_history_timeline_width = 0x7f0b011b;
    public static final int tab_history_title_fading_width = 0x7f0b011c;
    public static final int tab_history_title_margin_right = 0x7f0b011d;
    public static final int tab_history_title_text_size = 0x7f0b011e;
    public static final int tab_panel_column_width = 0x7f0b0034;
    public static final int tab_panel_grid_padding = 0x7f0b0013;
    public static final int tab_panel_grid_padding_top = 0x7f0b011f;
    public static final int tab_panel_grid_vspacing = 0x7f0b0120;
    public static final int tab_strip_content_start = 0x7f0b0023;
    public static final int tab_thumbnail_height = 0x7f0b0035;
    public static final int tab_thumbnail_margin = 0x7f0b0121;
    public static final int tab_thumbnail_padding = 0x7f0b0122;
    public static final int tab_thumbnail_width = 0x7f0b0036;
    public static final int tab_title_height = 0x7f0b0123;
    public static final int tab_vertical_padding = 0x7f0b0124;
    /**
     * The IDs from here to the end mostly rise by one per field in name order, for example 0x0125
     * through 0x0132 across the tablet_ entries. The fields placed earlier with low numbers, such
     * as tabs_panel_button_width at 0x0024, break that pattern, so the sequence is not a rule to
     * rely on.
     */
    public static final int tablet_browser_toolbar_menu_item_corner_radius = 0x7f0b0125;
    public static final int tablet_browser_toolbar_menu_item_inset_horizontal = 0x7f0b0126;
    public static final int tablet_browser_toolbar_menu_item_inset_vertical = 0x7f0b0127;
    public static final int tablet_browser_toolbar_menu_item_padding_horizontal = 0x7f0b0128;
    public static final int tablet_browser_toolbar_menu_item_width = 0x7f0b0129;
    public static final int tablet_nav_button_width = 0x7f0b012a;
    public static final int tablet_nav_button_width_half = 0x7f0b012b;
    public static final int tablet_nav_button_width_plus_half = 0x7f0b012c;
    public static final int tablet_tab_panel_divider_vertical_padding = 0x7f0b012d;
    public static final int tablet_tab_strip_button_inset = 0x7f0b012e;
    public static final int tablet_tab_strip_fading_edge_size = 0x7f0b012f;
    public static final int tablet_tab_strip_height = 0x7f0b0130;
    public static final int tablet_tab_strip_item_margin = 0x7f0b0131;
    public static final int tablet_tab_strip_item_width = 0x7f0b0132;
    public static final int tabs_panel_button_width = 0x7f0b0024;
    public static final int tabs_panel_indicator_selected_padding_top = 0x7f0b0025;
    public static final int tabs_panel_indicator_width = 0x7f0b0026;
    public static final int tabs_strip_button_padding = 0x7f0b0133;
    public static final int tabs_strip_button_width = 0x7f0b0134;
    public static final int tabs_strip_height = 0x7f0b0135;
    public static final int tabs_strip_shadow_size = 0x7f0b0136;
    public static final int text_info_size = 0x7f0b000b;
    public static final int text_selection_handle_height = 0x7f0b0137;
    public static final int text_selection_handle_shadow = 0x7f0b0138;
    public static final int text_selection_handle_width = 0x7f0b0139;
    public static final int text_title_size = 0x7f0b000c;
    /**
     * Only the ID is fixed at compile time. The number it resolves to comes from the resource
     * files and can change without any edit to this class.
     */
    public static final int thumbnail_aspect_ratio = 0x7f0b013a;
    public static final int toast_button_corner_radius = 0x7f0b0046;
    public static final int toolbar_height = 0x7f0b013b;
    public static final int toolbar_url_display_textview_margin_left = 0x7f0b013c;
    public static final int validation_message_height = 0x7f0b013d;
    public static final int validation_message_margin_top = 0x7f0b013e;
    public static final int widget_bg_border_offset = 0x7f0b013f;
    public static final int widget_drawable_corner_radius = 0x7f0b0140;
    public static final int widget_header_height = 0x7f0b0141;
    public static final int widget_padding = 0x7f0b0142;
    public static final int widget_text_size = 0x7f0b0143;
    /**
     * Like match_parent, this is a positive dimension ID, 0x7f0b0144, and not
     * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. It must be resolved through Resources
     * before it can act as a size.
     */
    public static final int wrap_content = 0x7f0b0144;
    /**
     * This field holds the highest entry, 0x7f0b0145. The class declares 326 fields, and the range
     * 0x0000 to 0x0145 also spans 326 values.
     */
    public static final int zoomed_view_toolbar_height = 0x7f0b0145;
}
