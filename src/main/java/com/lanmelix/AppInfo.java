package com.lanmelix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The details of one installed app, read from the PackageManager: its label and version.
 */
final class AppInfo implements IAppInfo {

    private final String label;
    private final String versionName;
    private final int versionCode;

    AppInfo(PackageManager packageManager, PackageInfo info) {
        this.label = String.valueOf(packageManager.getApplicationLabel(info.applicationInfo));
        this.versionName = info.versionName;
        this.versionCode = info.versionCode;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("label", label);
        map.put("version_name", versionName);
        map.put("version_code", versionCode);
        return map;
    }
}
