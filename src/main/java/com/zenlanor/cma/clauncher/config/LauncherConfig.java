package com.zenlanor.cma.clauncher.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.CmaApplication;

/**
 * The launcher's own settings, kept in the application's shared preferences.
 */
public final class LauncherConfig {

    private static final String PREFS_NAME = "launcher_config";
    private static final String KEY_ANIMATION = "animation_enabled";

    private LauncherConfig() {
    }

    private static SharedPreferences prefs() {
        return CmaApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the launcher animates, such as showing and hiding the quick settings panel; on at
     * first.
     */
    public static boolean isAnimationEnabled() {
        return prefs().getBoolean(KEY_ANIMATION, true);
    }

    public static void setAnimationEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ANIMATION, enabled).commit();
    }
}
