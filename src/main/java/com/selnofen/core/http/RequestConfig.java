package com.selnofen.core.http;

/**
 * What a request is performed with.
 */
public class RequestConfig {

    private final int timeoutMs;

    public RequestConfig(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
