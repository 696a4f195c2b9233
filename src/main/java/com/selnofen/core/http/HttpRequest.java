package com.selnofen.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request to a URL whose answer is read into a T. {@link #perform()} sends it.
 *
 * @param <T> type of the answer
 */
public abstract class HttpRequest<T> {

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    /** Answers kept for requests marked to be cached, by URL. */
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();

    private final String url;
    private final ErrorListener errorListener;
    private Object tag;
    private boolean shouldCache;
    private RequestConfig requestConfig;

    public HttpRequest(String url, ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public Map<String, String> getHeaders() throws HeaderException {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    /**
     * Lets a request see or replace an error before the ErrorListener gets it.
     */
    protected HttpError handleError(HttpError error) {
        return error;
    }

    protected abstract void deliverResponse(T response);

    protected abstract ParsedResponse<T> parseNetworkResponse(RawResponse response);

    /**
     * POSTs the body with the headers to the URL, on the calling thread, and hands the answer on:
     * to deliverResponse when it is read, else to the ErrorListener. A request marked to be cached
     * is answered from its kept entry while that is fresh.
     */
    public final void perform() {
        CacheEntry cached = shouldCache ? CACHE.get(url) : null;
        if (cached != null && cached.isFresh()) {
            deliver(new RawResponse(HttpURLConnection.HTTP_OK, cached.data, cached.headers), false);
            return;
        }
        RawResponse response;
        try {
            response = send();
        } catch (IOException | HeaderException e) {
            fail(new HttpError(e));
            return;
        }
        if (response.statusCode < 200 || response.statusCode > 299) {
            fail(new HttpError(response));
        } else {
            deliver(response, shouldCache);
        }
    }

    private RawResponse send() throws IOException, HeaderException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int timeout = requestConfig != null ? requestConfig.getTimeoutMs() : DEFAULT_TIMEOUT_MS;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = getBody();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                if (body != null) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new RawResponse(status, readAll(in), headers);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return bytes.toByteArray();
    }

    private void deliver(RawResponse response, boolean keep) {
        ParsedResponse<T> parsed = parseNetworkResponse(response);
        if (parsed.error != null) {
            fail(parsed.error);
            return;
        }
        if (keep && parsed.cacheEntry != null) {
            CACHE.put(url, parsed.cacheEntry);
        }
        deliverResponse(parsed.result);
    }

    private void fail(HttpError error) {
        HttpError handled = handleError(error);
        if (errorListener != null) {
            errorListener.onErrorResponse(handled);
        }
    }
}
