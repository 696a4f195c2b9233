/*
 * Persists one object by serializing it to bytes and handing them to a cache-level file, and
 * restores it by reading and deserializing those bytes. The file and serializer are set once by
 * the constructor and shared by put, get and clear; a missing file makes get return null and clear
 * do nothing.
 */
package com.selnofen.core.storage;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.logging.ReflectiveLogger;
import com.selnofen.core.util.Serializer;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stores custom Object to persistent memory
 *
 */
class SerializingStore<T> implements ObjectStore<T> {

    /**
     * Read only by decodeString, which starts at index 4; changing entries changes the text of the
     * null-object message.
     */
    private static final byte[] encodedText = {65, -110, 10, 104, 2, -13, 71, -77, 84, -83, 18, -21, 17, 69, -46, -39, 9, 0, 76,
            -79, 13, -8, 5, 2, -17, 13, 4, -3, 60, -1, 9, -13, 13, -5, -78, 18, -21, 17, 61, -1, 9, -13, 13, -5, -78, 2,
            -13, 71, -77, 84, -80, 15, -18, 0, 83, -46, -39, 9, 0, 76, -73, -5, -2, -5, 1, -1, -7, 7, -15, 15, 61, -1,
            9, -13, 13, -67, 2, -13, 71, -77, 84, -68, -1, -7, 7, -15, 15, 69, -70, -3, -3, 7, 55, 14, -5, -78, 13, 4,
            -3, 60, -1, 9, -13, 13, -70, -3, -3, 7, 69, -68, -11, 10, -14, 83, -78, -1, -5, 84, -69, -19, 15, -10, -1,
            1, 69, 14, -5, -78};

    private com.selnofen.core.cache.FileStore file;
    private Serializer serializer;

    static {
        new ReflectiveLogger();
    }

    @SuppressWarnings("PMD.UnnecessaryConstructor")
    SerializingStore(com.selnofen.core.cache.FileStore fileStore, Serializer serializer) {
        this.file = fileStore;
        this.serializer = serializer;
    }

    @Override
    public void put(T object) throws IOException, NullPointerException {
        switch (object == null ? 69 : 51) {
            case 51:
                byte[] bytes = serializer.serialize(object);
                file.write(bytes);
                break;
            case 69:
            default:
                throw new NullPointerException(decodeString((byte) -encodedText[110]));
        }
    }

    @Override
    public T get() throws FileNotFoundException {
        Object object;
        switch (file.exists() ? 1 : 0) {
            case 0:
                object = null;
                break;
            default:
                byte[] bytes = file.read();
                object = serializer.deserialize(bytes);
                break;
        }
        // The cast is unchecked, so a stored object of another type fails only where the caller
        // uses it.
        return (T) object;
    }

    @Override
    public void clear() {
        boolean exists = file.exists();
        switch (exists ? 13 : 65) {
            case 13:
                try {
                    file.delete();
                } catch (IOException e) {
                    // A delete IOException is reported and not rethrown, so the file may still
                    // exist after clear returns.
                    CrashReporter.report(e);
                }
                break;
            case 65:
            default:
                break;
        }
    }

    // Rebuilds an obfuscated string from encodedText
    private static String decodeString(byte seed) {
        // Output length is 33 - seed, so seed must be below 33; byte 0 is 99 and each later byte
        // subtracts the next table entry from the previous byte, from index 4 on. Seed 30 gives
        // three bytes: 99, 99 - data[4], 99 - data[4] - data[5].
        int length = 33 - seed;
        byte[] data = encodedText;
        byte[] arr = new byte[length];
        int m = 99;
        int l = 3;
        int i = 0;

        while (true) {
            int next = i + 1;
            arr[i] = (byte) m;
            l++;
            if (next == length) {
                return new String(arr, 0).intern();
            }

            m -= data[l];
            i = next;
        }
    }
}
