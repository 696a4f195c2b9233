/*
 * Keeps primitive values in Android SharedPreferences, with both keys and values passed through an
 * Encryption before they are written. Every put turns the value into text, encrypts it and commits
 * it under the encrypted key; every get checks for the encrypted key, reads the text, decrypts it
 * and parses it back, returning the caller's default when the key is absent or parsing fails.
 * Lookups depend on encrypt giving the same output for the same key each time, since the key is
 * encrypted afresh on every call. Error messages are built at runtime from a byte table.
 */
package com.selnofen.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.crypto.Encryption;
import com.selnofen.core.errors.CoreException;
import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.logging.ReflectiveLogger;

/**
 * Stores primitive values to persistent storage
 *
 */
@SuppressWarnings("PMD.TooManyMethods")
public final class SharedPrefsStore implements KeyValueStore {

    /**
     * Read only through decodeString, which starts at index 412 - offset and moves forward;
     * changing an entry alters every message whose window covers it.
     */
    private static final byte[] encodedText = {71, 84, 78, -72, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12, 14, -8, 12, -1,
            -13, 70, -65, -4, 2, 51, -44, 1, 4, 8, 5, -12, 71, 0, 10, -12, 14, -74, 7, -19, 64, -30, -2, 69, -72, -4, 6,
            -10, 12, 9, -10, 4, -16, 22, 3, -14, 41, -34, 2, 8, 64, 0, 10, -12, 14, -50, -32, 3, 10, -4, 8, 72, -72, -9,
            58, 27, -4, -77, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12, 14, -8, 12, -1, -13, 70, -65, -4, 2, 77, 0,
            10, -12, 14, -74, 7, -19, 64, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12, 14, -8, 12, -1, -13, 70, -56,
            3, -14, 41, -34, 2, 8, 64, 0, 10, -12, 14, -74, 7, -19, 64, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12,
            14, -8, 12, -1, -13, 70, -65, -4, 2, 41, -34, 2, 8, 64, 0, 10, -12, 14, -74, 7, -19, 64, -17, 3, -17, 4, 14,
            2, 21, -33, 14, 0, 2, -12, 14, -8, 12, -1, -13, 70, -56, 3, -14, 51, -44, 1, 4, 8, 5, -12, 71, 0, 10, -12,
            14, -74, 7, -19, 64, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12, 14, -8, 12, -1, -13, 70, -56, 3, -14,
            34, -32, 3, 10, -4, 8, 64, 0, 10, -12, 14, -74, 7, -19, 64, 3, -14, 34, -32, 3, 10, -4, 8, 64, 0, 10, -12,
            14, -50, -32, 3, 10, -4, 8, 72, -72, -9, 58, 27, -4, -77, 3, -14, 51, -44, 1, 4, 8, 5, -12, 71, 0, 10, -12,
            14, -50, -32, 3, 10, -4, 8, 72, -72, -9, 58, 27, -4, -77, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0, 2, -12, 14,
            -8, 12, -1, -13, 70, -65, -4, 2, 44, -36, -5, 77, 0, 10, -12, 14, -74, 7, -19, 64, 3, -14, 44, -36, -5, 77,
            0, 10, -12, 14, -50, -32, 3, 10, -4, 8, 72, -72, -9, 58, 27, -4, -77, -17, 3, -17, 4, 14, 2, 21, -33, 14, 0,
            2, -12, 14, -8, 12, -1, -13, 70, -56, 3, -14, 44, -36, -5, 77, 0, 10, -12, 14, -74, 7, -19, 64, -29, -12, 1,
            0, -4, 85, -82, 19, -20, 18, 70, -45, -38, 10, 1, 77, -53, -10, -10, -8, 17, -17, 3, -17, 4, 14, 2, 21, -33,
            14, 0, 2, -12, 14, -8, 12, -1, -13, 70, -52, -8, 8, 5, -16, 75, 0, 10, -12, 14, -81, 14, -7, -1, -6, 18, 70,
            -64, -10, 1, 77, -85, 22, -10, -8, 17, -13, 84, -69, -11, 4, 3, 78, -83, 13, 4, 70, -76, 30, -33, 14, 0, 2,
            -12, 14, -8, 12, -1, -13};
    /**
     * Static and not final, and mixed into several decodeString arguments, so changing it alters
     * the messages those calls build.
     */
    private static int mask = 174;

    private final SharedPreferences prefs;
    private final Encryption encryptor;
    /**
     * Set true by each constructor, so encryptKey returns the encrypted form and entries live
     * under encrypted names.
     */
    private final boolean encryptKeys;

    static {
        new ReflectiveLogger();
    }

