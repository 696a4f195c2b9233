package iPhone.x.launcher.stylish.iphonex.iphone7.iphone8.ios11.ios10themes.wallpaper.iphone5s.iphone6.iphone6s.iphone8plus.apple;

/**
 * 2131427328 is 0x7F0B0000, so arrays use type 0x0B. The twelve fields cover entries 0x00 to 0x0B
 * with no gaps.
 */
public final class R$array {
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
