// Stand-in for the company's version server, which is not here: a plain HTTP server on loopback
// that a run or test starts. It answers POST /api/Basic/AppVersionInfoApi (any case) from the
// version record it is given, as the VersionMode JSON, and refuses a request without companyno.
package versionserver;

import com.google.gson.Gson;
import com.ralvovo.shengxinji.httpBean.VersionDataMode;
import com.ralvovo.shengxinji.httpBean.VersionMode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class VersionServer {
    public static final String PATH = "/api/Basic/AppVersionInfoApi";

    private final HttpServer server;
    /** The newest version and its download address. */
    public volatile String padversion;
    public volatile String padadress;
    /** The form parameters of the last request. */
    public volatile Map<String, String> lastParams;

    public VersionServer(String padversion, String padadress) throws IOException {
        this.padversion = padversion;
        this.padadress = padadress;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equalsIgnoreCase(PATH)) {
            reply(exchange, 404, "");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "");
            return;
        }
        Map<String, String> params = parseForm(exchange.getRequestBody());
        lastParams = params;
        VersionMode mode = new VersionMode();
        String companyNo = params.get("companyno");
        if (companyNo == null || companyNo.isEmpty()) {
            mode.setStatus("fail");
            mode.setMessage("companyno is missing");
        } else {
            VersionDataMode data = new VersionDataMode();
            data.setPadversion(padversion);
            data.setPadadress(padadress);
            mode.setStatus("success");
            mode.setMessage("");
            mode.setData(data);
        }
        reply(exchange, 200, new Gson().toJson(mode));
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
