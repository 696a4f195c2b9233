package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

/**
 * Told by PanelBackgroundHelper when a new quick settings panel background is set.
 */
public interface PanelBackgroundListener {

    void onPanelBackgroundChanged(Drawable background);
}
