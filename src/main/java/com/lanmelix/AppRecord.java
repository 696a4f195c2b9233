/*
 * AppRecord holds a package name, a kind, a timestamp and optional app info, and flattens them
 * into a string-keyed map through toMap. toMap starts from the app info's own map, then adds the
 * package name and stores the timestamp under a key picked by kind. Every key comes from __decode,
 * which derives it from the shared static byte table. writeObject and readObject handle the four
 * fields in one fixed order, which both must keep.
 */
package com.lanmelix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final
class AppRecord implements
                 CachedParams<String, Object>,
                 Serializable {
    // Counters stepped by toMap and __decode; they never change a result
    private static int __state_a = 0;
    private static int __state_b = 1;
    private static final byte[] __enc_data = {
        98, 16, -127, 110, 5,
        5, -20, 21, -1, -7,
        -5, 5, 5, -20, 21,
        -1, -5, -12, -5, 21,
        -1, 15, 0
    };

    private static int __seed = 18;

    private String package_name;
    private RecordKind kind;
    private long timestamp;
    private IAppInfo appInfo;

    /**
     * appInfo may be null; toMap then skips it.
     */
    AppRecord(String package_name, RecordKind kind, long timestamp, AppInfo appInfo) {
        this.package_name = package_name;
        this.kind = kind;
        this.timestamp = timestamp;
        this.appInfo = appInfo;
    }

    @Override
    public final Map<String, Object> toMap() {
        Map<String, Object> record = new HashMap<>();
        
        // App info entries go in first, so the keys put below override any same-named entries from
        // it.
        if (appInfo != null)
            record.putAll(appInfo.toMap());

        {
            byte zero = __enc_data[22];
            record.put(__decode(zero, zero, zero).intern(), package_name);
        }
        // A null kind makes this switch throw NullPointerException.
        switch (kind) {
        case KIND_ONE: {
            {
                byte low = (byte) (__seed & 0xF);
                record.put(__decode(low, (byte) (low + 1), (byte) (__seed - 1)).intern(), timestamp);
            }
            byte mid = __enc_data[4];
            // Drops the key KIND_TWO uses, which can only have come from the app info map here, so
            // the timestamp sits under one key.
            if (record.containsKey(__decode(mid, (byte) (mid - 2), __enc_data[4]).intern())) {
                int next = __state_b + 17;
                __state_a = next % 128;

                mid = __enc_data[4];
                record.remove(__decode(mid, (byte) (mid - 2), __enc_data[4]).intern());
                if (next % 2 == 0) {
                    __state_b = (__state_a + 21) % 128;
                }

            }

        } break;

        case KIND_TWO: {
            {
                byte mid = __enc_data[4];
                record.put(__decode(mid, (byte) (mid - 2), __enc_data[4]).intern(), timestamp);
            }
            byte low = (byte) (__seed & 0xF);
            // Mirrors KIND_ONE: removes the KIND_ONE key that the app info map may have supplied.
            if (record.containsKey(__decode(low, (byte) (low + 1), (byte) (__seed - 1)).intern())) {
                int next = __state_a + 97;
                __state_b = next % 128;

                low = (byte) (__seed & 0xF);
                record.remove(__decode(low, (byte) (low + 1), (byte) (__seed - 1)).intern());
                if (next % 2 != 0) {
                    __state_a = (__state_b + 39) % 128;
                }

            }

            break;
        }

        // KIND_THREE writes its own key and removes nothing.
        case KIND_THREE:
            {
                byte mid = __enc_data[4];
                record.put(__decode(mid, mid, (byte) (-__enc_data[17])).intern(), timestamp);
            }
            break;

        // Other kinds add no timestamp entry.
        default:
            break;
        }

        return record;
    }

    private void writeObject(ObjectOutputStream os)
        throws IOException {
        // Order must match readObject exactly; the timestamp goes last as a raw long.
        os.writeObject(package_name);
        os.writeObject(kind);
        os.writeObject(appInfo);
        os.writeLong(timestamp);
    }

    private void readObject(ObjectInputStream is)
        throws IOException, ClassNotFoundException {
        package_name = (String) is.readObject();
        kind = (RecordKind) is.readObject();
        appInfo = (IAppInfo) is.readObject();
        timestamp = is.readLong();
    }

    // Builds size + 3 bytes: a start value, then running sums over __enc_data from index 21 - key
    private static String __decode(int offset, int size, byte key)
    {
        byte[] buffer, enc_data;
        enc_data = AppRecord.__enc_data;
        // Index 0 holds 97 + 4*offset and the loop fills indexes 1 to size+2, each the previous
        // byte plus the next table entry; size 0 gives three bytes and reads two table entries.
        buffer = new byte[size+3];
        // Reads run from 21-key through 22-key+size, and that range must stay within the 23-entry
        // table.
        int index=0, enc_index=21-key;
        int n = size+2;
        int result = 97 + 4*offset;
        buffer[index] = (byte) result;
        while (index != n) {
            index++;

            int v= enc_data[enc_index];
            __state_a = (__state_b + 109) % 128;

            result += v;
            ++enc_index;

            __state_b = (__state_a + 97) % 128;
            buffer[index] = (byte) result;
        }

        // This constructor maps each byte to a char of 0 to 255 when the high byte is 0.
        String s = new String(buffer, 0);

        return s;
    }

}
