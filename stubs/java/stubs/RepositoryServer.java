// Stand-in for a plug-in repository, used by the plug-in repository tests: a web server publishing
// a JSON index of its site plug-ins and their versions (/index.json: name, description, author,
// version, plugins[id, versions[version, engine, link]]) and each version's plug-in file
// (/plugins/<plug-in>/<version>.unchained, JSON in the format the app's PluginParser reads, scraping
// the search page of the site at siteUrl, e.g. IndexerServer's). One JDK HttpServer on 127.0.0.1;
// anything else is 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RepositoryServer implements AutoCloseable {
    /** A published version of a plug-in and the plug-in engine version it is written for. */
    private record Version(String plugin, float version, float engine) {
        String path() {
            return "/plugins/" + plugin.toLowerCase(Locale.ROOT).replace(' ', '-') + "/" + version + ".unchained";
        }
    }

    private final List<Version> versions = List.of(
            new Version("Test site", 1.0f, 2.0f),
            new Version("Test site", 2.0f, 2.6f),
            new Version("Test site", 3.0f, 2.7f),
            new Version("Linux site", 1.5f, 2.2f),
            new Version("Future site", 1.0f, 3.0f));

    private final HttpServer server;
    private final String siteUrl;

    public RepositoryServer(int port, String siteUrl) throws IOException {
        this.siteUrl = siteUrl;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public RepositoryServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String indexUrl() {
        return baseUrl() + "/index.json";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/index.json")) {
            send(exchange, 200, Json.write(index()));
            return;
        }
        for (Version v : versions) {
            if (v.path().equals(path)) {
                send(exchange, 200, Json.write(Json.obj("name", v.plugin, "version", v.version, "engine", v.engine,
                        "search", siteUrl + "/search?q={query}", "row", "tr.result", "title", "td.name a",
                        "size", "td.size", "seeders", "td.seeds", "leechers", "td.leechers",
                        "magnet", "a.magnet", "torrent", "a.torrent")));
                return;
            }
        }
        send(exchange, 404, "{\"error\": \"not found\"}");
    }

    private Map<String, Object> index() {
        Map<String, List<Object>> byPlugin = new LinkedHashMap<>();
        for (Version v : versions) {
            byPlugin.computeIfAbsent(v.plugin, k -> new ArrayList<>())
                    .add(Json.obj("version", v.version, "engine", v.engine, "link", baseUrl() + v.path()));
        }
        List<Object> plugins = new ArrayList<>();
        byPlugin.forEach((id, list) -> plugins.add(Json.obj("id", id, "versions", list)));
        return Json.obj("name", "Stand-in plug-ins", "description", "Site plug-ins for the tests",
                "author", "Stand-in", "version", 1.0, "plugins", plugins);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        Http.send(exchange, code, "application/json; charset=utf-8", body);
    }
}
