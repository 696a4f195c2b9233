package com.selnofen.core.task;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.logging.ReflectiveLogger;
import com.selnofen.core.util.SdkContext;
import com.selnofen.core.util.TaskStatus;

import java.util.ArrayList;

/**
 * Runs submitted tasks one at a time on a single background HandlerThread. The state goes NEW
 * after construction, STARTED after start(), READY once the worker's looper has posted the pending
 * tasks, and QUIT after quit().
 */
public final class TaskExecutor<T extends Task> {

    static final ReflectiveLogger logger = new ReflectiveLogger();

    /**
     * The worker.
     */
    private final TaskThread workerThread;

    /**
     * Handler bound to the worker's looper.
     */
    private Handler handler;

    /**
     * The listener to call on thread initialization.
     */
    private TaskListener<Boolean> finishListener;

    /**
     * The status of executor.
     */
    private volatile int state;

    /**
     * TaskExecutor sync object.
     */
    private final Object lock = new Object();

    /**
     * Holds tasks submitted while STARTED, before the handler exists. It is guarded by lock and
     * drained in submission order by dispatchPending.
     */
    private final ArrayList<Task> pendingTasks = new ArrayList<>();

    /**
     * Callback that runs the tasks posted to the handler.
     */
    private final TaskCallback handlerCallback;

    private SdkContext sdkContext;

    /**
     * Constructs new {@link TaskExecutor} with specified name.
     *
     * @param name name of thread.
     * @throws NullPointerException if the name is null
     */
    public TaskExecutor(final String name, SdkContext sdkContext) throws NullPointerException {
        // check input arguments
        if (null == name) {
            throw new NullPointerException(decodeString(encodedStrings[164], encodedStrings[291], 144));
        }
        this.handlerCallback = new TaskCallback(this);
        this.sdkContext = sdkContext;
        // The thread is created here but not started, so nothing runs until start().
        this.workerThread = new TaskThread(this, name);
        this.state = TaskState.STATE_NEW;
    }

    /**
     * Starts executor thread. If it's already started or it's in
     * other state (even after {@link #quit()} happened)
     * this method does nothing.
     */
    public final synchronized void start() {
        // A Thread can be started only once. Repeat calls, and calls after quit(), take the no-op
        // branch instead of throwing IllegalThreadStateException.
        if (state == TaskState.STATE_NEW) {
            finishListener = null;
            workerThread.start();
            state = TaskState.STATE_STARTED;
        } else {
            // debug message, not logged
            byte lengthKey = encodedStrings[392];
            decodeString(lengthKey, (byte) (lengthKey | 7), (short) (stringSeed | 0x45));
        }
    }

