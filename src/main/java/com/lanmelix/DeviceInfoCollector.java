/*
 * Gathers device and app details into one map, held by a single shared instance. Callers must set
 * a context source and an app key, and normally a storage, before buildInfoMap runs; without the
 * key or the context it throws IllegalAccessException. Every map key, and most other literal text,
 * is rebuilt at run time by decode from the shared byte table. The Android id and the install UUID
 * are computed once and kept in fields, while the package name, the root check and the advertising
 * data are fetched again on each build.
 */
package com.lanmelix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.logging.ReflectiveLogger;
import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.storage.SharedPrefsStore;
import com.selnofen.core.util.SdkContext;
import com.selnofen.core.util.SdkContextSource;
import com.selnofen.core.util.StringHasher;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * The one instance keeps its cached ids, mode, key and collaborators across calls, so later builds
 * reuse the id and UUID from the first call.
 */
final class DeviceInfoCollector {
    /**
     * Every decoded string comes from runs of this table, and single entries are also read as
     * lengths, seeds or offsets, so changing one byte can alter several unrelated strings.
     */
    private static final byte[] STRING_TABLE = {58, -81, 75, -70, -8, 4, -3, 13, -10, 60, -75, 20, -9, -7, 61, -15, 8, -16, 1, 4,
            3, 52, -55, -14, -1, -8, 13, -11, -8, 68, -23, -46, -1, -8, 13, -21, 2, -25, -2, -1, 66, -86, 3, 77, -82,
            -4, 1, -9, 11, 3, -3, 67, -69, -14, -1, -8, 13, -21, 2, 82, -67, -15, 8, 66, -85, 2, -8, 1, 13, -4, 67, -75,
            3, 66, -72, -5, -11, -3, -3, 0, -17, 49, -37, -20, 15, -15, -4, 9, -12, 8, -7, 5, 28, -29, 58, -3, 7, -15,
            11, -73, 0, -17, 82, -67, -5, -20, 43, -29, 40, 19, -80, 69, -69, -3, -6, 35, -40, -1, 45, -43, 11, -3, -12,
            5, 41, 19, -80, 10, 3, -6, -5, 3, -7, 3, -7, 3, -5, -3, 0, -17, 46, -35, -19, 11, 4, -4, 14, -27, 3, -10,
            -6, 14, 26, -29, 58, -3, 7, -15, 11, -73, 0, -11, 7, -15, 15, -21, 13, 67, -80, 7, -20, 85, -70, -7, 3, 11,
            -16, -3, 3, -5, 11, 20, -31, 6, 30, -35, -19, 11, 4, -4, 14, -27, 3, -10, -6, 14, 26, -29, 58, -3, 7, -15,
            11, -84, 11, -16, -3, 3, -5, 11, 67, -77, 4, -22, 87, -72, -14, 1, 0, 75, -80, -3, -7, 82, -85, 12, 0, -20,
            1, 11, 67, -82, -4, 11, -3, 54, -56, -7, 3, 40, 19, -80, -43, 2, -1, 76, -84, 11, -13, -1, -5, -4, 0, -17,
            47, -46, -1, -8, 13, -11, -8, 32, -21, -16, 2, 1, -12, 15, -15, -55, 1, -21, 17, 48, -63, -5, 10, 0, -13,
            59, -53, -9, -7, 61, -4, 9, -3, -9, -70, 15, -9, -7, 61, 10, 3, 40, -3, -4, -43, 2, -1, 26, -21, -13, -1,
            -5, -4, 34, -36, 11, -3, -15, -1, 15, -6, -70, -8, 4, -3, 13, -10, 60, -53, -9, -7, 61, 11, -16, -3, 3, -5,
            11, 20, -31, 6, 30, -35, -19, 11, 4, -4, 14, -27, 3, -10, -6, 14, 26, -29, 58, -3, 7, -15, 11, -84, 11, -16,
            -3, 3, -5, 11, 67, -77, 4, -22, 87, -72, -14, 1, 0, 75, -85, 12, 0, -20, 1, 11, 67, -82, -4, 11, -3, 54,
            -56, -7, 3, 40, 19, -80, -55, 1, -21, 17, 48, -63, -5, 10, 0, -13, 59, -75, 20, -9, -7, 61, -55, 1, -21, 17,
            48, -63, -5, 10, 0, -13, 59, 0, -17, 49, -37, -20, 15, -15, -4, 9, -12, 8, -7, 5, 28, -29, 58, -3, 7, -15,
            11, -71, -15, -2, 1, -5, 66, -47, 8, -16, 1, 4, 3, -70, -8, 4, -3, 13, -10, 60, -53, -9, -7, 61, -57, 3,
            -10, -5, -9, 16, -7, -1, 52, -5, -20, -3, -6, -21, -3, -19, 11, 4, -4, 14, -27, 3, -10, -6, 14, 26, -29, 0,
            -17, 46, -35, -19, 11, 4, -4, 14, -27, 3, -10, -6, 14, 26, -29, 58, -3, 7, -15, 11, -70, -7, 3, 40, 19, -80,
            3, 2, -9, 11, -14, 6, -70, -8, 4, -3, 13, -10, 60, -70, 13, 51, -75, 20, -9, -7, 61, 0, -17, 34, -19, -4,
            -10, 8, -8, 0, 21, -21, -14, 6, 1, -13, -15, 8, -16, 1, 4, 3, 3, -12, 3, -1, 18, -10, -8, -9, -7, 3, -1};
    /**
     * Combined with masks to form decode offsets: 164 | 0x4b = 239, 164 | 8 = 172, and 164 & 0x3c0
     * = 0; it is not final, so changing it moves every such offset.
     */
    private static int decodeBase = 164;
    private static DeviceInfoCollector instance ;

