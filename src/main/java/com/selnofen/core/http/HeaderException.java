package com.selnofen.core.http;

/**
 * Thrown when a request cannot give its headers.
 */
public class HeaderException extends Exception {

    public HeaderException(String message) {
        super(message);
    }
}
