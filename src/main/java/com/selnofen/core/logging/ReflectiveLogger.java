/*
 * Formats log messages with a thread and caller prefix and hands them to a static method found by
 * reflection, on a class whose name, like every other text here, is rebuilt at run time from the
 * byte table by decode(). The static initializer scans that class's public methods once and keeps
 * the two whose names match decoded entries. log() then builds the prefix through
 * buildCallerContext(), appends a decoded separator and the formatted text, and invokes the write
 * method with the tag. Failures of the lookup and of the reflective call go to CrashReporter
 * instead of propagating.
 */
package com.selnofen.core.logging;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.util.ThreadDescriber;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Logger that writes through a logging method looked up by reflection.
 */
public final class ReflectiveLogger implements Logger {
    // Encoded string table read by decode().
    private static final byte[] ENCODED = new byte[]{76, -18, -66, 107, -78, 57, 21, -78, -35, 8, 0, 2, -13, -51, 21, -2,
            -11, -4, 11, -6, 1, 78, -73, -5, 78, -44, -35, 8, 0, 2, -13, -44, -3, 13, 69, -53, -31, 11, -3, -7, -35, 8,
            0, 2, -13, 68, -57, 2, -15, 49, -30, -11, 0, 3, -5, 7, 36, -41, 11, -18, 0, 75, -1, 9, -13, 13, -71, -8,
            -5, 84, -83, 11, -7, -3, -2, 84, -83, -1, 19, -2, -8, -9, 2, 17, -2, -2, -13, 10, -14, 3, 6, 5, 54, -71, 1,
            11, -3, -78, 57, -27, -25, 3, -3, -1, -8, 9, 43, -41, 11, -18, 0, -30, -13, 0, -1, -5, 84, -76, -3, 14, -3,
            68, -44, -35, 8, -12, 83, -26, -30, -35, 8, -13, 13};
    /**
     * The static initializer reads this, so it must stay declared above it: static initializers
     * run in text order, and a later declaration would still be 0 there.
     */
    private static int keyBase = 48;
    /**
     * Shared fallback tag for all instances; it is declared after ENCODED because decode() reads
     * that table.
     */
    private static String defaultTag = decode((byte) (ENCODED[56] + 1), (short) -ENCODED[99], (byte) -ENCODED[8]);
    /**
     * At 2, the check in log() (level > 7) lets messages through; a value above 7 silences every
     * instance.
     */
    private static int level = 2;
    private static boolean enabled = true;
    private static Method probeMethod;
    /**
     * Stays null if no method name matched; log() then fails inside its try and reports a
     * NullPointerException instead of writing.
     */
    private static Method writeMethod;
    private String tag = null;

    static {
        try {
            Method[] methods = Class.forName(decode((byte) -ENCODED[8], (short) (ENCODED[126] - 1), (short) 65)
                    + decode((byte) ENCODED[106], (short) (keyBase | 0x4c), (byte) ENCODED[119])).getMethods();
            for (Method method : methods) {
                // Both names are decoded with the same length and offset keys and differ only in
                // their start value.
                byte nameKey = (byte) (keyBase - 2);
                if (decode(nameKey, (short) (nameKey | 0x51), (byte) ENCODED[34]).equals(method.getName())) {
                    probeMethod = method;
                } else if (decode(nameKey, (short) (nameKey | 0x51), (byte) -ENCODED[22]).equals(method.getName())) {
                    writeMethod = method;
                }
            }
        } catch (Throwable e) {
            // A missing class or a lookup failure is reported and leaves both methods null.
            CrashReporter.report(e);
            // Message texts are built but not used.
            decode((byte) -ENCODED[57], (short) -ENCODED[17], (byte) -ENCODED[25]);
            decode((byte) 29, (short) ENCODED[3], (byte) -ENCODED[8]);
            e.getMessage();
        }
    }

    /**
     * Changes the tag for every instance, since the field is static.
     */
    public static void setTag(String tag) {
        defaultTag = tag;
    }

    private String getTag() {
        return tag != null ? tag : defaultTag;
    }

    @Override
    public final void log(String format, String... args) {
        if (!enabled || level > 7) return;

        String callerInfo = buildCallerContext();
        byte separatorKey = (byte) -ENCODED[25];
        String fullMessage = callerInfo + decode(separatorKey, (short) (separatorKey | 0x53), (byte) ENCODED[10])
                + String.format(Locale.US, format, args);

        try {
            // The receiver is null, so the target must be a static method taking three parameters;
            // the third one gets null.
            writeMethod.invoke(null, getTag(), fullMessage, null);
        } catch (Throwable e) {
            CrashReporter.report(e);
            getTag();
            e.getMessage();
        }
    }

    private String buildCallerContext() {
        String threadName = Thread.currentThread().getName();
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // The frame at index 4 is taken as the caller, which assumes a fixed set of frames
            // (getStackTrace, this method, log) above it; adding a wrapper between the caller and
            // log() shifts the index.
            if (stack.length >= 5) {
                String caller = stack[4].getClassName();
                return String.format(Locale.ENGLISH,
                        decode((byte) (ENCODED[106] - 1), (short) ENCODED[10], (byte) ENCODED[91]),
                        threadName, caller);
            }
            // With too shallow a stack, the thread description is reported and the prefix falls
            // back to a format with only the thread name.
            Exception e = new Exception(ThreadDescriber.describe(Thread.currentThread()));
            CrashReporter.report(e);
            // Tag and message text are built but not used.
            getTag();
            decode((byte) ENCODED[10], (short) ENCODED[56], (byte) -ENCODED[25]);
            return String.format(Locale.ENGLISH, decode((byte) (keyBase & 0xe8), 93, (byte) ENCODED[91]),
                    threadName);
        } catch (Exception e) {
            CrashReporter.report(e);
            // Tag and message text are built but not used.
            getTag();
            decode((byte) 28, (short) ENCODED[63], (byte) (ENCODED[56] + 1));
            return String.format(Locale.ENGLISH, decode((byte) (keyBase & 0xe8), 93, (byte) ENCODED[91]),
                    threadName);
        }
    }

    /**
     * Decodes an entry of the encoded string table; each character is the previous one minus the next table byte.
     */
    private static String decode(byte lengthKey, int offset, short start) {
        // For example, lengthKey 45 gives two bytes: start + 32, then that minus ENCODED[offset +
        // 4]. A lengthKey of 47 or more gives a zero or negative size and throws.
        int length = 47 - lengthKey;
        byte[] table = ENCODED;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = offset + 4;
        int value = start + 32;
        int pos = 0;
        // Byte casts wrap, so values outside -128..127 fold into the signed range.
        out[pos] = (byte) value;
        while (pos != last) {
            pos++;
            value -= table[index];
            index++;
            out[pos] = (byte) value;
        }
        // This String constructor uses 0 as the high byte, so each byte becomes the char with its
        // unsigned value; intern() shares equal results.
        return new String(out, 0).intern();
    }
}