    private String androidId = null;
    private String appKey;
    private String uuid = null;
    private SharedPrefsStore storage;
    /**
     * Written into the map as is, and compared with 1 to choose the flag value passed to
     * ParamBuilder.
     */
    private int mode = 0;
    private ParamBuilder paramBuilder;
    private SdkContext contextSource;

    static {
        // constructed only for its side effects
        new ReflectiveLogger();
    }

    private DeviceInfoCollector() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    static synchronized DeviceInfoCollector getInstance() {
        return instance == null? DeviceInfoCollector.instance = new DeviceInfoCollector(): instance;
    }

    /**
     * Null is rejected before any field changes; a non-null source replaces both the context
     * source and the ParamBuilder built on it, so the two always match.
     */
    final void setContext(SdkContextSource source) {
        if(source == null) {
            throw new NullPointerException();
        } else {
            this.contextSource = source;
            this.paramBuilder = new ParamBuilder(source);
        }
    }

    /**
     * Finds a class and a no-argument method by decoded names, invokes the method on the
     * application context, and casts the result to String; it is called on each build and not
     * cached.
     */
    private String getPackageName() {
        Context applicationContext = this.contextSource.getContext().getApplicationContext();

        try {
            return (String)Class.forName(decode(STRING_TABLE[225], (byte)-STRING_TABLE[213], (byte)(STRING_TABLE[528] - 1)))
                    .getMethod(decode(531, STRING_TABLE[7], (byte)-STRING_TABLE[236]), (Class[])null)
                    .invoke(applicationContext, (Object[])null);
        } catch (Throwable e) {
            // rethrows the exception raised by the reflected call itself
            throw rethrow(e.getCause());
        }
    }

    protected static String getPlatformName() {
        // The same table byte serves as both the last index and the seed of the decoded name.
        byte length = STRING_TABLE[36];
        return decode(544, length, length);
    }

