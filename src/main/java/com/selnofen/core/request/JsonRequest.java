/*
 * Turns raw HTTP responses into JSONObject results and delivers them to a single listener.
 * parseNetworkResponse decodes the body with the charset named in the response headers and parses
 * it along with cache metadata. It returns a null success when there is no listener, when
 * skipParse is set, or when the body is empty. Encoding and JSON failures are reported and
 * returned as a ResponseParseError. onResponse, reached through BaseRequest.deliverResponse, hands
 * the parsed object to the listener and reports anything it throws.
 */
package com.selnofen.core.request;

import com.selnofen.core.task.TaskListener;
import com.selnofen.core.http.CacheEntry;
import com.selnofen.core.http.ParsedResponse;
import com.selnofen.core.http.RawResponse;
import com.selnofen.core.http.ResponseParseError;
import com.selnofen.core.http.util.HeaderParser;
import com.selnofen.core.logging.ReflectiveLogger;
import com.selnofen.core.crash.CrashReporter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//JSON response request
public final class JsonRequest extends BaseRequest<JSONObject> {

    private static int junkCount = 0;
    private static int junkSeed = 1;
    private static final byte[] encodedStrings = {75, 119, -101, 51, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 83, -11, 7, 6, -9, -8, -68, 73, -2, 7, 1, 3, -13, -69, 82, -13, 14, -3, -1, -1, 5, -14, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 80, -15, 17, 1, -10, 5, -7, -71, 69, 13, 0, -3, 3, -68, -14, 35, 37, -7, 17, 1, -14, 15, -84, 5, 78, -71, -12, 83, 1, -2, -9, 5, -7, -45, -26, 5, 78, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 80, -15, 17, 1, -10, 5, -7, -71, 69, 13, 0, -3, 3, -74, 77, -7, 5, 2, -5, 0, -1, 3, 2, -15, -1, -68, 69, 9, -11, 12, -11, 5, 5, -7, -45, -26, 5, 78, -74, 15, -13, -4, 19, -15, -69, 42, 41, -4, -1, -78, 82, -13, 12, 4, -16, 14, 1, -70, -14, 85, -3, -6, -50, -21, 78, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 74, 9, -4, -1, -52, -21, 78, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 83, 1, -19, 17, 2, -15, 17, 1, -14, -23, 23, 15, 3, -8, 3, -7, -25, 19, 14, -3, -1, -1, 5, -14, -61, 1, -9, 13, -13, 78, 1, -79, 67, -2, 11, 0, -10, -1, 2, 8};
    private static int mask = 127;

    /**
     * This is the same listener given to the superclass. When it is null, parsing returns an empty
     * success and onResponse does nothing.
     */
    private final TaskListener<JSONObject> listener;
    //When set, the response body is not parsed and an empty result is returned
    private boolean skipParse;

    static {
        // The instance is not kept, so only what its constructor does takes effect, once, at class
        // load.
        new ReflectiveLogger();
    }

    @Override
    final void onResponse(JSONObject object) {
        if (this.listener == null) {
            return;
        }
        try {
            // Throwables from the listener are reported instead of reaching the HTTP dispatch
            // code.
            this.listener.onFinished(object);
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        }
    }

    public JsonRequest(String url, String requestBody, TaskListener<JSONObject> listener, boolean skipParse) {
        super(url, requestBody, listener);
        decodeString(encodedStrings[90], encodedStrings[84], (short) (encodedStrings[84] | 0x56));
        this.listener = listener;
        this.skipParse = skipParse;
    }

    @Override
    protected final ParsedResponse<JSONObject> parseNetworkResponse(RawResponse response) {
        try {
            decodeString((byte) (mask & 0xa2), encodedStrings[6], (short) (encodedStrings[6] | 0x1c));
            if (this.listener == null) {
                junkSeed = (junkCount + 119) % 128;
                decodeString((byte) (mask & 0x1c), encodedStrings[6], (short) encodedStrings[84]);
                return ParsedResponse.success(null, null);
            }
            // With skipParse true, every response yields a null success whatever its body holds.
            if (this.skipParse) {
                junkCount = (junkSeed + 117) % 128;
                decodeString(encodedStrings[5], encodedStrings[6], (short) 256);
                return ParsedResponse.success(null, null);
            }

            // An unsupported charset name makes the String constructor throw
            // UnsupportedEncodingException, which the first catch below handles.
            String charset = HeaderParser.parseCharset(response.headers);
            String body = new String(response.data, charset);
            // A non-empty body is parsed together with the cache metadata. An empty body falls
            // through to a null success with a null cache entry.
            if (!body.equals("")) {
                decodeString((byte) (mask & 0xa0), encodedStrings[6], (short) (mask & 0xbc));
                CacheEntry cacheEntry = HeaderParser.parseCacheHeaders(response);
                return ParsedResponse.success(new JSONObject(body), cacheEntry);
            }
            junkCount = (junkSeed + 15) % 128;
            decodeString((byte) (mask & 0xa2), encodedStrings[6], (short) (encodedStrings[6] | 0x1c));
            return ParsedResponse.success(null, null);
        } catch (UnsupportedEncodingException encodingException) {
            CrashReporter.report(encodingException);
            decodeString(encodedStrings[84], encodedStrings[6], (short) (encodedStrings[6] | 0x94));
            // The raw response is wrapped in the error so its status and data stay available to
            // error handling.
            return ParsedResponse.error(new ResponseParseError(response));
        } catch (JSONException jsonException) {
            CrashReporter.report(jsonException);
            decodeString(encodedStrings[152], encodedStrings[6], (short) 210);
            return ParsedResponse.error(new ResponseParseError(response));
        }
    }

    //Builds a string from the encoded table
    private static String decodeString(short lengthOffset, int seed, short tableOffset) {
        byte[] table = JsonRequest.encodedStrings;
        int length = 64 - lengthOffset;
        byte[] result = new byte[length];
        int last = length - 1;
        int value = seed * 13 + 99;
        int index = 260 - tableOffset;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                break;
            }
            position++;
            value += table[index];
            index++;
            junkCount = (junkSeed + 47) % 128;
        }
        // String(byte[], int) with hibyte 0 maps each byte to the char of its unsigned value, from
        // 0 to 255, without any charset decoding.
        return new String(result, 0).intern();
    }
}
