package com.lanmelix;

import com.selnofen.core.errors.CoreException;
import com.selnofen.core.request.JsonRequest;
import com.selnofen.core.request.RequestBuilder;
import com.selnofen.core.storage.FileStore;
import com.selnofen.core.task.Task;
import com.selnofen.core.task.TaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task that sends one request to the SDK's server: the request id, the extra params, the device
 * info and the cached params (the records of the installed apps). The answer is read into a
 * ConfigSection and kept with the records in the task's FileStore; the listener gets them, or the
 * failure.
 *
 * @param <T> what the task keeps and hands on
 */
abstract class BaseRequestTask<T extends HistoryList> extends Task<T> {

    private final FileStore<T> fileStore;
    private final ProfileStore profileStore;
    private final TaskListener<T> listener;

    /**
     * @param listener told of the result or the failure; may be null
     */
    BaseRequestTask(FileStore<T> fileStore, ProfileStore profileStore, TaskListener<T> listener) {
        super(0);
        this.fileStore = fileStore;
        this.profileStore = profileStore;
        this.listener = listener;
    }

    abstract int getRequestId();

    protected abstract HashMap getExtraParams();

    /**
     * Runs on the executor's worker thread; any failure is thrown on, so that it reaches onError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final T execute() {
        try {
            HistoryList history = new HistoryList(getContextSdk().getContext().getPackageManager());
            JSONObject body = new JSONObject();
            body.put("request_id", getRequestId());
            body.put("params", new JSONObject(getExtraParams()));
            body.put("device", new JSONObject(profileStore.readyCollector().buildInfoMap()));
            body.put("cached", new JSONArray(history.toMaps()));
            Answer answer = new Answer();
            new RequestBuilder<JSONObject>(new JsonRequest(profileStore.getServerUrl(), body.toString(), answer,
                    false)).getRequest().perform();
            if (answer.error != null) {
                throw new CoreException(answer.error);
            }
            history.config = readSection(answer.json, null);
            fileStore.put((T) history);
            return (T) history;
        } catch (IllegalAccessException | JSONException | IOException e) {
            throw new CoreException(e);
        }
    }

    @Override
    public void onFinished(T result) {
        if (listener != null) {
            listener.onFinished(result);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Reads a JSON object into a ConfigSection: objects become child sections, arrays lists and
     * JSON null a null value. Each section keeps its json.
     */
    static ConfigSection readSection(JSONObject json, ConfigSection parent) throws JSONException {
        HashMap<String, Object> values = new HashMap<>();
        ConfigSection section = new ConfigSection(values, parent);
        section.json = json;
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            values.put(key, readValue(json.get(key), section));
        }
        return section;
    }

    private static Object readValue(Object value, ConfigSection parent) throws JSONException {
        if (value instanceof JSONObject) {
            return readSection((JSONObject) value, parent);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(readValue(array.get(i), parent));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Holds what the request hands its listener; perform() runs on the calling thread.
     */
    private static final class Answer implements TaskListener<JSONObject> {

        private JSONObject json;
        private Throwable error;

        @Override
        public void onFinished(JSONObject event) {
            json = event;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }
    }
}
