package iPhone.x.launcher.stylish.iphonex.iphone7.iphone8.ios11.ios10themes.wallpaper.iphone5s.iphone6.iphone6s.iphone8plus.apple;

/**
 * 2131361792 is 0x7F0A0000, so booleans use type 0x0A, with entries 0 to 4.
 */
public final class R$bool {
        public static final int config_workspaceFadeAdjacentScreens = 2131361792;
        public static final int config_hardwareAccelerated = 2131361793;
        public static final int config_largeHeap = 2131361794;
        public static final int ga_autoActivityTracking = 2131361795;
        public static final int ga_reportUncaughtExceptions = 2131361796;
    }
