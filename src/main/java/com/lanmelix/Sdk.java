package com.lanmelix;

import android.content.Context;

import com.selnofen.core.storage.FileStore;
import com.selnofen.core.task.Task;
import com.selnofen.core.task.TaskExecutor;
import com.selnofen.core.util.SdkContextSource;

import java.io.File;

/**
 * The SDK's entry: starts a worker that sends the settings request to the SDK's server and keeps
 * the answer, with the records of the installed apps, in the app's files folder.
 */
public final class Sdk {

    /** Name of the worker thread, and of the file in the app's files folder that keeps the answer. */
    static final String NAME = "lanmelix";

    private Sdk() {
    }

    /**
     * @param appKey    the app's key, which also encrypts what is kept
     * @param mode      the SDK's mode
     * @param serverUrl the address of the SDK's server
     */
    public static void start(Context context, String appKey, int mode, String serverUrl) {
        ProfileStore profile = new ProfileStore(context, appKey, mode, serverUrl);
        FileStore<HistoryList> store = new FileStore<>(new File(context.getFilesDir(), NAME).getPath(), appKey);
        TaskExecutor<Task> executor = new TaskExecutor<>(NAME, new SdkContextSource(context));
        executor.start();
        executor.submit(new DefaultSettings(store, profile));
    }
}
