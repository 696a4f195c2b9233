package com.selnofen.core.request;

import com.selnofen.core.task.TaskListener;

/**
 * A request being built: its payload, tag, config, caching and error listener.
 *
 * @param <P> type of the payload
 * @param <E> type of the errors the error listener is given
 */
public interface StandardRequest<P, E> {

    P getPayload();

    StandardRequest<?, ?> setTag(Object tag);

    StandardRequest<?, ?> setConfigProvider(ConfigProvider configProvider);

    StandardRequest<?, ?> setShouldCache(boolean shouldCache);

    void setErrorListener(TaskListener<E> listener);
}