    /**
     * Creates an encrypted {@link KeyValueStore}
     *
     * @param appCtx      application Context (context.getApplicationContext())
     * @param storeName   Name of the storage to retrieve on disk
     * @param encryption  Encryption to encrypt and decrypt stored data
     */
    @SuppressWarnings("PMD.CloseResource")
    public SharedPrefsStore(Context appCtx,
                            String storeName,
                            Encryption encryption) {
        // A null store name is rejected before getSharedPreferences is called.
        if (storeName == null) {
            byte seed;
            throw new CoreException(decodeString(seed = (byte) encodedText[13], (byte) (seed | 0x36), (short) 371));
        }
        // MODE_PRIVATE keeps the preferences file readable only by this app's user ID.
        prefs = appCtx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        encryptor = encryption;
        encryptKeys = true;
    }

    /**
     * Creates an encrypted {@link KeyValueStore}
     *
     * @param sharedPreferences Preferences to use to store and retrieve primitive values
     * @param encryption        Encryption to encrypt and decrypt stored data
     */
    public SharedPrefsStore(SharedPreferences sharedPreferences,
                            Cipher encryption) {
        // A Cipher is accepted here because it is assigned to the Encryption field used for every
        // encrypt and decrypt.
        prefs = sharedPreferences;
        encryptor = encryption;
        encryptKeys = true;
    }

    @Override
    public void putInt(String key, Integer value) throws NullPointerException {
        byte seed = (byte) encodedText[411];
        byte lengthSeed = (byte) encodedText[234];
        decodeString(seed, lengthSeed, (short) (lengthSeed | 0x4c));
        // A null value throws before anything is encrypted or written; otherwise the number is
        // stored as its decimal text, e.g. 42 becomes "42" before encryption.
        switch (value == null ? 63 : 49) {
            case 49:
                break;
            case 63:
            default:
                throw new NullPointerException(decodeString((byte) encodedText[27], (byte) (mask & 0x7f), (short) encodedText[10]));
        }
        storeEncrypted(encryptKey(key), String.valueOf(value));
    }

    @Override
    public void putLong(String key, Long value) throws NullPointerException {
        decodeString((byte) encodedText[411], (byte) -encodedText[11], (short) 270);
        switch (value == null ? 85 : 76) {
            case 76:
                break;
            case 85:
            default:
                throw new NullPointerException(decodeString((byte) encodedText[27], (byte) (mask & 0x7f), (short) encodedText[10]));
        }
        storeEncrypted(encryptKey(key), String.valueOf(value));
    }

    @Override
    public void putBoolean(String key, Boolean value) throws NullPointerException {
        decodeString((byte) encodedText[411], (byte) encodedText[468], (short) 408);
        // A non-null Boolean is stored as the text "true" or "false" before encryption.
        switch (value == null ? 91 : 3) {
            case 3:
                storeEncrypted(encryptKey(key), String.valueOf(value));
                return;
            case 91:
            default:
                throw new NullPointerException(decodeString((byte) encodedText[27], (byte) (mask & 0x7f), (short) encodedText[10]));
        }
    }

    @Override
    public void putString(String key, String value) throws NullPointerException {
        decodeString((byte) encodedText[411], (short) 37, (short) 334);
        // Strings are encrypted as given, with no conversion.
        switch (value == null ? 0 : 1) {
            case 1:
                storeEncrypted(encryptKey(key), value);
                return;
            case 0:
            default:
                throw new NullPointerException(decodeString((byte) encodedText[27], (byte) (mask & 0x7f), (short) encodedText[10]));
        }
    }

    /**
     * Removes the value stored under the given key
     *
     * @param key Key used to reference object
     */
    public void remove(String key) {
        // Removes under the encrypted name, the same one the put methods use, and commit writes
        // synchronously.
        prefs.edit().remove(encryptKey(key)).commit();
    }

