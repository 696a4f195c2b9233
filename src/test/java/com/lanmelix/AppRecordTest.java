/*
 * Robolectric tests of app records. Packages installed in the shadow package manager must appear
 * in a HistoryList built from it, each record's map must hold its AppInfo map plus two more
 * entries, and the list must survive a Serializer round trip. A second test builds one record of
 * each RecordKind and checks that each files its timestamp under its own key.
 */
package com.lanmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnofen.core.util.Serializer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRecordTest {

    private static PackageInfo install(PackageManager pm, String name, long installed, long updated) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // The version name is built from the package name, e.g. org.sample.notes-2.1, so the test
        // can look for it among the info values.
        info.versionName = name + "-2.1";
        info.firstInstallTime = installed;
        info.lastUpdateTime = updated;
        shadowOf(pm).installPackage(info);
        return info;
    }

    /**
     * Finds a record by scanning its map's values for the package name; it returns null when none
     * matches, and the callers' asserts then throw.
     */
    private static Map<String, Object> recordOf(HistoryList list, String name) {
        for (AppRecord record : list) {
            if (record.toMap().containsValue(name)) {
                return record.toMap();
            }
        }
        return null;
    }

    @Test
    public void recordsOfInstalledAppsHoldTheirInfoAndRoundTrip() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo notes = install(pm, "org.sample.notes", 1000L, 1000L);
        install(pm, "org.sample.maps", 1000L, 5000L);
        HistoryList list = new HistoryList(pm);

        Map<String, Object> map = recordOf(list, "org.sample.notes");
        Map<String, Object> info = new AppInfo(pm, notes).toMap();
        assertTrue(map.entrySet().containsAll(info.entrySet()));
        assertTrue(info.containsValue("org.sample.notes-2.1"));
        assertTrue(map.containsValue(1000L));
        // The record's map must have exactly two entries beyond the app info's.
        assertEquals(info.size() + 2, map.size());
        Map<String, Object> updated = recordOf(list, "org.sample.maps");
        // maps was installed at 1000 and updated at 5000, so its record must hold the update time
        // and not the install time.
        assertTrue(updated.containsValue(5000L) && !updated.containsValue(1000L));

        Serializer<HistoryList> serializer = new Serializer<>();
        HistoryList back = serializer.deserialize(serializer.serialize(list));
        assertEquals(list.toMaps(), back.toMaps());
    }

    @Test
    public void eachKindFilesTheTimestampUnderItsOwnKey() {
        Set<String> keys = new HashSet<>();
        for (RecordKind kind : RecordKind.values()) {
            Map<String, Object> map = new AppRecord("p", kind, 42L, null).toMap();
            // Drops the package-name value, which should leave only that kind's timestamp entry.
            map.values().remove("p");
            assertEquals(1, map.size());
            assertEquals(42L, map.values().iterator().next());
            keys.addAll(map.keySet());
        }
        // Across all kinds the timestamps land under exactly three distinct keys.
        assertEquals(3, keys.size());
    }
}
