package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (its config service, its ride-app API, the providers'
 * APIs), none of which can be had here. One JDK HTTP server on 127.0.0.1:80 and an HTTPS one on
 * :443 (certificate for every host in stubs/server/hosts, key in stubs/server/standin.p12) route
 * each request by its Host header to a {@link Service}. The JVM reaches it through
 * -Djdk.net.hosts.file=stubs/server/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=stubs/server/truststore.p12. State is kept in memory while it runs;
 * small data lives in stubs/server/data/. No purchase or bank payment ever succeeds here.
 */
public final class StandInServer {

    /** One backend host (or several hosts of one backend). */
    public interface Service {
        Reply handle(Call call) throws IOException;
    }

    /** How long a ride or trip looks for a driver, then stays in each later state, in ms of the stand-in's clock. */
    public static final long SEARCH_MS = 12000;
    public static final long STATE_MS = 8000;

    private static StandInServer running;
    private static long clock;
    private static long lastUptime;

    private final Map<String, Service> services = new HashMap<>();
    private final List<Call> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger answering = new AtomicInteger();

    public final Accounts accounts = new Accounts();

    private StandInServer() {
        services.put("config-service.example", new ConfigService());
        RideAppService rideApp = new RideAppService(accounts);
        services.put("ride-app.example", rideApp);
        ProviderService providers = new ProviderService(accounts);
        for (String host : new String[]{"p1.sollafen.ir", "accounts-api.sollafen.ir", "app.sollafen.cab", "app.snapp.taxi", "maps.googleapis.com"}) {
            services.put(host, providers);
        }
        services.put("partner-shop.example", new SearchService());
        services.put(SearchService.LISTINGS_HOST, new SearchService());
        TrainBusService.HOSTS.forEach(host -> services.put(host, new TrainBusService()));
        InternationalFlightService.HOSTS.forEach(host -> services.put(host, new InternationalFlightService()));
        FlightService.HOSTS.forEach(host -> services.put(host, new FlightService(accounts)));
    }

    /**
     * The stand-in's clock in ms: it runs with the app's main-thread clock (Robolectric's, which
     * the tests and the start command move on), and runs on from where it was when a test sets
     * that clock back.
     */
    static synchronized long now() {
        long uptime = android.os.SystemClock.uptimeMillis();
        clock += Math.max(0, uptime - lastUptime);
        lastUptime = uptime;
        return clock;
    }

    /** How many states a ride or trip requested at that time has moved on: 0 while a driver is searched for. */
    static int stage(long requested) {
        long since = now() - requested;
        return since < SEARCH_MS ? 0 : 1 + (int) ((since - SEARCH_MS) / STATE_MS);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.listen();
            running = server;
        }
        return running;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Data.file("../standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::dispatch);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** The requests received so far, oldest first (for the start command's log and for tests). */
    public List<Call> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Whether a request is being answered now (the start command waits for the answers). */
    public boolean answering() {
        return answering.get() > 0;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange);
            received.add(call);
            Service service = services.get(call.host);
            reply = service == null ? Reply.status(404, "no such host: " + call.host) : service.handle(call);
            System.out.println("[stand-in] " + call.method + " " + call.host + call.path + " -> " + reply.status);
        } catch (RuntimeException ex) {
            reply = Reply.status(500, String.valueOf(ex));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request as the server read it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;
        public final String authorization;
        /** Whether it came over HTTPS. */
        public boolean secure;
        /** Every request header, by name (case-insensitive lookup via {@link #header}). */
        private Map<String, List<String>> headers = new HashMap<>();

        private Call(String method, String host, String path, String query, String body, String authorization) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        static Call read(HttpExchange exchange) throws IOException {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            Call call = new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Authorization"));
            call.headers = exchange.getRequestHeaders();
            call.secure = exchange instanceof HttpsExchange;
            return call;
        }

        /** The first value of a request header, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        /** The bearer token sent, or null. */
        public String bearer() {
            return authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7).trim() : null;
        }
    }

    /** What the server answers. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final String contentType;
        /** The body as bytes (an image), else null. */
        public byte[] bytes;
        /** Extra response headers (e.g. Set-Cookie). */
        public final Map<String, String> headers = new HashMap<>();

        private Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, json, "application/json; charset=utf-8");
        }

        public static Reply png(byte[] png) {
            Reply reply = new Reply(200, "", "image/png");
            reply.bytes = png;
            return reply;
        }

        public static Reply html(int status, String html) {
            return new Reply(status, html, "text/html; charset=utf-8");
        }

        /** Adds a response header and returns this reply. */
        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Reply status(int status, String text) {
            return new Reply(status, text, "text/plain; charset=utf-8");
        }
    }
}
