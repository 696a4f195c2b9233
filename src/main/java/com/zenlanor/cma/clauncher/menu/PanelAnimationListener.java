package com.zenlanor.cma.clauncher.menu;

import android.view.animation.Animation;

/**
 * Shared by the panel's enter and exit animations: the panel counts as open (show and hide wait)
 * while one runs, and the end of a hide clears its background.
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    private final QuickSettingsPanel panel;

    /** Set when the animation ends a hide. */
    boolean closing;

    PanelAnimationListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.open = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.open = false;
        if (closing) {
            panel.clearBackground();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
