package com.selnofen.core.errors;

/**
 * Unchecked failure of the core library, such as a value that cannot be decrypted.
 */
public class CoreException extends RuntimeException {

    public CoreException(String message) {
        super(message);
    }

    public CoreException(Throwable cause) {
        super(cause);
    }
}
