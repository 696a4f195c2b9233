/*
 * Wraps a key-to-value map and returns typed values (text, integer, long, boolean, list, nested
 * node) for a key. Each typed getter rejects a null key, then casts what the map holds, so a value
 * of the wrong type surfaces as ClassCastException. Equality and hashing depend only on the
 * backing map. Java serialization writes and reads the json field as text, and readObject restores
 * only that field. Message text comes from decode, which rebuilds it from the ENCODED table.
 */
package com.lanmelix;

import com.selnofen.core.logging.ReflectiveLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters return null both for a missing key and for a key mapped to null.
 */
final class ConfigSection implements ConfigNode, Serializable {
    static { new ReflectiveLogger(); }

    /**
     * Read by decode: each output byte after the first is the previous one minus an entry of this
     * table minus 4.
     */
    private static final byte[] ENCODED = {85, 83, -85, -92, -25, -11, -10, 5, 4, 64, -84, -6, -1, -11, 9, 1, -5, 65, -77, -9, 1, -15, 7, 4, -15, 72, -72, -1, -23, 15, 2, -24, 85, -71, -2, -17, -4, -5, -9, 80, -70, -7, 65, -82, -11, 5, -4, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 36, -39, -3, 3, 59, -5, 5, -17, 9, -79, 2, -24, 59, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 46, -49, -4, -1, 3, 0, -17, 66, -5, 5, -17, 9, -79, 2, -24, 59, 1, -15, -11, 10, 9, 0, -7, 17, -23, -12, 1, -2, -21, 72, -5, 5, -17, 9, -73, -17, -4, -1, -7, 64, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 30, -33, -4, -9, 45, -48, -3, 4, -7, -2, -18, -1, 13, -23, 7, -10, -3, 66, -5, 5, -17, 9, -79, 2, -24, 59, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 29, -37, -2, 5, -9, 3, 59, -5, 5, -17, 9, -79, 2, -24, 58, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 39, -41, -10, 72, -5, 5, -17, 9, -79, 2, -24, 59, -22, -2, -22, -1, 9, -3, 16, -38, 9, -5, -3, -17, 9, -13, 7, -6, -18, 65, -61, -2, -19, 45, -48, -3, 4, -7, -2, -18, -1, 13, -23, 7, -10, -3, -9, 35, -33, -14, -5, 72, -5, 5, -17, 9, -79, 2, -24, 59};
    private static final int SEED = 25;
    /**
     * A weak reference, so the section does not keep its parent reachable; it stays null when the
     * constructor gets no parent.
     */
    private WeakReference<ConfigNode> parentRef;
    /**
     * Raw map; nothing checks its value types, so each getter's cast decides what is accepted.
     */
    private Map values;
    JSONObject json;

    /**
     * The map is stored as given, not copied, so later changes to it show through every getter.
     */
    ConfigSection(Map map, ConfigSection parent) {
        if (map == null) {
            throw new NullPointerException(decode((short) 254, (byte) ENCODED[107], (byte) -ENCODED[47]));
        } else {
            this.values = map;
            if (parent != null) {
                this.parentRef = new WeakReference<ConfigNode>(parent);
            }
        }
    }

    private static void checkNotNull(String key) throws NullPointerException {
        if (key == null) {
            throw new NullPointerException(decode((short) 228, (byte) -ENCODED[31], (byte) ENCODED[175]));
        }
    }

    @Override
    public final String getString(String key) throws NullPointerException {
        byte k = (byte) ENCODED[107];
        decode((short) 69, k, (byte) (k | 0x20));
        checkNotNull(key);
        return (String) this.values.get(key);
    }

