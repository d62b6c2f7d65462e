// Stand-in for the app's search sources, used by the search tests: a Jackett indexer's torznab API
// (/api/v2.0/indexers/all/results/torznab/api), a Prowlarr search API (/api/v1/search) and a
// torrent site's search page (/search?q=) that a site plug-in scrapes. One JDK HttpServer on
// 127.0.0.1; each source holds its own releases and answers a query with those whose title holds
// every word of it. The API key is API_KEY; every request's path and query is kept in requests().
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IndexerServer implements AutoCloseable {
    public static final String API_KEY = "indexer-key";

    private record Release(String title, long size, int seeders, int leechers, String hash) {
        String magnet() {
            return "magnet:?xt=urn:btih:" + hash + "&dn=" + URLEncoder.encode(title, StandardCharsets.UTF_8);
        }
    }

    private final List<Release> site = List.of(
            new Release("Debian 12 netinst amd64", 658_505_728L, 120, 4, "1111111111111111111111111111111111111111"),
            new Release("Debian 11 DVD amd64", 3_994_091_520L, 35, 2, "2222222222222222222222222222222222222222"),
            new Release("Fedora Workstation 40", 2_295_595_008L, 80, 10, "3333333333333333333333333333333333333333"));
    private final List<Release> torznab = List.of(
            new Release("Debian 12 live KDE", 3_221_225_472L, 64, 8, "4444444444444444444444444444444444444444"),
            new Release("Ubuntu 24.04 desktop", 6_114_656_256L, 500, 40, "5555555555555555555555555555555555555555"));
    private final List<Release> prowlarr = List.of(
            new Release("Debian 12 live GNOME", 3_321_225_472L, 42, 6, "6666666666666666666666666666666666666666"),
            new Release("Arch Linux 2024.06", 1_181_116_006L, 210, 12, "7777777777777777777777777777777777777777"));

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public IndexerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", exchange -> sitePage(logged(exchange)));
        server.createContext("/api/v2.0/indexers/all/results/torznab/api", exchange -> torznabFeed(logged(exchange)));
        server.createContext("/api/v1/search", exchange -> prowlarrSearch(logged(exchange)));
    }

    public IndexerServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The path and query of every request received, oldest first. */
    public List<String> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void sitePage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><table class=\"results\">");
        for (Release r : matching(site, query(exchange, "q"))) {
            html.append("<tr class=\"result\"><td class=\"name\"><a href=\"/details/").append(r.hash).append("\">")
                    .append(escape(r.title)).append("</a></td><td class=\"size\">").append(r.size / 1_048_576).append(" MiB</td>")
                    .append("<td class=\"seeds\">").append(r.seeders).append("</td><td class=\"leechers\">").append(r.leechers)
                    .append("</td><td><a class=\"magnet\" href=\"").append(escape(r.magnet())).append("\">magnet</a> ")
                    .append("<a class=\"torrent\" href=\"/download/").append(r.hash).append(".torrent\">torrent</a></td></tr>");
        }
        send(exchange, 200, "text/html", html.append("</table></body></html>").toString());
    }

    private void torznabFeed(HttpExchange exchange) throws IOException {
        if (!API_KEY.equals(query(exchange, "apikey"))) {
            send(exchange, 200, "application/xml", "<?xml version=\"1.0\"?><error code=\"100\" description=\"Invalid API Key\"/>");
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<rss version=\"2.0\" xmlns:torznab=\"http://torznab.com/schemas/2015/feed\"><channel>")
                .append("<title>Indexer</title><description>torznab feed</description><link>").append(baseUrl()).append("</link>")
                .append("<language>en-US</language><category>search</category>");
        for (Release r : matching(torznab, query(exchange, "q"))) {
            String link = baseUrl() + "/dl/" + r.hash + "?file=" + URLEncoder.encode(r.title, StandardCharsets.UTF_8);
            xml.append("<item><title>").append(escape(r.title)).append("</title><guid>").append(baseUrl()).append("/details/")
                    .append(r.hash).append("</guid><comments>").append(baseUrl()).append("/details/").append(r.hash)
                    .append("</comments><pubDate>Mon, 03 Jun 2024 10:00:00 +0000</pubDate><size>").append(r.size)
                    .append("</size><link>").append(escape(link)).append("</link><category>2000</category>")
                    .append("<enclosure url=\"").append(escape(link)).append("\" length=\"").append(r.size)
                    .append("\" type=\"application/x-bittorrent\"/>")
                    .append(attr("seeders", r.seeders)).append(attr("leechers", r.leechers))
                    .append(attr("peers", r.seeders + r.leechers)).append(attr("infohash", r.hash))
                    .append(attr("magneturl", r.magnet())).append("</item>");
        }
        send(exchange, 200, "application/rss+xml", xml.append("</channel></rss>").toString());
    }

    private void prowlarrSearch(HttpExchange exchange) throws IOException {
        if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            send(exchange, 401, "text/plain", "Unauthorized");
            return;
        }
        List<Object> results = new ArrayList<>();
        for (Release r : matching(prowlarr, query(exchange, "query"))) {
            results.add(Json.obj("guid", baseUrl() + "/details/" + r.hash, "age", 3, "ageHours", 72.5, "ageMinutes", 4350.0,
                    "size", r.size, "indexerId", 1, "indexer", "Stand-in", "title", r.title,
                    "sortTitle", r.title.toLowerCase(Locale.ROOT), "imdbId", 0, "publishDate", "2024-06-03T10:00:00Z",
                    "infoUrl", baseUrl() + "/details/" + r.hash, "indexerFlags", List.of("freeleech"),
                    "categories", List.of(Json.obj("id", 2000, "name", "Movies", "subCategories", List.of())),
                    "downloadUrl", baseUrl() + "/download/" + r.hash + ".torrent", "magnetUrl", r.magnet(),
                    "infoHash", r.hash, "seeders", r.seeders, "leechers", r.leechers, "protocol", "torrent",
                    "fileName", r.title + ".torrent"));
        }
        send(exchange, 200, "application/json", Json.write(results));
    }

    private static List<Release> matching(List<Release> releases, String query) {
        List<Release> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Release r : releases) {
            String title = r.title.toLowerCase(Locale.ROOT);
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= title.contains(word);
            }
            if (all) {
                found.add(r);
            }
        }
        return found;
    }

    private HttpExchange logged(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().getPath() + (raw == null ? "" : "?" + raw));
        return exchange;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static String attr(String name, Object value) {
        return "<torznab:attr name=\"" + name + "\" value=\"" + escape(String.valueOf(value)) + "\"/>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        Http.send(exchange, code, type + "; charset=utf-8", body);
    }
}
