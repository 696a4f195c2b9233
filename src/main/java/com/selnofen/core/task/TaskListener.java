package com.selnofen.core.task;

/**
 * The listener.
 * 
 * @param <T> The type of the resulting callback.
 * 
 */
public interface TaskListener<T> {

    /**
     * Event listener. Invoked when the result is finished.
     * 
     * @param event The event.
     */
    void onFinished(final T event);
    
    /**
     * Event listener. Invoked when the result is errored.
     * 
     * @param error The error.
     */
    void onError(final Throwable error);

}
