package com.selnofen.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnofen.core.http.RequestConfig;
import com.selnofen.core.task.TaskListener;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final List<Object> results = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    private final TaskListener<JSONObject> listener = new TaskListener<JSONObject>() {
        @Override
        public void onFinished(JSONObject event) {
            results.add(event == null ? "null" : event);
        }

        @Override
        public void onError(Throwable error) {
            errors.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            int status = path.equals("/error") ? 500 : 200;
            String answer = path.equals("/json") ? "{\"echo\":" + JSONObject.quote(body) + "}"
                    : path.equals("/text") ? "[1, 2]" : "";
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RequestBuilder<JSONObject> builder(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        RequestBuilder<JSONObject> builder = new RequestBuilder<>(new JsonRequest(url, "{\"q\":1}", listener, false));
        builder.setConfigProvider(new RequestConfigProvider<>(new RequestConfig(5000)));
        return builder;
    }

    @Test
    public void aJsonObjectAnswerReachesOnFinished() throws Exception {
        builder("/json").getRequest().perform();
        assertEquals("{\"q\":1}", ((JSONObject) results.get(0)).getString("echo"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anEmptyAnswerGivesNull() {
        builder("/empty").getRequest().perform();
        assertEquals(List.of("null"), results);
    }

    @Test
    public void textThatIsNoObjectAndErrorStatusesReachOnError() {
        builder("/text").getRequest().perform();
        List<Object> seen = new ArrayList<>();
        RequestBuilder<JSONObject> failing = builder("/error");
        failing.setErrorListener(new TaskListener<Exception>() {
            @Override
            public void onFinished(Exception event) {
                seen.add(event);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        failing.getRequest().perform();
        assertTrue(results.isEmpty());
        assertEquals(2, errors.size());
        assertEquals(1, seen.size());
        assertNotNull(errors.get(1).getMessage());
    }

    @Test
    public void aCachedAnswerIsServedAgainWhileFresh() {
        RequestBuilder<JSONObject> cached = builder("/json");
        cached.setShouldCache(true);
        cached.getRequest().perform();
        cached.getRequest().perform();
        assertEquals(2, results.size());
        assertEquals(1, hits.get());
    }

    @Test
    public void theBuilderRefusesAMissingOrEmptyUrl() {
        for (String url : new String[] {null, ""}) {
            try {
                new RequestBuilder<JSONObject>(new JsonRequest(url, null, listener, false));
            } catch (NullPointerException | IllegalArgumentException expected) {
                errors.add(expected);
            }
        }
        assertTrue(errors.get(0) instanceof NullPointerException);
        assertTrue(errors.get(1) instanceof IllegalArgumentException);
    }
}
