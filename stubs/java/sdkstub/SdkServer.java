// Stand-in for the SDK's server, which can't be had: an HTTP server on 127.0.0.1 that answers each
// request of com.lanmelix's request tasks with JSON computed from what the request carried.
package sdkstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a request body {request_id, params, device, cached} with {request_id, settings,
 * device_fields, records}: the request id echoed, the params echoed as settings, the number of
 * device info entries, and for each cached record the number of its fields. A body it can't read
 * gets status 400.
 */
public final class SdkServer {

    private SdkServer() {
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0 picks a free one).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                answer = answer(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException | RuntimeException e) {
                status = 400;
                answer = JSONObject.quote(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /**
     * Starts the server at the port given as the first argument, 0 or none for a free one.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SDK server stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static String answer(String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        JSONArray cached = request.getJSONArray("cached");
        JSONArray records = new JSONArray();
        for (int i = 0; i < cached.length(); i++) {
            records.put(new JSONObject().put("fields", cached.getJSONObject(i).length()));
        }
        return new JSONObject()
                .put("request_id", request.get("request_id"))
                .put("settings", request.get("params"))
                .put("device_fields", request.getJSONObject("device").length())
                .put("records", records)
                .toString();
    }
}