    /**
     * Needs setStorage first. On the first call it reads the UUID from storage; if it is absent
     * there, it moves a value from the separate preferences file or creates a new one, then writes
     * it back so that later starts find it in storage.
     */
    private String getUuid() {
        if(this.uuid == null) {
            this.uuid = this.storage.getString(decode(470, STRING_TABLE[7], (byte)-STRING_TABLE[280]), null);
            if(this.uuid == null) {
                String key = decode(470, STRING_TABLE[7], (byte)-STRING_TABLE[280]);
                decode(295, STRING_TABLE[146], (byte)-STRING_TABLE[147]);
                SharedPreferences prefs = this.contextSource.getContext()
                        .getSharedPreferences(decode(295, STRING_TABLE[146], (byte)-STRING_TABLE[147]), Context.MODE_PRIVATE);
                String storedUuid;
                // Takes over an id left in the separate preferences file and removes it there
                if(!prefs.contains(key)) {
                    decode((short)(decodeBase | 0x4b), STRING_TABLE[127], (byte)-STRING_TABLE[147]);
                    // When the plain key is missing, the same preferences are read again through a
                    // SharedPrefsStore with a Cipher built from a decoded string, and any value
                    // found is removed from there.
                    Cipher cipher = new Cipher(decode((short)(decodeBase | 0x4b), STRING_TABLE[127], (byte)-STRING_TABLE[147]));
                    SharedPrefsStore oldStore = new SharedPrefsStore(prefs, cipher);
                    storedUuid = oldStore.getString(key, null);
                    if(storedUuid != null) {
                        decode(323, (byte)-STRING_TABLE[274], STRING_TABLE[51]);
                        oldStore.remove(key);
                    }
                } else {
                    // A plain entry is read and then deleted with commit, which writes
                    // synchronously before the migration goes on.
                    storedUuid = prefs.getString(key, null);
                    if(storedUuid != null) {
                        decode((short)(decodeBase | 8), STRING_TABLE[51], STRING_TABLE[51]);
                        prefs.edit().remove(key).commit();
                    }
                }

                this.uuid = storedUuid;
                // A random UUID is made only when neither the storage nor the preferences file
                // held a value.
                if(this.uuid == null) {
                    this.uuid = UUID.randomUUID().toString();
                    decode(135, (byte)-STRING_TABLE[82], (byte)-STRING_TABLE[236]);
                }

                // Written back whether it was migrated or new, so the old file's copy is never
                // needed again.
                this.storage.putString(decode(470, STRING_TABLE[7], (byte)-STRING_TABLE[280]), this.uuid);
            }

            decode(483, (byte)-STRING_TABLE[147], (byte)-STRING_TABLE[236]);
        }

        return this.uuid;
    }

