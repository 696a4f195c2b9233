/*
 * Runs request tasks against a local SdkServer that is started for each test and stopped after it,
 * with a ProfileStore pointed at that server and a FileStore that keeps a HistoryList. The run
 * helper drives a task on a TaskExecutor and waits for a second task submitted after it. One test
 * checks what DefaultSettings sends and keeps by reading the server's answer from the kept list's
 * config. The other checks that a listener gets the result, or the failure once the server is
 * stopped, and that a failed task keeps nothing.
 */
package com.lanmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import sdkstub.SdkServer;
import com.selnofen.core.storage.FileStore;
import com.selnofen.core.task.Task;
import com.selnofen.core.task.TaskExecutor;
import com.selnofen.core.task.TaskListener;
import com.selnofen.core.util.SdkContextSource;
import com.selnofen.core.util.TaskStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FileStore<HistoryList> store = new FileStore<>(new File(app.getFilesDir(), "kept").getPath(), "k");
    private HttpServer server;
    private ProfileStore profile;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the profile's base address then reads
        // back.
        server = SdkServer.start(0);
        profile = new ProfileStore(app, "key-1", 0, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the task on an executor, and waits for a task submitted after it. */
    private void run(Task task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor<Task> executor = new TaskExecutor<>("requests", new SdkContextSource(app));
        executor.start();
        executor.submit(task);
        // The marker task, submitted after the task under test, counts the latch down; that is how
        // the helper knows when to stop waiting.
        executor.submit(new Task<Void>(1) {
            @Override
            public Void execute() {
                done.countDown();
                return null;
            }

            @Override
            public void onFinished(Void event) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        // Fails the test instead of hanging when the marker has not run within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        executor.quit();
    }

    @Test
    public void sendsItsRequestAndKeepsTheAnswer() throws Exception {
        DefaultSettings task = new DefaultSettings(store, profile);
        run(task);
        HistoryList kept = store.get();
        // The answer is kept in the list's config json; reading it again as a section gives typed
        // access.
        ConfigSection answer = BaseRequestTask.readSection(kept.config.json, null);
        // The server's answer describes the request: its id, the extra params as settings, the
        // number of device fields, and one entry per record with that record's field count. Each
        // is compared with the local value.
        assertEquals(Integer.valueOf(task.getRequestId()), answer.getInteger("request_id"));
        assertEquals(task.getExtraParams().keySet(), answer.getNode("settings").keySet());
        assertEquals(profile.readyCollector().buildInfoMap().size(), (int) answer.getInteger("device_fields"));
        // One record is expected per package installed in the environment.
        assertEquals(app.getPackageManager().getInstalledPackages(0).size(), kept.size());
        assertEquals(kept.size(), answer.getList("records").size());
        assertEquals(kept.get(0).toMap().size(), (int) answer.getList("records").get(0).getInteger("fields"));
    }

    @Test
    public void listenerGetsTheResultOrTheFailure() throws Exception {
        Object[] told = new Object[2];
        // A minimal request with id 7 and no extra params; its listener stores the result in
        // told[0] and any error in told[1].
        class Request extends BaseRequestTask<HistoryList> {
            Request() {
                super(store, profile, new TaskListener<HistoryList>() {
                    @Override
                    public void onFinished(HistoryList event) {
                        told[0] = event;
                    }

                    @Override
                    public void onError(Throwable error) {
                        told[1] = error;
                    }
                });
            }

            @Override
            int getRequestId() {
                return 7;
            }

            @Override
            protected HashMap getExtraParams() {
                return new HashMap();
            }
        }
        run(new Request());
        // The listener must receive the same list that was kept.
        assertEquals(store.get().toMaps(), ((HistoryList) told[0]).toMaps());
        assertEquals(Integer.valueOf(7), ((HistoryList) told[0]).config.getInteger("request_id"));

        // The store and the saved result are cleared and the server is stopped, so the next
        // request fails and the failure path is checked from a clean state.
        store.clear();
        told[0] = null;
        server.stop(0);
        Request failing = new Request();
        run(failing);
        assertNull(told[0]);
        assertTrue(told[1] instanceof Exception);
        assertSame(TaskStatus.FAILED, failing.getTaskStatus());
        // The failed request must have kept nothing.
        assertNull(store.get());
    }
}
