package com.zenlanor.cma.clauncher.menu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the touches that land on the panel itself, so they don't reach the desktop behind it.
 */
final class PanelTouchListener implements View.OnTouchListener {

    PanelTouchListener(QuickSettingsPanel panel) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
