/*
 * Each data line is filed under its id and under its lower-cased name. answer() lower-cases the
 * decoded path, so ids and names in any case find the same fields, and a + in the path decodes to
 * a space. The JSON is built by position from fields 0 to 15. Port 0 lets the system pick a free
 * port, which url() reads back.
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the weather service, used by the tests and the start command: an HTTPS server on
 * 127.0.0.1 that answers GET /cities/{id or name} with that city's current weather as JSON, built
 * from its line in cities.csv beside this file, and 404 for a city it does not hold. Its key comes
 * from the keystore that the build makes with keytool (system property test.server.keystore).
 */
public final class WeatherStub {

    private final HttpsServer server;

    private final Map<String, String[]> cities = new HashMap<>();

    private WeatherStub(Path data, Path keystore) throws Exception {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split(";", -1);
                cities.put(fields[0], fields);
                cities.put(fields[1].toLowerCase(Locale.ROOT), fields);
            }
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (var in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/cities/", this::answer);
        server.start();
    }

    /** Starts the stub on a free port, with the data file and keystore of this checkout. */
    public static WeatherStub start() throws Exception {
        return new WeatherStub(Path.of("stubs/weather/cities.csv"), Path.of(System.getProperty("test.server.keystore")));
    }

    /** The base address that the app's "url" setting takes. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String key = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/cities/".length()), StandardCharsets.UTF_8);
        String[] city = cities.get(key.toLowerCase(Locale.ROOT));
        byte[] body = (city == null ? "{\"message\":\"city not found\"}" : weather(city)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(city == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The current-weather form: weather[0].icon/description, main, sys, wind (gust when known),
    // rain or snow 1h when it falls, or rain 3h alone.
    private static String weather(String[] f) {
        StringBuilder json = new StringBuilder().append(String.format(Locale.ROOT,
                "{\"id\":%s,\"name\":\"%s\",\"weather\":[{\"icon\":\"%s\",\"description\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s,\"feels_like\":%s,\"pressure\":%s,\"humidity\":%s},"
                        + "\"sys\":{\"sunrise\":%s,\"sunset\":%s},\"wind\":{\"speed\":%s,\"deg\":%s",
                (Object[]) f));
        if (!f[12].isEmpty()) {
            json.append(",\"gust\":").append(f[12]);
        }
        json.append('}');
        if (!f[13].isEmpty() || !f[15].isEmpty()) {
            json.append(",\"rain\":{").append(f[13].isEmpty() ? "\"3h\":" + f[15] : "\"1h\":" + f[13]).append('}');
        }
        if (!f[14].isEmpty()) {
            json.append(",\"snow\":{\"1h\":").append(f[14]).append('}');
        }
        return json.append('}').toString();
    }
}
