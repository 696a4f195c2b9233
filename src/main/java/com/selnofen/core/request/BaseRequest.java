/*
 * Adapts the HTTP request base type so that subclasses receive parsed responses through onResponse
 * while failures reach two listeners. The constructor stores the request body as bytes and wraps
 * the success listener in an ErrorAdapter for the base error path. handleError first notifies an
 * optional error listener, set later through setErrorListener, and then defers to the base
 * handling.
 */
package com.selnofen.core.request;

import com.selnofen.core.task.TaskListener;
import com.selnofen.core.http.HeaderException;
import com.selnofen.core.http.HttpError;
import com.selnofen.core.http.HttpRequest;
import com.selnofen.core.crash.CrashReporter;

import java.util.Collections;
import java.util.Map;

abstract class BaseRequest<T> extends HttpRequest<T> {

    private final byte[] body;
    private Map<String, String> headers;
    private TaskListener<Exception> errorListener;


    BaseRequest(String url, String requestBody, TaskListener<T> listener) {
        super(url, new ErrorAdapter(listener));
        if (requestBody == null) {
            body = null;
        } else {
            // getBytes() without a charset encodes with the platform default, so non-ASCII bodies
            // depend on the runtime.
            body = requestBody.getBytes();
        }
    }

    protected final void setErrorListener(TaskListener<Exception> listener) {
        this.errorListener = listener;
    }

    @Override
    public final Map<String, String> getHeaders() {
        if (headers != null) {
            return headers;
        } else {
            try {
                return super.getHeaders();
            } catch (HeaderException e) {
                // A HeaderException from the base headers yields an empty map instead of failing
                // the request.
                return Collections.emptyMap();
            }
        }
    }

    @Override
    protected final HttpError handleError(HttpError error) {
        TaskListener<Exception> listener = this.errorListener;
        if (listener != null) {
            try {
                listener.onFinished(error);
            } catch (Throwable throwable) {
                // Throwables from the error listener are reported and swallowed so that the base
                // handling on the return line still runs.
                CrashReporter.report(throwable);
            }
        }
        return super.handleError(error);
    }

    @Override
    protected final void deliverResponse(T response) {
        onResponse(response);
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    abstract void onResponse(T response);
}
