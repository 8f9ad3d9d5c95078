/*
 * Maps the names of integer resources to the IDs that Resources.getInteger accepts, and that call
 * returns the configured int at run time. All 30 values start with 0x7f0d, and their entries run
 * from 0x7f0d0000 to 0x7f0d001d. ID order does not follow name order: number_of_top_sites_cols is
 * 0x7f0d0000 while abc_config_activityDefaultDur is 0x7f0d000c.
 */
package com.syviria.mobikid;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0d000c;
    public static final int abc_config_activityShortDur = 0x7f0d000d;
    public static final int abc_max_action_buttons = 0x7f0d0006;
    /**
     * bottom, gravity and top are resource IDs, not android.view.Gravity constants. Passing one
     * straight to setGravity would apply the ID's bits instead of the value that getInteger
     * resolves.
     */
    public static final int bottom = 0x7f0d000e;
    public static final int bottom_sheet_slide_duration = 0x7f0d000f;
    public static final int cancel_button_image_alpha = 0x7f0d0010;
    public static final int cells = 0x7f0d0002;
    public static final int design_snackbar_text_max_lines = 0x7f0d0009;
    public static final int google_play_services_version = 0x7f0d0011;
    public static final int gravity = 0x7f0d0012;
    public static final int grid_size = 0x7f0d0007;
    public static final int launcher23_config_allAppsBatchLoadDelay = 0x7f0d0013;
    public static final int launcher23_config_allAppsBatchSize = 0x7f0d0014;
    public static final int launcher23_config_allAppsFadeInTime = 0x7f0d0015;
    public static final int launcher23_config_allAppsFadeOutTime = 0x7f0d0016;
    public static final int launcher23_hostset_weight = 0x7f0d0017;
    public static final int launcher23_screen_hotseat_width = 0x7f0d000a;
    public static final int launcher_hotseats = 0x7f0d0008;
    public static final int max_icon_grid_columns = 0x7f0d0018;
    public static final int max_saved_suggestions = 0x7f0d0019;
    public static final int max_search_suggestions = 0x7f0d001a;
    public static final int mobi_max_saved_suggestions = 0x7f0d0003;
    public static final int mobi_max_search_suggestions = 0x7f0d0004;
    public static final int number_of_inline_share_devices = 0x7f0d0005;
    public static final int number_of_top_sites = 0x7f0d000b;
    public static final int number_of_top_sites_cols = 0x7f0d0000;
    public static final int panel_icon_grid_view_columns = 0x7f0d0001;
    public static final int preference_fragment_scrollbarStyle = 0x7f0d001b;
    public static final int status_bar_notification_info_maxnum = 0x7f0d001c;
    public static final int top = 0x7f0d001d;
}
