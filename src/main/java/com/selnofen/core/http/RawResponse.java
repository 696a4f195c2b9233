package com.selnofen.core.http;

import java.util.Map;

/**
 * An answer as it came: status, headers (names in any case) and body.
 */
public final class RawResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public RawResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
