/*
 * Registered with PanelBackgroundHelper, it copies each new background into the panel's field and
 * onto its background view.
 */
package com.zenlanor.cma.clauncher.menu;

import android.graphics.drawable.Drawable;

import com.zenlanor.cma.clauncher.PanelBackgroundListener;

/**
 * Puts each new panel background on the panel's background view.
 */
final class QuickPanelBackgroundObserver implements PanelBackgroundListener {

    private final QuickSettingsPanel panel;

    QuickPanelBackgroundObserver(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPanelBackgroundChanged(Drawable background) {
        // The field is kept in step with the view; a null background clears the view.
        panel.background = background;
        panel.backgroundView.setBackground(background);
    }
}
