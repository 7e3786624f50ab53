/*
 * Stands in for the app's backend (the servers behind the host names in the code, which cannot be
 * had). An HTTP server on this machine: it answers each request with what a run or a test put in
 * for its method and path, keeps every request it received, and answers 404 when nothing was put
 * in. It holds no answers of its own.
 *
 * From a test: BackendStub.start(); BackendStub.put("GET", "/1/x", 200, "{...}"); ...
 * BackendStub.requests(). From a run (the start command starts it):
 * PUT /_backend/answer?method=GET&path=/1/x&status=200 with the body to answer puts an answer in,
 * GET /_backend/requests lists what was received (JSON), DELETE /_backend/answers forgets all.
 * Port 443 speaks TLS with the self-signed certificate in the keystore named by the setting
 * backend.keystore (default stubs/backend-keystore.p12, password changeit); clients trust it
 * through javax.net.ssl.trustStore=stubs/backend-truststore.p12.
 */
package com.ralsadex.stub.backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

    /** One request as it arrived. body holds the raw bytes as ISO-8859-1 text. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String host, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The decoded parameters of the query and, for a form post, of the body. */
        public Map<String, String> params() {
            Map<String, String> p = new LinkedHashMap<String, String>();
            parse(query, p);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), p);
            }
            return p;
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    into.put(pair, "");
                }
            }
        }
    }

    private static final class Answer {
        final int status;
        final byte[] body;

        Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final String ADMIN = "/_backend/";
    private static final Map<String, Answer> answers = new HashMap<String, Answer>();
    private static final List<Request> requests = new ArrayList<Request>();
    private static final List<HttpServer> servers = new ArrayList<HttpServer>();

    private BackendStub() {
    }

    /** Puts in the answer to every later request with this method and path (no query). */
    public static void put(String method, String path, int status, String body) {
        synchronized (answers) {
            answers.put(method.toUpperCase() + " " + path, new Answer(status, body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** Forgets all answers and requests. */
    public static void reset() {
        synchronized (answers) {
            answers.clear();
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    /** Listens on the ports of the setting backend.ports (default 80,8080,443), once. */
    public static synchronized void start() throws Exception {
        if (!servers.isEmpty()) {
            return;
        }
        for (String port : System.getProperty("backend.ports", "80,8080,443").split(",")) {
            start(Integer.parseInt(port.trim()));
        }
    }

    /** Listens on one port; 443 speaks TLS. */
    public static synchronized void start(int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress(port);
        HttpServer server;
        if (port == 443) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", new Handler());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend-keystore.p12"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) {
            try {
                String method = exchange.getRequestMethod().toUpperCase();
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                byte[] raw = readAll(exchange.getRequestBody());
                if (path.startsWith(ADMIN)) {
                    admin(exchange, method, path.substring(ADMIN.length()), query, raw);
                    return;
                }
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                    headers.put(e.getKey().toLowerCase(), String.join(",", e.getValue()));
                }
                synchronized (requests) {
                    requests.add(new Request(method, headers.get("host"), path, query, headers,
                            new String(raw, StandardCharsets.ISO_8859_1)));
                }
                Answer answer;
                synchronized (answers) {
                    answer = answers.get(method + " " + path);
                }
                if (answer == null) {
                    answer = new Answer(404, new byte[0]);
                }
                send(exchange, answer.status, answer.body);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.close();
            }
        }

        private void admin(HttpExchange exchange, String method, String what, String query, byte[] raw) throws Exception {
            Request r = new Request(method, null, what, query, new HashMap<String, String>(), "");
            Map<String, String> p = r.params();
            if ("PUT".equals(method) && "answer".equals(what)) {
                put(p.get("method"), p.get("path"), Integer.parseInt(p.get("status")), new String(raw, StandardCharsets.UTF_8));
                send(exchange, 200, new byte[0]);
            } else if ("GET".equals(method) && "requests".equals(what)) {
                send(exchange, 200, new GsonBuilder().disableHtmlEscaping().create().toJson(requests()).getBytes(StandardCharsets.UTF_8));
            } else if ("DELETE".equals(method) && "answers".equals(what)) {
                reset();
                send(exchange, 200, new byte[0]);
            } else {
                send(exchange, 404, new byte[0]);
            }
        }

        private static void send(HttpExchange exchange, int status, byte[] body) throws Exception {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        private static byte[] readAll(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
