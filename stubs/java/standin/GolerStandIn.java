// Stand-in for the Goler app's data server (golerAPI routes, team badges, person photos), its
// push-registration server (GCMServer/register.php) and the four news feeds RssService reads; none
// of them is the real service. It listens on 127.0.0.1 and answers proxy-form requests
// ("GET http://203.0.113.10/golerAPI/... HTTP/1.1", sent when http.proxyHost/http.proxyPort point
// here) by their path, whatever the host. Data directory: system property standin.data
// (default stubs/data).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves each request by its path: golerAPI paths get the JSON from Football.answer (404 with "[]"
 * when that gives null), badge and photo paths get a PNG drawn once per id and cached in images,
 * register.php on the push host has its query and body form fields appended under a lock to
 * messages, and every other path is answered by Football.feed as RSS. A RuntimeException in any
 * branch becomes a 500 with the exception text. start binds and starts the server,
 * getReceivedMessages returns a copy of the log, and stop halts the server and its daemon thread
 * pool.
 */
public final class GolerStandIn {
    private final Football data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private GolerStandIn(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        data = new Football(Path.of(System.getProperty("standin.data", "stubs/data")), System.currentTimeMillis());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "goler-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static GolerStandIn start(int port) throws IOException {
        return new GolerStandIn(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The form fields of each message posted to the push-registration endpoint, in order. */
    public List<Map<String, String>> getReceivedMessages() {
        synchronized (messages) {
            return List.copyOf(messages);
        }
    }

    public static void main(String[] args) throws Exception {
        GolerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Goler stand-in server on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8", text = null;
        byte[] body = null;
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/golerAPI/")) {
                text = data.answer(path);
                if (text == null) { code = 404; text = "[]"; }
            } else if (path.startsWith("/goler/team_logos/") || path.startsWith("/goler/player_photos/")) {
                body = image(path);
                type = "application/octet-stream";
            } else if (path.equals("/GCMServer/register.php") && pushHost(ex)) {
                register(ex);
                type = "text/plain; charset=utf-8";
                text = "OK";
            } else {
                text = data.feed(path);
                type = "application/rss+xml; charset=utf-8";
            }
            if (body == null && text == null) { code = 404; type = "text/plain; charset=utf-8"; text = "Not found"; }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500; type = "text/plain; charset=utf-8"; text = "Stand-in error: " + e; body = null;
        }
        if (body == null) body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /** The push server lives at 203.0.113.10 only (direct requests without a host count as that host). */
    private static boolean pushHost(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();
        return host == null || host.equals("203.0.113.10");
    }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String form : new String[]{query == null ? "" : query, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)})
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        synchronized (messages) {
            messages.add(Collections.unmodifiableMap(fields));
        }
    }

    /** A PNG of one solid shape: a disc for a team badge, a square for a person photo; grey for ids not in the data. */
    private byte[] image(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) return null;
        int id;
        try {
            id = Integer.parseInt(name.substring(0, name.length() - 4));
        } catch (NumberFormatException e) {
            return null;
        }
        boolean badge = path.contains("team_logos");
        return images.computeIfAbsent((badge ? "t" : "p") + id, k -> {
            boolean known = badge ? data.teams.containsKey(id) || data.wcTeams.containsKey(id) : data.persons.containsKey(id);
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(known ? Color.getHSBColor(id * 0.618034f % 1f, 0.7f, 0.85f) : Color.GRAY);
            if (badge) g.fillOval(4, 4, 56, 56);
            else g.fillRect(8, 8, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
