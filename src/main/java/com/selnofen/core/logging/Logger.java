package com.selnofen.core.logging;

/**
 * Generic logger interface.
 */
public interface Logger {
    /**
     * Logs a formatted message.
     *
     * @param format The format string.
     * @param args   The format arguments.
     */
    void log(String format, String... args);
}
