/*
 * Each progress change writes both the system brightness setting and the launcher window's
 * brightness through the panel.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.SeekBar;

/**
 * Sets the system's screen brightness and the launcher window's to the brightness bar's progress.
 */
final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final QuickSettingsPanel panel;

    BrightnessSeekBarListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set in code also changes the system setting.
        QuickSettingsPanel.setScreenBrightness(panel.contentResolver, progress);
        panel.applyBrightness(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
