package com.selnofen.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnofen.core.util.SdkContext;
import com.selnofen.core.util.SdkContextSource;
import com.selnofen.core.util.TaskStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    private final SdkContext sdk = new SdkContextSource(RuntimeEnvironment.getApplication());
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Records where it ran, hands its result on, or throws when told to. */
    private class RecordingTask extends Task<String> {
        final CountDownLatch done = new CountDownLatch(1);
        final String name;
        final boolean fails;
        Throwable error;

        RecordingTask(String name, boolean fails) {
            super(1);
            this.name = name;
            this.fails = fails;
        }

        @Override
        public String execute() {
            events.add(name + "@" + Thread.currentThread().getName() + "@" + (getContextSdk() == sdk)
                    + "@" + getTaskStatus());
            if (fails) {
                throw new IllegalStateException("boom");
            }
            return name + "-result";
        }

        @Override
        public void onFinished(String result) {
            events.add(result);
            done.countDown();
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
            done.countDown();
        }
    }

    private TaskExecutor<RecordingTask> started() {
        TaskExecutor<RecordingTask> executor = new TaskExecutor<>("worker", sdk);
        executor.start();
        return executor;
    }

    private static void await(RecordingTask task) throws InterruptedException {
        assertTrue(task.done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void submittedTasksRunInOrderOnTheWorkerWithTheExecutorsContext() throws Exception {
        TaskExecutor<RecordingTask> executor = started();
        RecordingTask first = new RecordingTask("a", false);
        RecordingTask second = new RecordingTask("b", false);
        executor.submit(first);
        executor.submit(second);
        await(first);
        await(second);
        assertEquals(List.of("a@worker@true@RUNNING", "a-result", "b@worker@true@RUNNING", "b-result"), events);
        assertEquals(TaskStatus.FINISHED, second.getTaskStatus());
        executor.quit();
    }

    @Test
    public void aThrowReachesOnErrorAndTheTaskFails() throws Exception {
        TaskExecutor<RecordingTask> executor = started();
        RecordingTask task = new RecordingTask("x", true);
        executor.submit(task);
        await(task);
        assertEquals("boom", task.error.getMessage());
        // the callback returns before FAILED is set
        for (int i = 0; i < 100 && task.getTaskStatus() != TaskStatus.FAILED; i++) {
            Thread.sleep(10);
        }
        assertEquals(TaskStatus.FAILED, task.getTaskStatus());
        try {
            executor.submit(task);
            fail("a failed task is refused");
        } catch (IllegalStateException expected) {
        }
        executor.quit();
    }

    @Test
    public void submitBeforeStartIsRefusedAndAfterQuitDropped() throws Exception {
        TaskExecutor<RecordingTask> executor = new TaskExecutor<>("worker", sdk);
        try {
            executor.submit(new RecordingTask("early", false));
            fail("submit before start is refused");
        } catch (IllegalStateException expected) {
        }
        executor.start();
        RecordingTask ready = new RecordingTask("ready", false);
        executor.submit(ready);
        await(ready);
        executor.quit();
        RecordingTask late = new RecordingTask("late", false);
        executor.submit(late);
        assertSame(TaskStatus.NEW, late.getTaskStatus());
        assertEquals(List.of("ready@worker@true@RUNNING", "ready-result"), events);
    }

    @Test
    public void quitBeforeTheWorkerIsPreparedStopsIt() throws Exception {
        TaskExecutor<RecordingTask> executor = new TaskExecutor<>("early-quit", sdk);
        Thread worker = null;
        // holding the executor keeps the worker's dispatchPending waiting until quit has run
        synchronized (executor) {
            executor.start();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("early-quit".equals(thread.getName())) {
                    worker = thread;
                }
            }
            try {
                executor.quit();
                fail("no handler yet");
            } catch (IllegalStateException expected) {
            }
        }
        worker.join(5000);
        assertFalse(worker.isAlive());
        RecordingTask late = new RecordingTask("late", false);
        executor.submit(late);
        assertSame(TaskStatus.NEW, late.getTaskStatus());
    }
}
