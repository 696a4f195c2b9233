/*
 * Shows the new-features tip as a long toast, with the panel's launcher as the Context; as a
 * Runnable it can be posted to run later.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.R;

/**
 * Shows the tip on the launcher's new features.
 */
final class FeaturePopupTask implements Runnable {

    private final QuickSettingsPanel panel;

    FeaturePopupTask(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ToastUtils.show(panel.launcher, R.string.new_features_tip, Toast.LENGTH_LONG);
    }
}
