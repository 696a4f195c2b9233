/*
 * Formats a thread as one report line, e.g. "worker (id 7, priority 5, RUNNABLE)".
 */
package com.selnofen.core.util;

/**
 * Describes a thread for reports.
 */
public final class ThreadDescriber {

    private ThreadDescriber() {
    }

    public static String describe(Thread thread) {
        return thread.getName() + " (id " + thread.getId() + ", priority " + thread.getPriority()
                + ", " + thread.getState() + ")";
    }
}
