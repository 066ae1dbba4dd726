// Stand-in for the app's API server: an HTTP server on 127.0.0.1 that answers the app's three API
// hosts from in-memory state seeded from /api-server/seed.json, and serves the files it hands out.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ApiServer {

    private static ApiServer shared;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Api api;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        api = new Api(store);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a fresh server with the seed state on an ephemeral port. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    /** One server for the whole JVM, started on first use. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** For example http://127.0.0.1:PORT/ (ends in /). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The SMS code last sent to the phone and not yet used (the phone's inbox), or null. */
    public String smsCodeOf(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server in the foreground: args[0] is the port (default: an ephemeral one). */
    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        Api.Reply reply;
        try {
            Req r = Req.parse(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (ApiError e) {
            reply = Api.Reply.json(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Api.Reply j = Api.Reply.json(1, "服务器错误: " + e, null);
            reply = new Api.Reply(500, j.type, j.body);
        }
        if (reply == null) {
            reply = new Api.Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Api.Reply route(Req r) {
        String name = r.path.substring(r.path.indexOf('/') + 1);
        if (r.path.startsWith("img/") && name.endsWith(".png")) {
            return new Api.Reply(200, "image/png", Pages.solidPng(name));
        }
        if (r.path.startsWith("files/")) {
            Store.FileEntry f = store.files.get(name);
            return f == null ? null : new Api.Reply(200, f.type, f.data);
        }
        if (r.path.startsWith("music/")) {
            byte[] b = Store.resource("/api-server/music/" + name);
            return b == null ? null : new Api.Reply(200, "audio/wav", b);
        }
        return api.handle(r);
    }
}
