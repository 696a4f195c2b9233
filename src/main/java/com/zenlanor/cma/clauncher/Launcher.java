package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanmelix.Sdk;
import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.config.LauncherConfig;
import com.zenlanor.cma.clauncher.menu.PanelCallback;
import com.zenlanor.cma.clauncher.menu.QuickSettingsPanel;

import java.util.List;

/**
 * The launcher's home screen: the desktop, and the quick settings panel that a swipe up from the
 * bottom edge opens.
 */
public class Launcher extends Activity implements PanelCallback {

    private static final String TAG = "Launcher";

    /** Height of the bottom edge, in dp, where a swipe up opens the panel. */
    private static final int SWIPE_EDGE_DP = 32;

    private QuickSettingsPanel quickPanel;
    private View desktop;
    /** Where a touch that started on the bottom edge went down, or -1. */
    private float swipeStartY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        desktop = findViewById(R.id.desktop);
        quickPanel = new QuickSettingsPanel(this, this);
        quickPanel.setupViews();
        if (savedInstanceState == null) {
            Sdk.start(getApplicationContext(), getString(R.string.sdk_app_key),
                    getResources().getInteger(R.integer.sdk_mode), CmaSettings.getInstance().getSdkServerUrl());
        }
    }

    /**
     * Coming back with the panel showing brings its toggles to what changed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (quickPanel.isVisible()) {
            prepareQuickPanel();
        }
    }

    /**
     * The first open ends when the launcher first leaves the screen; closes of the panel are
     * counted from then on.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CmaSettings.getInstance().setNotFirstOpen(true);
    }

    /**
     * While the panel shows, a gesture's first touch goes to it first; otherwise a swipe up that
     * starts on the bottom edge opens it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (quickPanel.isVisible()) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && quickPanel.handleOutsideTouch(event)
                    || super.dispatchTouchEvent(event);
        }
        int edge = (int) (SWIPE_EDGE_DP * getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int height = getWindow().getDecorView().getHeight();
                swipeStartY = event.getRawY() >= height - edge ? event.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (swipeStartY >= 0 && swipeStartY - event.getRawY() > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    swipeStartY = -1;
                    quickPanel.show(LauncherConfig.isAnimationEnabled());
                    return true;
                }
                break;
            default:
                swipeStartY = -1;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Back closes the panel; the home screen itself stays.
     */
    @Override
    public void onBackPressed() {
        if (quickPanel.isVisible()) {
            quickPanel.onPanelClosed();
        }
    }

    /**
     * Runs before the panel shows: hides the desktop behind it and brings the toggles and the
     * brightness bar to the device's live state.
     */
    public void prepareQuickPanel() {
        desktop.setVisibility(View.GONE);
        quickPanel.refreshAirMode();
        quickPanel.refreshMobile();
        quickPanel.refreshWifi();
        quickPanel.refreshBluetooth();
        quickPanel.refreshDataToggle();
        quickPanel.refreshBrightness();
    }

    public void onQuickPanelHidden() {
        desktop.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the current wallpaper as the panel background; PanelBackgroundHelper's listeners
     * show it.
     */
    public void loadWallpaper() {
        try {
            PanelBackgroundHelper.setBackground(WallpaperManager.getInstance(this).getDrawable());
        } catch (RuntimeException e) {
            // a device that doesn't let this app read the wallpaper
            Log.w(TAG, "wallpaper unavailable", e);
        }
    }

    /**
     * Starts intent; tag is the item it was started for. An activity that can't be started gives
     * a toast.
     */
    public void startActivitySafely(Intent intent, Object tag) {
        DeviceUtils.startActivitySafely(this, intent);
    }

    /**
     * Lists the installed launchable apps; a tap starts one.
     */
    public void openCatalog() {
        final PackageManager pm = getPackageManager();
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(this).setTitle(R.string.catalog)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityInfo app = apps.get(which).activityInfo;
                        Intent intent = new Intent(main).setClassName(app.packageName, app.name)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivitySafely(intent, app);
                    }
                }).show();
    }
}
