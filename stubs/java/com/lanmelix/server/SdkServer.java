// Stand-in for the SDK's server, which can't be had: an HTTP server on 127.0.0.1 that answers each
// request of com.lanmelix's request tasks with JSON computed from what the request carried.
package com.lanmelix.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
            } catch (RuntimeException e) {
                status = 400;
                answer = write(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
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

    @SuppressWarnings("unchecked")
    static String answer(String body) {
        Map<String, Object> request = (Map<String, Object>) new Reader(body).read();
        List<Object> records = new ArrayList<>();
        for (Object record : (List<Object>) request.get("cached")) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("fields", ((Map<String, Object>) record).size());
            records.add(fields);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("request_id", request.get("request_id"));
        answer.put("settings", request.get("params"));
        answer.put("device_fields", ((Map<String, Object>) request.get("device")).size());
        answer.put("records", records);
        return write(answer);
    }

    /**
     * Writes maps, lists, texts, numbers, booleans and null as JSON.
     */
    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(write(entry.getKey())).append(':')
                        .append(write(entry.getValue()));
            }
            return out.append('}').toString();
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(write(item));
            }
            return out.append(']').toString();
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }

    /**
     * Reads JSON text: objects as maps, arrays as lists, numbers as BigDecimal.
     */
    private static final class Reader {

        private final String text;
        private int at;

        Reader(String text) {
            this.text = text;
        }

        Object read() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (more('}')) {
                    String key = (String) read();
                    skipSpace();
                    expect(':');
                    map.put(key, read());
                }
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                while (more(']')) {
                    list.add(read());
                }
                return list;
            } else if (c == '"') {
                return readString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String literal = text.substring(start, at);
            if (literal.equals("true") || literal.equals("false")) {
                return Boolean.valueOf(literal);
            }
            return literal.equals("null") ? null : new BigDecimal(literal);
        }

        // True while the object or array has another item; steps past a comma or the closing char.
        private boolean more(char close) {
            skipSpace();
            if (text.charAt(at) == ',') {
                at++;
                skipSpace();
            }
            if (text.charAt(at) == close) {
                at++;
                return false;
            }
            return true;
        }

        private String readString() {
            StringBuilder out = new StringBuilder();
            at++;
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private void expect(char c) {
            if (text.charAt(at++) != c) {
                throw new IllegalArgumentException("Expected " + c + " at " + (at - 1));
            }
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
