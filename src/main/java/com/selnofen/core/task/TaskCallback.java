package com.selnofen.core.task;

import android.os.Handler;
import android.os.Message;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.util.TaskStatus;

/**
 * Runs each posted task on the worker thread, one at a time in queue order.
 */
final class TaskCallback implements Handler.Callback {

    /**
     * The owning executor.
     */
    private TaskExecutor executor;

    TaskCallback(TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // get task from message to handle
        if (null != msg.obj) {
            // Only Task objects may be posted to this handler. Any other obj fails this cast
            // outside the try.
            final Task task = (Task) msg.obj;
            try {
                // FINISHED is set before onFinished. If onFinished throws, the catch below calls
                // onError and overwrites the status with FAILED, recomputing both durations.
                task.updateStatus(TaskStatus.RUNNING);
                // execute task
                final Object result = task.execute();
                
                task.updateStatus(TaskStatus.FINISHED);
                
                // call on listener task
                task.onFinished(result);
                
                // debug message and token, not logged
                decodeString(encodedStrings[6], encodedStrings[22], encodedStrings[19]).intern();
                decodeString((byte) (encodedStrings[52] - 1), encodedStrings[34], encodedStrings[34]).intern();
                task.getToken();
                // return
                return true;
            } catch (final Throwable ex) {
                // Catching Throwable keeps a failing task from ending the looper, so later tasks
                // still run.
                CrashReporter.report(ex);
                // error message, not logged
                decodeString(encodedStrings[34], encodedStrings[39], encodedStrings[19]).intern();
                ex.getMessage();
                // onError sees the status still RUNNING or FINISHED, because FAILED is set only
                // afterwards.
                task.onError(ex);
                task.updateStatus(TaskStatus.FAILED);
                
                // return
                return false;
            }
        } else {
            // error message, not logged
            decodeString((byte) -encodedStrings[55], encodedStrings[34], encodedStrings[19]).intern();
        }
        // Returning false lets Handler fall back to its own handleMessage, which for the plain
        // Handler used here does nothing.
        return false;
    }
    
    private static final byte[] encodedStrings = {84, -102, 43, -31, -3, 7, 78, -84, 19, -18, 8, 75, -70, -3, -5, 5, -10, 11, 3, 1,
            68, -14, 9, -78, -3, 7, 78, -84, 19, -18, 8, 75, -69, -13, 0, 3, -3, 82, -13, 13, -52, -13, -18, 8, 75, -73,
            -10, 83, -46, -7, 9, 0, 30, -63, 42, -58, 5, -5, 19, -11, 24, -21, -4, 8, 43, 21, -63, 63, -73, 66, -70, -3,
            7, 0, 5, -5, 7, 45, 21, -63, 63, -73, -3, 7, 78, -84, 19, -18, 8, 75, -69, -13, 0, 3, -3, 68, 9, -78};

    /**
     * Decodes one of the strings packed into {@link #encodedStrings}: the first
     * byte is given, every following byte subtracts the next array entry.
     */
    private static String decodeString(int offsetKey, byte lengthKey, byte valueKey) {
        byte[] data = TaskCallback.encodedStrings;
        // Reading starts at index 82 - offsetKey and takes 29 - lengthKey entries. lengthKey above
        // 29 gives an empty or negative array size.
        int index = 82 - offsetKey;
        int value = valueKey * 77 + 37;
        byte[] decoded = new byte[30 - lengthKey];
        decoded[0] = (byte) value;
        for (int pos = 1; pos < decoded.length; pos++) {
            value -= data[index++];
            decoded[pos] = (byte) value;
        }
        return new String(decoded, 0);
    }

}
