/*
 * Defines a request task that yields a HistoryList and passes the file and profile stores, plus a
 * null third argument, to BaseRequestTask. It supplies its request id and one extra parameter, and
 * both texts are rebuilt by decode from ENCODED.
 */
package com.lanmelix;

import com.selnofen.core.logging.ReflectiveLogger;
import com.selnofen.core.storage.FileStore;

import java.util.HashMap;

final class DefaultSettings extends BaseRequestTask<HistoryList> {
    static { new ReflectiveLogger(); }

    private static final byte[] ENCODED = {21, -31, 74, 41, -8, 7, 6, 2};
    /**
     * 25 & 7 gives 1.
     */
    private static final byte PARAM_SEED = (byte) (25 & 7);

    DefaultSettings(FileStore fileStore, ProfileStore profileStore) {
        super(fileStore, profileStore, null);
    }

    @Override
    final int getRequestId() {
        // The decoded text is parsed as an integer; with cycleCount 0, decode builds four
        // characters.
        return Integer.valueOf(decode((short) 0, 0, (short) 0).intern());
    }

    @Override
    protected final HashMap getExtraParams() {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        byte b = PARAM_SEED;
        // With cycleCount 1, the key has 4 - 2 = 2 characters, and its value is the integer 1.
        params.put(decode(b, b, b).intern(), 1);
        return params;
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decode(short length, int offset, short cycleCount) {
        // The first byte is offset * 50 + 49, and each later byte is the previous one minus
        // b[index] plus 6, with index starting at 5 - length.
        byte[] b = ENCODED;
        byte[] result = new byte[(4 - (cycleCount * 2))];
        int len = result.length;
        int i = 0;
        int index = 5 - length;
        int bIdx = offset*50+49;

        while (true) {
            result[i] = (byte) bIdx;
            if (i == len - 1) {
                return new String(result, 0);
            }
            ++i;
            bIdx = bIdx - b[index] + 6;
            ++index;
        }
    }
}