    @Override
    public Integer getInt(String key, Integer defaultValue) throws CoreException {
        byte seed = (byte) encodedText[411];
        byte lengthSeed = (byte) encodedText[234];
        decodeString(seed, lengthSeed, (short) (lengthSeed | 0x14));
        // If the encrypted key is absent, nothing is read or decrypted and defaultValue is
        // returned unchanged.
        var hasKey = prefs.contains(encryptKey(key));
        switch (hasKey ? 0 : 1) {
            case 1:
                break;
            default:
                // Every put in this class stores a string, so getString is used for every type;
                // its fallback applies only if the entry disappears between contains and this
                // read.
                String valueOrNull = prefs.getString(encryptKey(key), String.valueOf(defaultValue));
                try {
                    // CoreException and NullPointerException are reported and rethrown; any other
                    // Throwable is reported and dropped, leaving defaultValue as the result. For
                    // example, if decrypt yields "abc", Integer.valueOf throws
                    // NumberFormatException, which lands in the last catch and the caller gets its
                    // default back.
                    defaultValue = Integer.valueOf(encryptor.decrypt(valueOrNull));
                } catch (CoreException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[323], (short) encodedText[99]);
                    throw e;
                } catch (NullPointerException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[323], (short) encodedText[99]);
                    throw e;
                } catch (Throwable e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[323], (short) encodedText[99]);
                }
                break;
        }
        return defaultValue;
    }

    @Override
    public Long getLong(String key, Long defaultValue) throws CoreException {
        decodeString((byte) encodedText[411], (byte) -encodedText[11], (short) 304);
        var hasKey = prefs.contains(encryptKey(key));
        switch (hasKey ? 1 : 0) {
            case 0:
                break;
            case 1:
            default:
                String valueOrNull = prefs.getString(encryptKey(key), String.valueOf(defaultValue));
                try {
                    // Same error handling as getInt: a decrypted "12x" makes Long.valueOf throw
                    // NumberFormatException, which is reported, and the default is returned.
                    defaultValue = Long.valueOf(encryptor.decrypt(valueOrNull));
                } catch (CoreException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) (mask >>> 2), (short) 358);
                    throw e;
                } catch (NullPointerException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) (mask >>> 2), (short) 358);
                    throw e;
                } catch (Throwable e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) (mask >>> 2), (short) 358);
                }
                break;
        }
        return defaultValue;
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) throws CoreException {
        decodeString((byte) encodedText[411], (byte) encodedText[468], (short) 236);
        var hasKey = prefs.contains(encryptKey(key));
        switch (hasKey ? 0 : 1) {
            case 1:
                break;
            default:
                var valueOrNull = prefs.getString(encryptKey(key), String.valueOf(defaultValue));
                try {
                    // Boolean.valueOf never throws on text: only "true" in any letter case gives
                    // true, so a decrypted "yes" yields false rather than the default.
                    defaultValue = Boolean.valueOf(encryptor.decrypt(valueOrNull));
                } catch (CoreException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (short) 40, (short) 137);
                    throw e;
                } catch (NullPointerException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (short) 40, (short) 137);
                    throw e;
                } catch (Throwable e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (short) 40, (short) 137);
                }
                break;
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) throws CoreException {
        byte seed = (byte) encodedText[411];
        decodeString(seed, (byte) (seed | 0xe), (short) 199);
        var hasKey = prefs.contains(encryptKey(key));
        switch (hasKey ? 0 : 1) {
            case 1:
                break;
            default:
                // Here the default string itself is the getString fallback, and the decrypted text
                // is returned without parsing.
                var valueOrNull = prefs.getString(encryptKey(key), defaultValue);
                try {
                    // The decrypted result replaces the default directly, so if decrypt returns
                    // null, so does getString.
                    defaultValue = encryptor.decrypt(valueOrNull);
                } catch (CoreException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[56], (short) 163);
                    throw e;
                } catch (NullPointerException e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[56], (short) 163);
                    throw e;
                } catch (Throwable e) {
                    CrashReporter.report(e);
                    decodeString((byte) 37, (byte) encodedText[56], (short) 163);
                }
                break;
        }
        return defaultValue;
    }

    private String encryptKey(String key) {
        switch (encryptKeys ? 77 : 68) {
            case 77:
                return encryptor.encrypt(key);
            case 68:
            default:
                return key;
        }
    }

    private void storeEncrypted(String key, String value) throws CoreException {
        // The value is encrypted here while the key arrives already encrypted from encryptKey;
        // commit writes to disk synchronously before returning.
        String encrypted = encryptor.encrypt(value);
        prefs.edit().putString(key, encrypted).commit();
    }

    // Rebuilds an obfuscated string from encodedText
    private static String decodeString(byte seed, short lengthOffset, short offset) {
        byte[] data = encodedText;
        // Output length is 68 - lengthOffset, so lengthOffset must stay below 68; byte 0 is seed +
        // 66 and each later byte is the previous one minus the table entry at index, plus 1, with
        // index starting at 412 - offset. For lengthOffset 65 and offset 300 the three bytes are
        // seed + 66, then minus data[112] plus 1, then minus data[113] plus 1.
        int length = 68 - lengthOffset;
        byte[] out = new byte[length];
        int last = length - 1;
        int value = seed + 66;
        int index = 412 - offset;
        int position = 0;
        // Byte 0 is written before the loop, so a length of 0 fails here with
        // ArrayIndexOutOfBoundsException, and a negative length fails earlier with
        // NegativeArraySizeException.
        out[position] = (byte) value;
        while (position != last) {
            position++;
            value = value - data[index] + 1;
            index++;
            out[position] = (byte) value;
        }
        // With hibyte 0 this String constructor maps each byte to a char in 0 to 255; intern
        // returns the pooled instance for equal text.
        return new String(out, 0).intern();
    }
}
