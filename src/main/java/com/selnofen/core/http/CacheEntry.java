package com.selnofen.core.http;

import java.util.Map;

/**
 * A kept answer, fresh until its expiry time.
 */
public final class CacheEntry {

    public final byte[] data;
    public final Map<String, String> headers;
    public final long expiresAt;

    public CacheEntry(byte[] data, Map<String, String> headers, long expiresAt) {
        this.data = data;
        this.headers = headers;
        this.expiresAt = expiresAt;
    }

    public boolean isFresh() {
        return expiresAt > System.currentTimeMillis();
    }
}
