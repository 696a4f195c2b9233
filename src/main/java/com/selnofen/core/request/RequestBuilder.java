/*
 * Wraps a JsonRequest behind the StandardRequest interface after checking at construction that its
 * URL is non-null and non-empty. The setters forward the tag, the cache flag and a
 * ConfigProvider's config to the wrapped request and return this for chaining. getPayload and
 * getRequest expose that same request, cast to HttpRequest<T>.
 */
package com.selnofen.core.request;

import com.selnofen.core.task.TaskListener;
import com.selnofen.core.http.HttpRequest;

public class RequestBuilder<T> implements StandardRequest {

    private static int junkCount = 0;
    private static int junkSeed = 1;
    private static final byte[] encodedBytes = {56, 115, 84, 30, -32, 3, 73, -70, -1, -16, 68, -80, 81, -69, -6, 66, -81, -10, 6, -3, 0, 3, 41, -70, -1, -16, -3, -4, -8, 81, -69, -6, 66, -72, -11, -6, -7, -8};

    private final JsonRequest request;

    @Override
    public final Object getPayload() {
        return this.getRequest();
    }

    /**
     * A null wrapper fails with NullPointerException at the first getUrl call. The exception
     * messages come from decodeString.
     */
    public RequestBuilder(JsonRequest wrapper) throws NullPointerException {
        this.request = wrapper;
        if (wrapper.getUrl() == null) {
            throw new NullPointerException(decodeString(encodedBytes[20], encodedBytes[20], (short) -encodedBytes[8]).intern());
        }
        if (wrapper.getUrl().length() == 0) {
            throw new IllegalArgumentException(decodeString((byte) -encodedBytes[8], encodedBytes[20], encodedBytes[20]).intern());
        }
    }

    @SuppressWarnings("unchecked")
    public HttpRequest<T> getRequest() {
        // The cast is unchecked. Whatever T is, the wrapped request produces JSONObject.
        return (HttpRequest<T>) (HttpRequest<?>) this.request;
    }

    @Override
    public StandardRequest<?, ?> setTag(Object tag) {
        this.request.setTag(tag);
        return this;
    }

    @Override
    public StandardRequest<?, ?> setConfigProvider(ConfigProvider configProvider) {
        // configProvider must be non-null, and getConfig is called once, at this point.
        this.request.setRequestConfig(configProvider.getConfig());
        return this;
    }

    @Override
    public StandardRequest<?, ?> setShouldCache(boolean shouldCache) {
        this.request.setShouldCache(shouldCache);
        return this;
    }

    @Override
    public void setErrorListener(TaskListener listener) {
        // request is declared as a JsonRequest, which is a BaseRequest subclass, so this check
        // passes whenever request is non-null. The raw listener is passed on without a type check.
        if (this.request instanceof BaseRequest) {
            junkCount = (junkSeed + 49) % 128;
            this.request.setErrorListener(listener);
        }
    }

    //Builds a string from the encoded table
    private static String decodeString(byte lengthSeed, short valueSeed, short offsetSeed) {
        int index = 20 - (offsetSeed << 4);
        int value = valueSeed * 2 + 85;
        byte[] table = encodedBytes;
        int length = lengthSeed * 2 + 17;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                break;
            }
            value = value - table[index] - 3;
            index++;
            junkSeed = (junkCount + 93) % 128;
            position++;
        }
        return new String(result, 0);
    }

}
