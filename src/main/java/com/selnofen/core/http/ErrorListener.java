package com.selnofen.core.http;

/**
 * Told when a request fails.
 */
public interface ErrorListener {

    void onErrorResponse(HttpError error);
}
