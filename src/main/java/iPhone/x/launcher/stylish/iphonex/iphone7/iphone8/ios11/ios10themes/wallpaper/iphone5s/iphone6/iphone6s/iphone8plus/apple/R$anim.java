package iPhone.x.launcher.stylish.iphonex.iphone7.iphone8.ios11.ios10themes.wallpaper.iphone5s.iphone6.iphone6s.iphone8plus.apple;

/**
 * Each value is an Android resource ID of the form 0xPPTTEEEE: a package byte, a type byte and an
 * entry index. 2130968576 is 0x7F040000, so every animation here has package 0x7F and type 0x04.
 * The 59 fields take entries 0x00 to 0x3A in the order they are declared. These are compile-time
 * constants, so javac copies the numbers into every class that reads them. Changing one here
 * without rebuilding those readers leaves them with the old ID.
 */
public final class R$anim {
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
