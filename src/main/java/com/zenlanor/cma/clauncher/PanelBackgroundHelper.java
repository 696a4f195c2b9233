package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the quick settings panel's background and tells its listeners when a new one is set.
 */
public final class PanelBackgroundHelper {

    private static Drawable background;
    private static final Set<PanelBackgroundListener> listeners = new LinkedHashSet<PanelBackgroundListener>();

    private PanelBackgroundHelper() {
    }

    /**
     * The background set last, or null while none is set.
     */
    public static Drawable getBackground(Launcher launcher) {
        return background;
    }

    public static void setBackground(Drawable newBackground) {
        background = newBackground;
        for (PanelBackgroundListener listener : listeners) {
            listener.onPanelBackgroundChanged(newBackground);
        }
    }

    public static void addListener(PanelBackgroundListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PanelBackgroundListener listener) {
        listeners.remove(listener);
    }
}