    @Override
    public final Integer getInteger(String key) throws NullPointerException {
        decode((short) -ENCODED[164], (byte) ENCODED[107], (byte) ENCODED[210]);
        checkNotNull(key);
        // A stored value that is not a Number makes this cast throw ClassCastException.
        Number value = (Number) this.values.get(key);
        if (value == null) {
            return null;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else {
            // Other Number types are narrowed, e.g. Long 5000000000 becomes 705032704 and Double
            // 3.9 becomes 3.
            return value.intValue();
        }
    }

    @Override
    public final Boolean getBoolean(String key) throws NullPointerException {
        decode((short) 177, (byte) ENCODED[107], (byte) -ENCODED[164]);
        checkNotNull(key);
        Object value = this.values.get(key);
        if (value instanceof String) {
            String text = (String) value;
            Boolean result = Boolean.valueOf(text);
            // Text that is neither "true" nor the accepted false literal is not a boolean.
            if (!result && !text.equalsIgnoreCase(decode((short) 140, (byte) -ENCODED[67], (byte) ENCODED[107]))) {
                throw new ClassCastException();
            }
            return result;
        }
        // Any non-string value is cast directly: a Boolean is returned, null stays null, and
        // anything else throws ClassCastException.
        return (Boolean) value;
    }

    @Override
    public final TreeSet keySet() {
        // A sorted copy in natural key order, so callers can change it without touching the map.
        return new TreeSet(this.values.keySet());
    }

    @Override
    public final boolean hasNonNull(String key) {
        // False both when the key is absent and when it maps to null; no null-key check is made
        // here.
        return this.values.containsKey(key) && this.values.get(key) != null;
    }

    @Override
    public final Long getLong(String key) throws NullPointerException {
        decode((short) 211, (byte) ENCODED[107], (byte) ENCODED[163]);
        checkNotNull(key);
        Number value = (Number) this.values.get(key);
        if (value == null) {
            return null;
        } else {
            // Other numbers go through longValue, so Double 2.7 becomes 2.
            return (value instanceof Long) ? (Long) value : value.longValue();
        }
    }

    @Override
    public final List<ConfigNode> getList(String key) throws NullPointerException {
        short start = (short) ENCODED[107];
        byte k = (byte) start;
        decode(start, k, (byte) (k | 0x2c));
        checkNotNull(key);
        // The cast is unchecked, so elements of the wrong type only fail when the caller uses
        // them.
        return (List<ConfigNode>) this.values.get(key);
    }

    @Override
    public final ConfigNode getNode(String key) throws NullPointerException {
        byte k = (byte) ENCODED[107];
        decode((short) 116, k, (byte) (k | 0x2b));
        checkNotNull(key);
        return (ConfigNode) this.values.get(key);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                if (this.getClass() != o.getClass()) {
                    return false;
                } else {
                    ConfigSection other = (ConfigSection) o;
                    // Only the maps are compared; parent and json play no part.
                    return this.values != null ? this.values.equals(other.values) : other.values == null;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Taken from the map alone, to stay consistent with equals.
        return this.values != null ? this.values.hashCode() : 0;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The serialized form is json's text, not the map.
        out.writeObject(json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String text = (String) in.readObject();
        try {
            // If parsing fails, the exception is swallowed and json keeps its default null.
            json = new JSONObject(text);
        } catch (JSONException e) {
            decode((short) 136, (byte) (SEED | 6), (byte) ENCODED[53]);
            e.getMessage();
        }
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decode(short offset, short seedOffset, byte cycleCount) {
        // Builds cycleCount + 5 bytes: the first is seedOffset + 83, and each later byte takes
        // ENCODED at the next keyPointer, which starts at 257 - offset and is advanced before each
        // read. For example, offset 254 makes the first read ENCODED[4]. The two-argument String
        // constructor maps each byte to a char from 0 to 255.
        byte[] lengthPrefix = ENCODED;
        byte[] result = new byte[cycleCount + 5];
        int len = result.length;
        int i = 0;
        int keyPointer = 257 - offset;
        int initialByte = seedOffset + 83;

        while (true) {
            result[i] = (byte) initialByte;
            if (i == len - 1) {
                break;
            }
            ++i;
            ++keyPointer;
            initialByte = initialByte - lengthPrefix[keyPointer] - 4;
        }

        return new String(result, 0).intern();
    }
}