    /**
     * Stops method, i.e. all commands execution.
     *
     * @throws IllegalStateException if the handler was not created yet
     */
    public final synchronized void quit() throws IllegalStateException {
        // check state of thread
        if (state != TaskState.STATE_QUIT) {
            // State is set before the handler check. Even when this call throws, a later call
            // returns quietly, enqueue drops new tasks and dispatchPending stops the worker.
            state = TaskState.STATE_QUIT;
            // handler stays null until the worker's looper has run dispatchPending, so quitting
            // right after start() can reach this throw.
            if (handler == null) {
                throw new IllegalStateException(decodeString(encodedStrings[69], encodedStrings[70],
                        (short) (encodedStrings[70] | 0x12a)));
            } else {
                // A null token removes every message. Tasks still queued are dropped without
                // running and without onFinished or onError.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                handler = null;

                // HandlerThread.quitSafely() exists only from API 18, so older devices fall back
                // to quit().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // debug message, not logged
                    decodeString(encodedStrings[32], (short) 29, 278);
                    workerThread.quitSafely();
                } else {
                    // debug message, not logged
                    decodeString(encodedStrings[32], (short) 29, 278);
                    workerThread.quit();
                }
            }
        }
    }

    /**
     * Creates the handler on the worker's looper and posts the pending tasks.
     * Invoked once the worker's looper is prepared.
     */
    final synchronized void dispatchPending() {
        // This runs on the worker thread from onLooperPrepared, so getLooper() returns at once.
        // The handler must exist before state becomes READY, because enqueue posts straight to it
        // in that state.
        this.handler = new Handler(workerThread.getLooper(), handlerCallback);
        synchronized (this.lock) {
            // update queue tasks to be executed
            Task currentTask;
            // Tasks are posted in list order. Pending tasks keep their submission order and all
            // come before tasks submitted after READY is set.
            final int pendingSize = this.pendingTasks.size();
            for (int i = 0; i < pendingSize; i++) {
                currentTask = this.pendingTasks.get(i);
                try {
                    // debug message and token, not logged
                    byte lengthKey = (byte) -encodedStrings[173];
                    decodeString(lengthKey, (byte) (lengthKey + 1), 338);
                    currentTask.getToken();

                    // add context sdk for task
                    currentTask.setContext(this.sdkContext);

                    // add tasks to be executed to handler message queue
                    handler.sendMessage(Message.obtain(null, currentTask.getToken(), currentTask));
                } catch (final Throwable ex) {
                    // A task that fails here is reported and skipped. The remaining tasks are
                    // still posted and the list is still cleared.
                    CrashReporter.report(ex);
                }
            }
            // clear queue tasks waiting to be executed
            this.pendingTasks.clear();

            // set done status to state after adding waiting tasks, unless quit() came first:
            // then the worker stops, dropping the tasks just posted
            if (state == TaskState.STATE_QUIT) {
                workerThread.quit();
            } else {
                state = TaskState.STATE_READY;
            }
        }

        if (finishListener != null) {
            finishListener.onFinished(true);
        }
    }

    /**
     * The rules are in enqueue: a task is dropped after quit(), rejected before start(), and held
     * pending until READY.
     */
    public final synchronized void submit(T instance) throws NullPointerException, IllegalStateException {
        enqueue(instance);
    }

    /**
     * Queues the task for execution on the worker thread.
     *
     * @param instance The task.
     * @throws NullPointerException
     * @throws IllegalStateException
     */
    private synchronized void enqueue(T instance) throws NullPointerException, IllegalStateException {
        // check state
        if (this.state == TaskState.STATE_QUIT) {
            // error message, not logged
            byte valueKey = (byte) -encodedStrings[7];
            // After quit() the task is dropped without an exception. Its status stays unchanged
            // and no callback runs.
            decodeString((byte) 30, valueKey, (short) (valueKey | 0x161));
        } else if (this.state == TaskState.STATE_NEW) {
            // Submitting before start() is an error; the task is not queued.
            throw new IllegalStateException(decodeString(encodedStrings[174], encodedStrings[70],
                    (short) -encodedStrings[293]));
        } else {
            // validate the task
            validateTask(instance);

            // Marking the task QUEUED also resets its startTime, so durationMs counts from this
            // point.
            instance.updateStatus(TaskStatus.QUEUED);

            // post the task if the handler is ready, else keep it pending
            synchronized (this.lock) {
                // Checked under lock, which dispatchPending also holds while draining. A task
                // therefore goes either to the handler or into the list before it is drained.
                if (this.state == TaskState.STATE_READY) {
                    // debug message and token, not logged
                    decodeString((byte) (encodedStrings[69] - 1), (byte) -encodedStrings[7],
                            (short) (stringSeed | 0x104));
                    instance.getToken();

                    // add context sdk for task
                    instance.setContext(this.sdkContext);

                    // what carries the token and obj carries the task; TaskCallback reads only
                    // obj. A zero delay posts the same way as sendMessage.
                    this.handler.sendMessageDelayed(Message.obtain(null, instance.getToken(), instance),
                            0);
                } else {
                    // debug message and token, not logged
                    decodeString((byte) 55, (byte) -encodedStrings[7], 467);
                    instance.getToken();

                    // add to list and wait for the worker to start, then invoke
                    this.pendingTasks.add(instance);
                }
            }
        }

    }

    /**
     * Only NEW or FINISHED tasks are accepted, so a finished task can be resubmitted while QUEUED,
     * RUNNING or FAILED ones are refused. A null task gets NullPointerException.
     */
    private static void validateTask(Task instance) throws NullPointerException, IllegalStateException {
        // check params
        if (null == instance) {
            throw new NullPointerException(decodeString(encodedStrings[70],
                    (byte) (encodedStrings[70] | 0x20), 94));
        }
        // check state of task by status
        final TaskStatus taskStatus = instance.getTaskStatus();
        switch (taskStatus) {
            case NEW:
                // debug message and token, not logged
                decodeString((byte) -encodedStrings[173], encodedStrings[353], 194);
                instance.getToken();
                break;
            case FINISHED:
                // debug message and token, not logged
                decodeString((byte) -encodedStrings[173], encodedStrings[353], 194);
                instance.getToken();
                break;
            default:
                byte lengthKey = encodedStrings[24];
                byte valueKey = (byte) (lengthKey << 1);
                throw new IllegalStateException(decodeString(lengthKey, valueKey, (short) (valueKey | 0x4f))
                        + instance.getTaskStatus());
        }
    }

    /**
     * Decodes one of the strings packed into {@link #encodedStrings}: the first
     * byte is given, every following byte adds the next array entry.
     */
    private static String decodeString(byte lengthKey, short valueKey, int offsetKey) {
        byte[] data = encodedStrings;
        // The output length is lengthKey + 18, so lengthKey must be at least -17. Reading starts
        // at offsetKey + 4 and must stay inside the array.
        byte[] decoded = new byte[lengthKey + 18];
        int value = valueKey + 84;
        int index = offsetKey + 4;
        decoded[0] = (byte) value;
        for (int pos = 1; pos < decoded.length; pos++) {
            value += data[index++];
            decoded[pos] = (byte) value;
        }
        // With a high byte of 0, this constructor maps each byte to one char from 0 to 255.
        return new String(decoded, 0).intern();
    }

    private static final byte[] encodedStrings = {9, -61, -91, -9, 1, -5, 1, -28, 13, 18, -8, 8, -75, 1, -9, 13, -13, 84, -12, -3,
            -69, 81, 4, -16, 16, -16, -69, 65, 11, 6, -13, -4, 3, 21, -89, 68, 1, 14, 1, -2, -3, 10, -20, -1, -54, 13,
            18, -8, -75, 81, 4, -16, 16, -16, -69, 78, 1, 5, -84, 83, 1, -19, 17, 2, -15, -1, -54, -14, 46, 23, 0, -1,
            -68, 84, -5, -79, 83, 1, -19, 17, 2, -84, 84, -12, -3, -69, 81, 4, -16, 16, -16, -69, 70, 3, 9, 1, 1, -70,
            -19, 18, -8, -75, 67, -2, 13, -71, 77, -84, 66, 3, -69, 46, 7, -9, 0, -19, 18, -8, -75, 67, -2, 13, -71, 77,
            -84, 66, 3, -69, 80, -1, 4, 1, -15, -1, -68, 87, -14, 11, -12, -72, 83, 1, -19, 19, 1, -2, -83, 11, -2, 13,
            -71, 77, -84, 73, 5, -5, 11, -11, -8, 11, -3, 17, -21, -69, 33, 50, 6, -11, -11, -15, 13, 18, -8, -26, 36,
            -16, 16, -16, -69, 87, -14, 11, -12, -72, 46, 7, -9, 0, -44, 81, 4, -16, 16, -16, -23, 19, 12, -8, -21, 11,
            -3, -5, -3, 19, -15, -17, 13, 18, -8, -67, 1, -9, 13, -13, 84, -19, 18, -8, -75, 87, -14, 11, -12, -72, 84,
            -5, -4, -6, 9, -78, 5, 78, -83, 73, 10, -83, 86, -21, 11, -3, -5, 1, -19, 17, 2, -76, 1, -9, 13, -13, 84,
            -12, -3, -69, 81, 4, -16, 16, -16, -69, 73, 10, -83, 73, 5, -78, 5, 78, -83, 83, 1, -19, 19, -15, -69, 65,
            11, 6, -13, -4, 3, 21, 4, -12, 11, -76, 1, -9, 13, -13, 33, 15, -7, -41, 44, 25, 17, -17, 7, -76, 5, 78, 20,
            -3, -69, 81, 4, -16, 16, -16, -69, 78, 1, 5, -84, 83, 1, -19, 17, 2, -15, -1, -68, 89, -20, 15, -84, 79, 3,
            -82, 65, 11, 6, -13, -4, 3, 21, -89, 81, 4, -12, 11, -1, -26, 13, 18, -8, -26, 36, -16, 16, -16, -21, 34,
            -13, 11, -15, 17, -13, -1, -60, 1, -9, 13, -13, 65, 3, 0, -68, 84, -19, 18, -8, -75, 5, 78, -83, 84, -5,
            -79, 81, 4, -16, 16, -16, -1, 4, 1, -48, 33, 7, -11, 24, -20, -1, -16, 13, 18, -8, -67, 1, -9, 13, -13, 84,
            -12, -3, -69, 81, 4, -16, 16, -16, -69, 65, 11, 6, -13, -4, 3, 21, -89, 68, 1, 14, 1, -2, -3, 10, -20, -1,
            -54, -1, 4, 1, -48, 33, 7, -11, 24, -20, -1, -16, 13, 18, -8, -67, 1, -9, 13, -13, 65, 3, 0, -68, 84, -19,
            18, -8, -75, 5, 78, -83, 84, -5, -79, 81, 4, -16, 16, -16, -1, 4, 1, -48, 33, 7, -11, 24, -20, -1, -16, 13,
            18, -8, -67, 1, -9, 13, -13, 84, -12, -3, -69, 81, 4, -16, 16, -16, -69, 73, 10, -83, 78, 1, 5, -84, 89,
            -20, 15, -84, 87, -8, 3, -7, -2, 5, -7, -57, -14, 51, 14, 21, -17, -69, 84, -19, 18, -8, -75, 5, 78, -83,
            70, 9, 3, -82, 76, -11, 19, -15, 13, -68};
    private static int stringSeed = 168;

}
