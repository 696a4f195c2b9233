/*
 * Stand-in for the weather server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers GET /weather?city=NAME with that city's current weather and forecast, read from the
 * data file it is given (stubs/weather-data.csv), Fahrenheit worked out from Celsius. An unknown
 * city gets 404. It answers JSON in the form NewWeatherService reads.
 *
 * Start: mvn -B -q compile && java -cp target/classes weatherstub.WeatherServer 8391 stubs/weather-data.csv
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class WeatherServer {

    /** Starts the server on 127.0.0.1 at the port (0 for any free one); the data file is read at each request. */
    public static HttpServer start(int port, final String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String city = query != null && query.startsWith("city=") ? query.substring(5) : "";
                String answer = null;
                for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
                    String[] fields = line.split(",");
                    if (!line.startsWith("#") && fields[0].equalsIgnoreCase(city)) {
                        answer = toJson(fields);
                    }
                }
                byte[] body = (answer != null ? answer : "unknown city").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type",
                        answer != null ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** fields: city, code, Celsius, then code/Celsius a forecast day. */
    private static String toJson(String[] fields) {
        StringBuilder forecasts = new StringBuilder();
        for (int i = 3; i < fields.length; i++) {
            String[] day = fields[i].split("/");
            forecasts.append(i > 3 ? "," : "").append(weather(day[0], day[1]));
        }
        String now = weather(fields[1], fields[2]);
        return "{\"city\":\"" + fields[0] + "\"," + now.substring(1, now.length() - 1)
                + ",\"forecasts\":[" + forecasts + "]}";
    }

    private static String weather(String code, String celsius) {
        long fahrenheit = Math.round(Double.parseDouble(celsius) * 9 / 5 + 32);
        return "{\"code\":" + Integer.parseInt(code.trim()) + ",\"celsius\":\"" + celsius.trim()
                + "\",\"fahrenheit\":\"" + fahrenheit + "\"}";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/weather?city=...");
    }
}
