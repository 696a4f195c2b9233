package iPhone.x.launcher.stylish.iphonex.iphone7.iphone8.ios11.ios10themes.wallpaper.iphone5s.iphone6.iphone6s.iphone8plus.apple;

public final class R {
    /**
     * Each value is an Android resource ID of the form 0xPPTTEEEE: a package byte, a type byte and an
     * entry index. 2130968576 is 0x7F040000, so every animation here has package 0x7F and type 0x04.
     * The 59 fields take entries 0x00 to 0x3A in the order they are declared. These are compile-time
     * constants, so javac copies the numbers into every class that reads them. Changing one here
     * without rebuilding those readers leaves them with the old ID.
     */
    public static final class anim {
        public static final int activity_close_enter2 = 2130968576;
        public static final int activity_close_exit2 = 2130968577;
        public static final int activity_close_whatsnew = 2130968578;
        public static final int activity_open_enter2 = 2130968579;
        public static final int activity_open_exit2 = 2130968580;
        public static final int appear_from_bottom = 2130968581;
        public static final int appear_from_top = 2130968582;
        public static final int bottom_push_in = 2130968583;
        public static final int bottom_push_in_layout = 2130968584;
        public static final int custom_menu_bg_fade_in = 2130968585;
        public static final int dialog_enter = 2130968586;
        public static final int dialog_exit = 2130968587;
        public static final int disappear_to_bottom = 2130968588;
        public static final int disappear_to_top = 2130968589;
        public static final int fade_in = 2130968590;
        public static final int fade_in_fast = 2130968591;
        public static final int fade_out = 2130968592;
        public static final int fade_out_fast = 2130968593;
        public static final int fade_out_search_menu_run = 2130968594;
        public static final int folder_hide = 2130968595;
        public static final int folder_icon_show = 2130968596;
        public static final int folder_show = 2130968597;
        public static final int folder_title_hide = 2130968598;
        public static final int folder_title_show = 2130968599;
        public static final int hold = 2130968600;
        public static final int left_in = 2130968601;
        public static final int left_push_in = 2130968602;
        public static final int left_push_in_layout = 2130968603;
        public static final int left_push_translate_in = 2130968604;
        public static final int menu_hide_with_alpha = 2130968605;
        public static final int menuhide = 2130968606;
        public static final int menushow = 2130968607;
        public static final int op_grow_from_top = 2130968608;
        public static final int op_grow_from_topright_to_bottomleft = 2130968609;
        public static final int op_popu_grow_from_bottom = 2130968610;
        public static final int op_popu_grow_from_top = 2130968611;
        public static final int op_popu_shrink_from_bottom = 2130968612;
        public static final int op_popu_shrink_from_top = 2130968613;
        public static final int op_shrink_from_bottom = 2130968614;
        public static final int op_shrink_from_bottomleft_to_topright = 2130968615;
        public static final int paged_view_click_feedback = 2130968616;
        public static final int pop_menu_in = 2130968617;
        public static final int pop_menu_out = 2130968618;
        public static final int right_in = 2130968619;
        public static final int scale_in_celllayout = 2130968620;
        public static final int scale_in_fast = 2130968621;
        public static final int scale_large_thumbnal_anima = 2130968622;
        public static final int scale_out_fast = 2130968623;
        public static final int scale_small_thumbnal_anima = 2130968624;
        public static final int search_bar_top_in = 2130968625;
        public static final int search_bar_top_out = 2130968626;
        public static final int search_refresh_rotate = 2130968627;
        public static final int slide_down = 2130968628;
        public static final int slide_left_uninstall = 2130968629;
        public static final int slide_up = 2130968630;
        public static final int timeweather_skin_slice_back_weather = 2130968631;
        public static final int timeweather_skin_slice_front_weather = 2130968632;
        public static final int wallpaper_preview_loading_anim = 2130968633;
        /**
         * This last entry is 2130968576 + 58, index 0x3A. A new animation must take the next
         * unused index so that no two names share an ID.
         */
        public static final int weather_detail_loading_rotate = 2130968634;
    }

    /**
     * 2131427328 is 0x7F0B0000, so arrays use type 0x0B. The twelve fields cover entries 0x00 to 0x0B
     * with no gaps.
     */
    public static final class array {
        public static final int all_app_sort = 2131427328;
        public static final int effects_settings_list = 2131427329;
        public static final int effects_settings_value = 2131427330;
        public static final int greet_evening = 2131427331;
        public static final int greet_morning = 2131427332;
        public static final int keyguard_emergency_settings = 2131427333;
        public static final int live_wapaper_fragment_name = 2131427334;
        public static final int pic_wapaper_fragment_name = 2131427335;
        public static final int ringtone_fragment_names = 2131427336;
        public static final int sidebar_list = 2131427337;
        public static final int workspace_row_setting_list = 2131427338;
        public static final int workspace_row_setting_value = 2131427339;
    }