    /**
     * Returns a decoded prefix followed by the Settings.Secure value, hashed with StringHasher. If
     * the value is empty, or if any step throws, it returns the prefix alone. Whatever is
     * produced, the fallback included, is cached for the life of the instance.
     */
    final String getAndroidId() {
        if(this.androidId == null) {
            try {
                Context applicationContext = this.contextSource.getContext().getApplicationContext();
                ContentResolver resolver;
                try {
                    // The ContentResolver is taken by a reflective call on the application
                    // context, using the same decoded class name as getPackageName.
                    resolver = (ContentResolver)Class.forName(decode(STRING_TABLE[225], (byte)-STRING_TABLE[213], (byte)(STRING_TABLE[528] - 1)))
                            .getMethod(decode(249, STRING_TABLE[272], (byte)-STRING_TABLE[236]), (Class[])null)
                            .invoke(applicationContext, (Object[])null);
                } catch (Throwable e) {
                    // Passes the cause of a reflective failure to the outer catch, which turns it
                    // into the fallback value.
                    throw e.getCause();
                }
                this.androidId = Settings.Secure.getString(resolver, decode(546, STRING_TABLE[87], (byte)(STRING_TABLE[528] - 1)));
                if(TextUtils.isEmpty(this.androidId)) {
                    this.androidId = decode(124, STRING_TABLE[36], (byte)-STRING_TABLE[3]);
                } else {
                    // The prefix is joined to the id before hashing, so the raw id is never stored
                    // or returned.
                    this.androidId = decode(124, STRING_TABLE[36], (byte)-STRING_TABLE[3]) + this.androidId;
                    this.androidId = StringHasher.hash(this.androidId);
                }
                decode(290, STRING_TABLE[20], (byte)-STRING_TABLE[3]);
            } catch (Throwable error) {
                // A failure is reported to CrashReporter and still leaves a usable value; because
                // it is cached, the lookup is not tried again.
                CrashReporter.report(error);
                this.androidId = decode(124, STRING_TABLE[36], (byte)-STRING_TABLE[3]);
            }
        }

        return this.androidId;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A null key throws and leaves any earlier key in place, so buildInfoMap's key check depends
     * only on a non-null key having been set once.
     */
    final void setAppKey(String appKey) {
        if(appKey != null) {
            this.appKey = appKey;
        } else {
            throw new NullPointerException();
        }
    }

    final void setStorage(SharedPrefsStore storage) {
        this.storage = storage;
    }

    // True if any of the listed paths, with the common suffix appended, exists
    private static boolean isRooted() {
        // Eight decoded directory strings; each is tested with the same decoded suffix appended.
        String[] list = new String[]{decode(285, STRING_TABLE[91], STRING_TABLE[79]), decode(312, STRING_TABLE[48], STRING_TABLE[79]),
                decode(STRING_TABLE[79], STRING_TABLE[225], STRING_TABLE[79]), decode(386, STRING_TABLE[464], STRING_TABLE[79]),
                decode(266, STRING_TABLE[84], STRING_TABLE[79]), decode(516, STRING_TABLE[84], STRING_TABLE[79]),
                decode((short)(decodeBase | 0x119), STRING_TABLE[11], STRING_TABLE[79]), decode(402, STRING_TABLE[48], STRING_TABLE[79])};
        boolean result = false;

        // The first existing path ends the search.
        for(int i = 0; i < list.length; ++i) {
            String path = list[i];
            // The suffix is decoded again on each pass, and only file existence is checked, not
            // permissions.
            if(new File(path + decode(294, STRING_TABLE[18], STRING_TABLE[29])).exists()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Needs a non-null app key and context source, or it throws IllegalAccessException with a
     * decoded message. It fills a fresh map on each call. The advertising entries are added only
     * when getAdInfo returns a result, and the id itself only when that result reports one.
     */
    final HashMap buildInfoMap() throws IllegalAccessException {
        HashMap result;
        if(this.appKey != null) {
            if(this.contextSource != null) {
                result = new HashMap();
                result.put(decode(309, STRING_TABLE[36], STRING_TABLE[29]), Integer.valueOf(this.mode));
                result.put(decode((short)(decodeBase | 0x15a), STRING_TABLE[183], (byte)(STRING_TABLE[40] - 1)), this.getPackageName());
                result.put(decode(124, STRING_TABLE[36], (byte)-STRING_TABLE[3]), this.getAndroidId());
                // Local time from getLocalTime and epoch milliseconds are both stored, so a reader
                // can work out the offset between them.
                result.put(decode(555, STRING_TABLE[91], STRING_TABLE[111]), Long.valueOf(DeviceInfoCollector.getLocalTime(Calendar.getInstance())));
                result.put(decode(562, STRING_TABLE[18], STRING_TABLE[111]), Long.valueOf(System.currentTimeMillis()));
                result.put(decode(126, STRING_TABLE[36], 64), Build.VERSION.RELEASE);
                result.put(decode(560, STRING_TABLE[36], (byte)-STRING_TABLE[280]), this.getUuid());
                result.put(decode(469, STRING_TABLE[79], STRING_TABLE[29]), this.appKey);
                result.put(decode(465, STRING_TABLE[79], STRING_TABLE[51]), Boolean.valueOf(DeviceInfoCollector.isRooted()));
                result.put(decode(483, STRING_TABLE[79], (byte)-STRING_TABLE[436]), DeviceInfoCollector.getPlatformName());
                byte modelKeyLength = STRING_TABLE[5];
                // The seed is the key length OR 0x3a, so both come from one table byte.
                result.put(decode(281, modelKeyLength, (byte)(modelKeyLength | 0x3a)), Build.MODEL);
                // Both this entry and the next pair a decoded key with a decoded constant value
                // rather than with device data.
                result.put(decode(311, STRING_TABLE[18], 64),
                        decode((short)(decodeBase | 0x113), STRING_TABLE[183], STRING_TABLE[559]));
                result.put(decode(469, STRING_TABLE[18], STRING_TABLE[21]),
                        decode((short)(decodeBase & 0x3c0), STRING_TABLE[96], STRING_TABLE[5]));
                String flagKey = decode(293, STRING_TABLE[18], STRING_TABLE[29]);
                // Stores whatever ParamBuilder.addBoolean returns for the test mode == 1; any
                // other mode passes false.
                result.put(flagKey, this.paramBuilder.addBoolean(this.mode == 1));
                AdIdFetcher.AdIdResult adIdResult = this.getAdInfo();
                // A null result means the fetch threw, so the map is returned without any
                // advertising entries.
                if(adIdResult == null) {
                    return result;
                }

                String id = null;
                // The id is used only when the result reports one; otherwise the id entry is left
                // out of the map.
                if(adIdResult.hasId) {
                    id = adIdResult.id;
                }

                if(id != null) {
                    byte idKeyLength = STRING_TABLE[36];
                    result.put(decode(465, idKeyLength, (byte)(idKeyLength | 0x30)), id);
                }

                String key = decode(467, STRING_TABLE[36], 64);
                // Always present once a result exists: 1 when an id was reported, 0 otherwise.
                result.put(key, Integer.valueOf(adIdResult.hasId ? 1 : 0));
                decode(STRING_TABLE[245], STRING_TABLE[273], (byte)-STRING_TABLE[236]);
                return result;
            }
        }

        // The message offset is a table byte, and its last index is that byte OR 8.
        short messageOffset = STRING_TABLE[307];
        throw new IllegalAccessException(decode(messageOffset, (byte)(messageOffset | 8), (byte)-STRING_TABLE[182]));
    }

    /**
     * Takes both the zone offset and the DST offset off epoch time; with a +1h zone and one hour
     * of daylight saving in effect, the result is 7,200,000 ms below epoch time.
     */
    private static long getLocalTime(Calendar calendar) {
        // With a +1h zone and no daylight saving, the result is 3,600,000 ms below the epoch time.
        return calendar.getTimeInMillis() - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Any Exception from the fetch becomes null, which buildInfoMap reads as "no advertising
     * data".
     */
    private AdIdFetcher.AdIdResult getAdInfo() {
        AdIdFetcher.AdIdResult adIdResult;
        try {
            adIdResult = AdIdFetcher.fetch(this.contextSource.getContext());
        } catch (Exception e) {
            decode(413, STRING_TABLE[152], (byte)-STRING_TABLE[236]);
            adIdResult = null;
        }
        return adIdResult;
    }

    // Rebuilds a string from STRING_TABLE: each character is the previous one minus the table entry minus 2
    private static String decode(int offset, byte lastIndex, int seed) {
        // The output holds lastIndex + 1 bytes, and reading starts at offset + 3. For example,
        // seed 64 makes the first byte 111, and lastIndex 5 gives six bytes in all.
        byte[] chars = new byte[lastIndex + 1];
        int value = 47 + seed;
        int position = offset + 3;
        int i = 0;
        while (true) {
            chars[i] = (byte)value;
            i++;
            if (i == chars.length) {
                // Each byte becomes a char with a zero high byte, so chars range from 0 to 255;
                // intern makes equal results share a single String.
                return new String(chars, 0).intern();
            }
            value = value - STRING_TABLE[position] - 2;
            position++;
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause; the
        // RuntimeException return type lets callers write throw rethrow(e) so the compiler sees
        // the branch end.
        throw (T)thrown;
    }
}
