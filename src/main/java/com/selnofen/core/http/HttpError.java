package com.selnofen.core.http;

/**
 * Failure of a request: no answer, an error status, or an answer that could not be read.
 */
public class HttpError extends Exception {

    /** The answer, or null when none came. */
    public final RawResponse response;

    public HttpError(RawResponse response) {
        super("HTTP status " + response.statusCode);
        this.response = response;
    }

    public HttpError(Throwable cause) {
        super(cause);
        this.response = null;
    }
}
