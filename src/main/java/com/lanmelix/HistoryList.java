package com.lanmelix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a request task keeps: the records of the installed apps, which it sends as its cached
 * params, and the server's answer to it.
 */
final class HistoryList extends ArrayList<AppRecord> {

    /** The server's answer; it is serialized through its json. */
    ConfigSection config;

    /**
     * Records each installed app: by its first install time while it was never updated, else by
     * its last update time.
     */
    HistoryList(PackageManager packageManager) {
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            boolean updated = info.lastUpdateTime > info.firstInstallTime;
            add(new AppRecord(info.packageName, updated ? RecordKind.KIND_TWO : RecordKind.KIND_ONE,
                    updated ? info.lastUpdateTime : info.firstInstallTime, new AppInfo(packageManager, info)));
        }
    }

    /**
     * The records as maps, as a request sends them.
     */
    List<Map<String, Object>> toMaps() {
        List<Map<String, Object>> maps = new ArrayList<>(size());
        for (AppRecord record : this) {
            maps.add(record.toMap());
        }
        return maps;
    }
}
