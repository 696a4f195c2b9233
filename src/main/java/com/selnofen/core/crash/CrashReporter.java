package com.selnofen.core.crash;

import android.util.Log;

/**
 * Reports throwables that the library catches and does not pass on.
 */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    /**
     * Writes the throwable, with its stack, to the platform log.
     *
     * @param throwable the throwable to report
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
