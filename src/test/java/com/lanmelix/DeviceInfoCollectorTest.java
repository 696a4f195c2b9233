package com.lanmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.util.SdkContextSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new run of the SDK: the singleton and the ad-id service start afresh. */
    @Before
    @After
    public void fresh() throws Exception {
        Field instance = DeviceInfoCollector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdvertisingIdClient.setAdvertisingIdInfo(null);
    }

    private static HashMap info(Context context, int mode) throws Exception {
        return new ProfileStore(context, "key-1", mode, null).readyCollector().buildInfoMap();
    }

    private static String uuid(HashMap map) {
        for (Object value : map.values()) {
            if (String.valueOf(value).matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}")) {
                return (String) value;
            }
        }
        return null;
    }

    @Test
    public void buildInfoMapGivesTheDeviceInfo() throws Exception {
        assertThrows(IllegalAccessException.class, () -> DeviceInfoCollector.getInstance().buildInfoMap());
        DeviceInfoCollector.getInstance().setContext(new SdkContextSource(app));
        assertThrows(IllegalAccessException.class, () -> DeviceInfoCollector.getInstance().buildInfoMap());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AdvertisingIdClient.setAdvertisingIdInfo(new AdvertisingIdClient.Info("ad-7", false));
        long before = System.currentTimeMillis();
        HashMap map = info(app, 1);
        Collection<Object> values = map.values();
        assertTrue(values.containsAll(Arrays.asList(app.getPackageName(), Build.VERSION.RELEASE, Build.MODEL,
                "key-1", DeviceInfoCollector.getPlatformName(), "ad-7")));
        assertTrue(values.stream().anyMatch(v -> String.valueOf(v).matches("[0-9a-f]{64}")));
        assertTrue(values.stream().anyMatch(v -> v instanceof Long && (Long) v >= before));
        // the mode, its flag and the ad-id flag
        assertEquals(3, Collections.frequency(values, 1));
        fresh();
        assertEquals(uuid(map), uuid(info(app, 1)));
    }

    @Test
    public void adIdAndModeFlagFollowTheirRules() throws Exception {
        HashMap none = info(app, 2);
        assertTrue(none.containsValue(0) && !none.containsValue(1));
        AdvertisingIdClient.setAdvertisingIdInfo(new AdvertisingIdClient.Info("ad-7", true));
        HashMap limited = info(app, 2);
        assertEquals(none.size() + 1, limited.size());
        assertFalse(limited.containsValue("ad-7"));
        AdvertisingIdClient.setAdvertisingIdInfo(new AdvertisingIdClient.Info(null, false));
        assertEquals(none.size() + 1, info(app, 2).size());
    }

    @Test
    public void uuidIsTakenOverFromTheOldPreferencesFile() throws Exception {
        List<String> names = new ArrayList<>();
        Context recording = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                names.add(name);
                return super.getSharedPreferences(name, mode);
            }
        };
        info(recording, 0);
        names.removeAll(Collections.singleton(ProfileStore.PREFS_NAME));
        SharedPreferences mine = app.getSharedPreferences(ProfileStore.PREFS_NAME, 0);
        String key = new Cipher("key-1").decrypt(mine.getAll().keySet().iterator().next());
        mine.edit().clear().commit();
        SharedPreferences old = app.getSharedPreferences(names.get(0), 0);
        String left = UUID.randomUUID().toString();
        old.edit().putString(key, left).commit();

        fresh();
        assertEquals(left, uuid(info(app, 0)));
        assertFalse(old.contains(key));
        fresh();
        assertEquals(left, uuid(info(app, 0)));
    }
}
