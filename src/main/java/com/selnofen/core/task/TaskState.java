package com.selnofen.core.task;

/**
 * Possible states of a task executor.
 * 
 */
final class TaskState {

    /**
     * State for newly created object.
     */
    public static final int STATE_NEW = 0x01;

    /**
     * State for started thread.
     */
    public static final int STATE_STARTED = 0x02;

    /**
     * State once the handler is ready to take tasks.
     */
    public static final int STATE_READY = 0x03;

    /**
     * State for finished thread.
     */
    public static final int STATE_QUIT = 0x04;

    /**
     * Uninstantiable class constructor.
     */
    protected TaskState() {
    }

}
