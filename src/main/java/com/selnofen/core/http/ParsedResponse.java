package com.selnofen.core.http;

/**
 * The result of reading an answer: a value with its cache entry, or an error.
 *
 * @param <T> type of the value
 */
public final class ParsedResponse<T> {

    public final T result;
    public final CacheEntry cacheEntry;
    public final HttpError error;

    private ParsedResponse(T result, CacheEntry cacheEntry, HttpError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> ParsedResponse<T> success(T result, CacheEntry cacheEntry) {
        return new ParsedResponse<>(result, cacheEntry, null);
    }

    public static <T> ParsedResponse<T> error(HttpError error) {
        return new ParsedResponse<>(null, null, error);
    }
}
