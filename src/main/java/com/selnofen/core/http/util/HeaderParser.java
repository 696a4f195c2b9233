package com.selnofen.core.http.util;

import com.selnofen.core.http.CacheEntry;
import com.selnofen.core.http.RawResponse;

import java.util.Map;

/**
 * Reads the charset and the cache rules from an answer's headers.
 */
public final class HeaderParser {

    private static final String DEFAULT_CHARSET = "UTF-8";

    private HeaderParser() {
    }

    /**
     * The charset named in Content-Type, else UTF-8.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * The cache entry that Cache-Control allows: fresh for max-age seconds; none with no-store or
     * no-cache.
     */
    public static CacheEntry parseCacheHeaders(RawResponse response) {
        long maxAge = 0;
        String cacheControl = response.headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-store") || token.equals("no-cache")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        maxAge = 0;
                    }
                }
            }
        }
        return new CacheEntry(response.data, response.headers, System.currentTimeMillis() + maxAge * 1000);
    }
}
