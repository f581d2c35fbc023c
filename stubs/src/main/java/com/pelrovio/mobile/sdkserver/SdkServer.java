/*
 * Stand-in for the SDK's server (accounts, pay, notices, gifts, updates and the report
 * endpoints), for the example game and the tests. Not the real server: a small HTTP server on
 * a free loopback port that keeps its state in memory and answers from it.
 */
package com.pelrovio.mobile.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests are dispatched by path and by their {@code do} parameter (query or form body).
 * Each group of actions registers itself in {@link #start()}.
 */
public class SdkServer {
    static final String PASSPORT = "/user/sdk_passport.php";
    static final String GAME = "/api/sdk/game.php";

    /** Answers one request: a String, or an org.json object or array, sent as the body; a byte[] is sent as is. */
    public interface Action {
        Object handle(Request request) throws Exception;
    }

    /** One request as the server saw it; the query and the form body are merged in params. */
    public static class Request {
        private final String method;
        public final String path;
        private final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    /** Accounts, sessions and phone codes, shared by every group. */
    public final Accounts accounts = new Accounts();
    /** Every request received, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** Login and accounts; its public route flags are what user/state.php answers. */
    public LoginActions login;
    /** The report endpoints and what they received (the datahub switch, reports, purchase rule). */
    public ReportActions reports;
    /** The game notices shown before login, and their images. */
    public NoticeActions notices;
    /** Each game's anti-addiction policy. */
    public FcmActions fcm;
    /** The update each game is offered, and the packages served for download. */
    public UpdateActions update;
    /** Orders, their pay pages and their state (unpaid until test code marks one paid). */
    public PayActions pay;
    /** Personal center messages, gifts and games, real-name switch, phone binding, BBS pages. */
    public CenterActions center;

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server with every action group on a free loopback port. */
    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.login = new LoginActions(server);
        server.reports = new ReportActions(server);
        server.notices = new NoticeActions(server);
        server.fcm = new FcmActions(server);
        server.update = new UpdateActions(server);
        new AccountActions(server);
        server.pay = new PayActions(server);
        server.center = new CenterActions(server);
        server.http.start();
        return server;
    }

    /** The address to give the SDK's tfz.server setting, e.g. http://127.0.0.1:40123 */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Points the SDK at this server: tfz.server for HttpUtility, and the JVM's http proxy for
     * plain-http requests made outside it.
     */
    public SdkServer useForSdk() {
        System.setProperty("tfz.server", address());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an action; doName "" serves requests to the path without a do parameter. */
    public void on(String path, String doName, Action action) {
        actions.put(path + "#" + doName, action);
    }

    /** The requests received for a path and action, in order. */
    public List<Request> received(String path, String doName) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path) && r.param("do").equals(doName)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] data = null;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parse(query);
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
            requests.add(request);
            System.out.println("[sdk-server] " + request.method + " " + request.path
                    + (request.param("do").isEmpty() ? "" : " do=" + request.param("do")));
            Action action = actions.get(request.path + "#" + request.param("do"));
            if (action == null) {
                status = 404;
                body = "no such action: " + request.path + " do=" + request.param("do");
            } else {
                Object result = action.handle(request);
                data = result instanceof byte[] ? (byte[]) result : null;
                body = result == null ? "" : result.toString();
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = data != null ? data : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", data != null ? "application/octet-stream" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply the SDK's models read: ret 1 on success, else 0 with the error code the SDK maps. */
    static JSONObject reply(int ret, int error, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("error", error).put("msg", msg);
    }

    /** Parses a=1&b=2; a value that is not valid percent-encoding is kept as sent. */
    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
