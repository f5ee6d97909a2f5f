/*
 * STAND-IN for the text-to-speech voices service (an outside server that can't be had here); see README.
 */
package standin.tts;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Cloud text-to-speech service's voices call (the WaveNet voice picker):
 * a small HTTP server on this machine, at a free port, that holds one API key and a list of
 * voices. GET /v1/voices?key=KEY answers {"voices":[{"name":…,"languageCodes":[…]}]} for the
 * right key and the service's error form, {"error":{"code":400,"message":…}}, for any other.
 * The app reaches it through the setting WaveNetVoicesRequest.PREF_SERVER.
 * Run alone: java standin.tts.VoicesServer KEY en-US:en-US-Wavenet-A …
 */
public final class VoicesServer implements AutoCloseable {
    private final HttpServer server;
    private final String key;
    private final List<Map<String, Object>> voices = new ArrayList<>();

    /** Starts serving key and the voices, each "languageCode:name". */
    public VoicesServer(String key, String... voices) throws IOException {
        this.key = key;
        for (String voice : voices) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("languageCodes", Collections.singletonList(voice.substring(0, voice.indexOf(':'))));
            entry.put("name", voice.substring(voice.indexOf(':') + 1));
            this.voices.add(entry);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/voices", this::answer);
        server.start();
    }

    /** The address to put in the setting. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String given = null;
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("key="))
                given = URLDecoder.decode(pair.substring(4), "UTF-8");
        boolean ok = key.equals(given);
        Map<String, Object> body = new LinkedHashMap<>();
        if (ok) {
            body.put("voices", voices);
        } else {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 400);
            error.put("message", "API key not valid. Please pass a valid API key.");
            error.put("status", "INVALID_ARGUMENT");
            body.put("error", error);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(ok ? 200 : 400, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String[] voices = new String[args.length - 1];
        System.arraycopy(args, 1, voices, 0, voices.length);
        System.out.println(new VoicesServer(args[0], voices).getAddress());
    }
}
