package com.selnofen.core.util;

/**
 * Status of a task on its way through an executor.
 */
public enum TaskStatus {
    NEW,
    QUEUED,
    RUNNING,
    FINISHED,
    FAILED
}
