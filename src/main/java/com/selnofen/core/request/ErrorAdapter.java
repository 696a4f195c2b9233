/*
 * Converts an HTTP error into a plain Exception carrying the error's localized message and passes
 * it to the wrapped listener's onError. Any throwable raised while building or delivering that
 * exception goes to CrashReporter instead of propagating. A null listener drops the error.
 */
package com.selnofen.core.request;

import com.selnofen.core.task.TaskListener;
import com.selnofen.core.http.ErrorListener;
import com.selnofen.core.http.HttpError;
import com.selnofen.core.crash.CrashReporter;

final class ErrorAdapter implements ErrorListener {

    private TaskListener listener;

    ErrorAdapter(TaskListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(HttpError error) {
        TaskListener current = this.listener;
        try {
            if (current != null) {
                String localizedMessage = error.getLocalizedMessage();
                //Forwards the error message as a plain exception
                Exception exception;
                try {
                    exception = Exception.class.getDeclaredConstructor(String.class).newInstance(localizedMessage);
                } catch (Throwable reflectionError) {
                    // Reflection wraps constructor failures, so getCause() unwraps them; the
                    // rethrow lands in the outer catch and is reported there.
                    throw reflectionError.getCause();
                }
                current.onError(exception);
            }
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        }
    }
}
