// Stand-in for the game's server, which can't be had here: a plain HTTP server on 127.0.0.1. The
// app reaches it through the http.proxyHost and http.proxyPort settings, so it answers whatever
// address the app asks for. A POST (the newUser form) gets a new id ("user" and its count), and
// its form fields are kept; each GET gets the next body that its starter handed it, in the order
// the GETs arrive.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameServer {

    private final HttpServer server;
    private final Queue<String> getBodies;
    private final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    private final AtomicInteger answered = new AtomicInteger();

    /** Starts on a free port of 127.0.0.1. */
    public GameServer(String... getBodies) throws IOException {
        this.getBodies = new ConcurrentLinkedQueue<>(Arrays.asList(getBodies));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The form fields of each POST received, in order. */
    public List<Map<String, String>> forms() {
        return forms;
    }

    /** How many requests have been answered. */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body;
        if ("POST".equals(exchange.getRequestMethod())) {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> form = new HashMap<>();
            for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            forms.add(form);
            body = "user" + forms.size();
        } else {
            body = getBodies.poll();
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }
}
