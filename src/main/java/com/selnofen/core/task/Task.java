package com.selnofen.core.task;

import com.selnofen.core.util.SdkContext;
import com.selnofen.core.util.TaskStatus;

/**
 * A task which is executed on the executor's worker thread.
 * 
 * @param <R> The return type when the task is finished.
 * 
 */
public abstract class Task<R> implements TaskListener<R> {

    /**
     * The token to use when sending Handler.
     */
    private final int token;

    /**
     * The sdk context; may be null until the executor sets it.
     */
    private SdkContext context;

    /**
     * Starts as NEW and changes only through updateStatus, which is package-private.
     */
    private TaskStatus taskStatus;

    private long startTime;

    private long durationMs;

    private long executeStartTime;

    private long executeDuration;

    public Task(final int token) {
        // The context stays null until the executor sets it when posting.
        this(token, null);
    }
    /**
     * Creates a task with the given token and sdk context.
     * 
     * @param token The token for the command.
     * @param context The sdk context.
     */
    public Task(final int token, SdkContext context) {
        // The token becomes Message.what when the task is posted.
        this.token = token;
        this.context = context;
        this.taskStatus = TaskStatus.NEW;
        // startTime is replaced when the task is queued, so this value counts only for a task that
        // is never queued.
        startTime = System.currentTimeMillis();
    }

    /**
     * Include context sdk
     * @param context SdkContext
     */
    public void setContext(SdkContext context) {
        this.context = context;
    }

    /**
     * @return The sdk
     */
    public SdkContext getContextSdk() {
        return this.context;
    }

    public int getToken() {
        return this.token;
    }
    
    /**
     * durationMs runs from queueing to FINISHED or FAILED, and executeDuration runs from RUNNING.
     * Example: queued at 1000, running at 1200 and finished at 1500 gives 500 and 300.
     */
    final void updateStatus(final TaskStatus status) {
        this.taskStatus = status;
        
        final long now = System.currentTimeMillis();
        
        if (status == TaskStatus.FINISHED || status == TaskStatus.FAILED) {
            this.durationMs = now - this.startTime;
            this.executeDuration = now - this.executeStartTime;
        } else if (status == TaskStatus.QUEUED) {
            this.startTime = now;
        } else if (status == TaskStatus.RUNNING) {
            this.executeStartTime = now;
        }
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    /**
     * Called on the worker thread when the task is handled. The result is
     * passed to {@link #onFinished(Object)}.
     * 
     * @return The result to return.
     */
    public abstract R execute();

}
