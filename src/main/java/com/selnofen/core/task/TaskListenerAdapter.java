package com.selnofen.core.task;

/**
 * Listeners need implement only onFinished; errors are ignored unless onError is overridden.
 */
public abstract class TaskListenerAdapter<T> implements TaskListener<T> {

    @Override
    public void onError(final Throwable error) {
    }

}
