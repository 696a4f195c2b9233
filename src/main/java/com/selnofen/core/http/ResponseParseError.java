package com.selnofen.core.http;

/**
 * An answer that came but could not be read.
 */
public class ResponseParseError extends HttpError {

    public ResponseParseError(RawResponse response) {
        super(response);
    }
}
