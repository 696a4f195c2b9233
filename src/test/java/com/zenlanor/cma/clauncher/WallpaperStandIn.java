package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper under Robolectric: Robolectric 4.18.1's own shadow of
 * WallpaperManager names an API 36 class and can't load at sdk 35. The wallpaper is a plain
 * colour.
 */
@Implements(WallpaperManager.class)
public class WallpaperStandIn {

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(0xff3a6ea5);
    }
}