    /**
     * 2130771968 is 0x7F010000, so attributes use type 0x01. The 160 fields cover every entry from 0
     * to 159 exactly once, but the order they are declared in does not follow ID order. Code must
     * refer to these by name. Assuming that neighbouring fields have consecutive IDs, or walking them
     * by position, picks the wrong attribute.
     */
    public static final class attr {
        /**
         * adSize starts at entry 5. Entries 0 to 4 belong to the five fields declared at the end
         * of this class.
         */
        public static final int adSize = 2130771973;
        public static final int adSizes = 2130771974;
        public static final int adUnitId = 2130771975;
        public static final int maxAppCellCountX = 2130771976;
        public static final int maxAppCellCountY = 2130771977;
        public static final int widgetCellWidthGap = 2130771978;
        public static final int widgetCellHeightGap = 2130771979;
        public static final int widgetCountX = 2130771980;
        public static final int widgetCountY = 2130771981;
        public static final int clingFocusedX = 2130771982;
        public static final int clingFocusedY = 2130771983;
        public static final int roundColor = 2130771984;
        public static final int roundProgressColor = 2130771985;
        public static final int roundWidth = 2130771986;
        public static final int textColor = 2130771987;
        public static final int textSize = 2130771988;
        public static final int max = 2130771989;
        public static final int textIsDisplayable = 2130771990;
        public static final int style = 2130771991;
        public static final int cellWidth = 2130771992;
        public static final int cellHeight = 2130771993;
        public static final int widthGap = 2130771994;
        public static final int heightGap = 2130771995;
        public static final int maxGap = 2130771996;
        public static final int enableCrosshairs = 2130771997;
        public static final int ci_radius = 2130771998;
        public static final int ci_margin = 2130771999;
        public static final int ci_background = 2130772000;
        public static final int ci_selected_background = 2130772001;
        public static final int ci_gravity = 2130772002;
        public static final int ci_mode = 2130772003;
        public static final int drawIdentifier = 2130772004;
        public static final int mode = 2130772005;
        public static final int isLast = 2130772006;
        public static final int headIcon = 2130772007;
        public static final int className = 2130772008;
        public static final int packageName = 2130772009;
        public static final int container = 2130772010;
        public static final int screen = 2130772011;
        public static final int x = 2130772012;
        public static final int y = 2130772013;
        public static final int spanX = 2130772014;
        public static final int spanY = 2130772015;
        public static final int icon = 2130772016;
        public static final int title = 2130772017;
        public static final int uri = 2130772018;
        public static final int keycode = 2130772019;
        public static final int checkLaunch = 2130772020;
        public static final int nativeTitle = 2130772021;
        public static final int goal = 2130772022;
        public static final int version = 2130772023;
        public static final int folderType = 2130772024;
        public static final int sourceImageViewId = 2130772025;
        public static final int imageAspectRatioAdjust = 2130772026;
        public static final int imageAspectRatio = 2130772027;
        public static final int circleCrop = 2130772028;
        public static final int pageLayoutWidthGap = 2130772029;
        public static final int pageLayoutHeightGap = 2130772030;
        public static final int pageLayoutPaddingTop = 2130772031;
        public static final int pageLayoutPaddingBottom = 2130772032;
        public static final int pageLayoutPaddingLeft = 2130772033;
        public static final int pageLayoutPaddingRight = 2130772034;
        public static final int pageSpacing = 2130772035;
        public static final int scrollIndicatorPaddingLeft = 2130772036;
        public static final int scrollIndicatorPaddingRight = 2130772037;
        public static final int blurColor = 2130772038;
        public static final int outlineColor = 2130772039;
        public static final int pstsIndicatorColor = 2130772040;
        public static final int pstsUnderlineColor = 2130772041;
        public static final int pstsDividerColor = 2130772042;
        public static final int pstsIndicatorHeight = 2130772043;
        public static final int pstsUnderlineHeight = 2130772044;
        public static final int pstsDividerPadding = 2130772045;
        public static final int pstsTabPaddingLeftRight = 2130772046;
        public static final int pstsScrollOffset = 2130772047;
        public static final int pstsTabBackground = 2130772048;
        public static final int pstsShouldExpand = 2130772049;
        public static final int pstsTextAllCaps = 2130772050;
        public static final int layoutManager = 2130772051;
        public static final int spanCount = 2130772052;
        public static final int reverseLayout = 2130772053;
        public static final int stackFromEnd = 2130772054;
        public static final int rippleColor = 2130772055;
        public static final int alphaFactor = 2130772056;
        public static final int hover = 2130772057;
        public static final int riv_corner_radius = 2130772058;
        public static final int riv_corner_radius_top_left = 2130772059;
        public static final int riv_corner_radius_top_right = 2130772060;
        public static final int riv_corner_radius_bottom_left = 2130772061;
        public static final int riv_corner_radius_bottom_right = 2130772062;
        public static final int riv_border_width = 2130772063;
        public static final int riv_border_color = 2130772064;
        public static final int riv_mutate_background = 2130772065;
        public static final int riv_oval = 2130772066;
        public static final int riv_tile_mode = 2130772067;
        public static final int riv_tile_mode_x = 2130772068;
        public static final int riv_tile_mode_y = 2130772069;
        public static final int buttonSize = 2130772070;
        public static final int colorScheme = 2130772071;
        public static final int scopeUris = 2130772072;
        public static final int bottomSize = 2130772073;
        public static final int hideDistance = 2130772074;
        public static final int mode_type = 2130772075;
        public static final int viewAbove = 2130772076;
        public static final int viewBehind = 2130772077;
        /**
         * touchModeAbove and touchModeBehind hold entries 113 and 114. behindOffset, behindWidth
         * and behindScrollScale, declared after them, hold 110 to 112. This is the one place in
         * the middle of the list where declaration order and ID order differ.
         */
        public static final int touchModeAbove = 2130772081;
        public static final int touchModeBehind = 2130772082;
        /**
         * behindOffset is entry 110 and continues the run that viewBehind ends at 109.
         */
        public static final int behindOffset = 2130772078;
        public static final int behindWidth = 2130772079;
        public static final int behindScrollScale = 2130772080;
        /**
         * shadowDrawable resumes at entry 115, right after touchModeBehind. From here to
         * com_facebook_is_cropped (159) the IDs rise by one per line again.
         */
        public static final int shadowDrawable = 2130772083;
        public static final int shadowWidth = 2130772084;
        public static final int fadeEnabled = 2130772085;
        public static final int fadeDegree = 2130772086;
        public static final int selectorEnabled = 2130772087;
        public static final int selectorDrawable = 2130772088;
        public static final int strokeColor = 2130772089;
        public static final int strokeTextColor = 2130772090;
        public static final int strokeWidth = 2130772091;
        public static final int smallmode = 2130772092;
        public static final int swipeOpenOnLongPress = 2130772093;
        public static final int swipeAnimationTime = 2130772094;
        public static final int swipeOffsetLeft = 2130772095;
        public static final int swipeOffsetRight = 2130772096;
        public static final int swipeCloseAllItemsWhenMoveList = 2130772097;
        public static final int swipeFrontView = 2130772098;
        public static final int swipeBackView = 2130772099;
        public static final int swipeMode = 2130772100;
        public static final int swipeActionLeft = 2130772101;
        public static final int swipeActionRight = 2130772102;
        public static final int swipeDrawableChecked = 2130772103;
        public static final int swipeDrawableUnchecked = 2130772104;
        public static final int scale = 2130772105;
        public static final int mark = 2130772106;
        public static final int vpiCirclePageIndicatorStyle = 2130772107;
        public static final int vpiIconPageIndicatorStyle = 2130772108;
        public static final int vpiLinePageIndicatorStyle = 2130772109;
        public static final int vpiTitlePageIndicatorStyle = 2130772110;
        public static final int vpiTabPageIndicatorStyle = 2130772111;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772112;
        public static final int defaultScreen = 2130772113;
        public static final int cellCountX = 2130772114;
        public static final int cellCountY = 2130772115;
        public static final int com_facebook_foreground_color = 2130772116;
        public static final int com_facebook_object_id = 2130772117;
        public static final int com_facebook_object_type = 2130772118;
        public static final int com_facebook_style = 2130772119;
        public static final int com_facebook_auxiliary_view_position = 2130772120;
        public static final int com_facebook_horizontal_alignment = 2130772121;
        public static final int com_facebook_confirm_logout = 2130772122;
        public static final int com_facebook_login_text = 2130772123;
        public static final int com_facebook_logout_text = 2130772124;
        public static final int com_facebook_tooltip_mode = 2130772125;
        public static final int com_facebook_preset_size = 2130772126;
        public static final int com_facebook_is_cropped = 2130772127;
        /**
         * These five are declared last but hold the lowest attribute IDs, 2130771968 to 2130771972
         * (entries 0 to 4). A new attribute cannot reuse any of these indexes.
         */
        public static final int buttonBarButtonStyle = 2130771968;
        public static final int buttonBarStyle = 2130771969;
        public static final int dialogtextStyle = 2130771970;
        public static final int dialogtitleStyle = 2130771971;
        public static final int direction = 2130771972;
    }

    /**
     * 2131361792 is 0x7F0A0000, so booleans use type 0x0A, with entries 0 to 4.
     */
    public static final class bool {
        public static final int config_workspaceFadeAdjacentScreens = 2131361792;
        public static final int config_hardwareAccelerated = 2131361793;
        public static final int config_largeHeap = 2131361794;
        public static final int ga_autoActivityTracking = 2131361795;
        public static final int ga_reportUncaughtExceptions = 2131361796;
    }
}
