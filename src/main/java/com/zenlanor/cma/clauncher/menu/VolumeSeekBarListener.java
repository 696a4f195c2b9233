/*
 * Writes each bar change straight to the music stream through the panel's AudioManager.
 */
package com.zenlanor.cma.clauncher.menu;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the music volume to the volume bar's progress.
 */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final QuickSettingsPanel panel;

    VolumeSeekBarListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used as the volume index unchanged, and flags 0 shows no system volume UI
        // and plays no sound.
        panel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
