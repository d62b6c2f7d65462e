// Stand-in for the debrid service's API, used by the app's tests and the start command:
// the REST API v1 (/rest/1.0/), the OAuth device flow (/oauth/v2/), the site's device approval
// page (/device) and the download links (/d/{id}/{filename}), on one port of 127.0.0.1, with an
// in-memory account, hosts, downloads and torrents and a clock that tests can advance.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DebridApiServer implements AutoCloseable {
    static final String DEVICE_GRANT = "http://oauth.net/grant_type/device/1.0";
    private static final long DEVICE_CODE_SECONDS = 600;
    private static final long POLL_INTERVAL_SECONDS = 5;
    private static final long TOKEN_SECONDS = 3600;
    private static final long PREMIUM_SECONDS = 30L * 24 * 3600;
    private static final long TORRENT_BYTES_PER_SECOND = 1_000_000;
    private static final int TORRENT_SEEDERS = 12;
    private static final int ACTIVE_TORRENT_LIMIT = 25;
    private static final int MAX_FILE_SIZE_GB = 2000;
    private static final long DAILY_TRAFFIC_BYTES = 100_000_000_000L;
    private static final int DEFAULT_LIMIT = 100;
    private static final int MAX_LIMIT = 5000;
    private static final DateTimeFormatter JSON_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Set<String> ACTIVE =
            Set.of("magnet_conversion", "waiting_files_selection", "queued", "downloading", "compressing", "uploading");
    private static final Map<Integer, String> ERRORS = Map.ofEntries(
            Map.entry(-1, "internal_error"), Map.entry(1, "parameter_missing"), Map.entry(2, "parameter_bad_value"),
            Map.entry(3, "unknown_method"), Map.entry(4, "method_not_allowed"), Map.entry(7, "unknown_ressource"),
            Map.entry(8, "bad_token"), Map.entry(9, "permission_denied"), Map.entry(16, "hoster_unsupported"),
            Map.entry(24, "file_unavailable"), Map.entry(30, "torrent_file_invalid"),
            Map.entry(31, "action_already_done"));

    /** A supported hoster: main domain, regex of its file links and of its folder links (null if none). */
    private record Host(String domain, String id, String name, String linkRegex, String folderRegex) {
        /** The part of the link that this host's regex matches at its start, or null. */
        String match(String link) {
            Matcher m = Pattern.compile(linkRegex).matcher(link);
            return m.lookingAt() ? m.group() : null;
        }
    }

    private static final class Device {
        String deviceCode;
        String userCode;
        String clientId;
        String newClientId;
        String clientSecret;
        Instant expires;
        boolean approved;
    }

    private record Account(int id, String username, String email, int points, String locale, Instant expiration) {
    }

    private record Download(String id, String filename, String mimeType, long filesize, String link, String host,
                            int chunks, String download, int streamable, Instant generated) {
    }

    private static final class TorrentFile {
        int id;
        String path;
        long bytes;
        boolean selected;
        String link;
    }

    private static final class Torrent {
        String id;
        String name;
        String hash;
        String host;
        Instant added;
        Instant selectedAt;
        List<TorrentFile> files = new ArrayList<>();
    }

    private record Transfer(Instant at, String host, long bytes) {
    }

    private final int requestedPort;
    private final Clock clock;
    private Duration advanced = Duration.ZERO;
    /**
     * Seeded with 7, so a freshly started server hands out the same device codes, tokens and ids
     * in the same order on every run. The real service's codes do not repeat like this.
     */
    private final Random random = new Random(7);
    private HttpServer server;
    private ExecutorService executor;

    private final String torrentHost = "debrid.example";
    private final List<Host> hosts = List.of(
            new Host("filehost.example", "filehost", "FileHost",
                    "(http|https):\\/\\/(www\\.)?filehost\\.example\\/f\\/[0-9A-Za-z]+(\\/[^\\/?#\\s]+)?",
                    "(http|https):\\/\\/(www\\.)?filehost\\.example\\/folder\\/[0-9A-Za-z]+"),
            new Host("sharebox.example", "sharebox", "ShareBox",
                    "(http|https):\\/\\/sharebox\\.example\\/file\\/[0-9A-Za-z_-]+(\\/[^\\/?#\\s]+)?", null),
            new Host(torrentHost, "debrid", "Debrid",
                    "(http|https):\\/\\/debrid\\.example\\/d\\/[0-9A-Z]+", null));

    private final Set<String> downHosts = new HashSet<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> clientSecrets = new HashMap<>();
    private final Map<String, Instant> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private Account account;
    private final List<Download> downloads = new ArrayList<>();
    private final List<Torrent> torrents = new ArrayList<>();
    private final Map<String, TorrentFile> torrentLinks = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();

    public DebridApiServer(int port) {
        this(port, Clock.systemUTC());
    }

    public DebridApiServer(int port, Clock clock) {
        this.requestedPort = port;
        this.clock = clock;
    }

    public static void main(String[] args) {
        DebridApiServer server = new DebridApiServer(Integer.getInteger("debrid.port", 0)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println(server.restBaseUrl());
        System.out.println(server.oauthBaseUrl());
    }

    public DebridApiServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String restBaseUrl() {
        return origin() + "/rest/1.0/";
    }

    public String oauthBaseUrl() {
        return origin() + "/oauth/v2/";
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Moves this server's clock forward (token and code expiry, torrent progress, premium time). */
    public synchronized void advance(Duration duration) {
        advanced = advanced.plus(duration);
    }

    /** Approves a pending device login, as the user does on the approval page; false if the code is unknown or expired. */
    public synchronized boolean approve(String userCode) {
        for (Device d : devices.values()) {
            if (d.userCode.equalsIgnoreCase(userCode.trim()) && now().isBefore(d.expires)) {
                d.approved = true;
                return true;
            }
        }
        return false;
    }

    /** Marks a host down (hosts/status) or up again; a torrent host that is down is not offered for torrents. */
    public synchronized void setDown(String domain, boolean down) {
        if (down) downHosts.add(domain); else downHosts.remove(domain);
    }

    // ---- HTTP plumbing

    private record Request(String method, String path, Map<String, String> query, byte[] body, String authorization) {
        String param(String name) {
            return query.get(name);
        }

        Map<String, String> form() {
            return Form.parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            var uri = exchange.getRequestURI();
            Request request = new Request(exchange.getRequestMethod(), uri.getRawPath(), Form.parse(uri.getRawQuery()),
                    exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Authorization"));
            if (request.path.startsWith("/d/") && (request.method.equals("GET") || request.method.equals("HEAD"))) {
                serveFile(exchange, request);
                return;
            }
            Reply reply;
            try {
                synchronized (this) {
                    reply = route(request);
                }
            } catch (RuntimeException e) {
                reply = error(500, -1);
            }
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            if (reply.body == null || request.method.equals("HEAD")) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                exchange.getResponseBody().write(reply.body);
            }
        }
    }

    private Reply route(Request r) {
        if (r.path.startsWith("/rest/1.0/")) return rest(r, r.path.substring("/rest/1.0/".length()));
        if (r.path.startsWith("/oauth/v2/")) return oauth(r, r.path.substring("/oauth/v2/".length()));
        if (r.path.equals("/device")) return approvalPage(r);
        return error(404, 3);
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.write(body).getBytes(StandardCharsets.UTF_8), new LinkedHashMap<>());
    }

    private static Reply noContent() {
        return new Reply(204, null, null, new LinkedHashMap<>());
    }

    private static Reply error(int status, int code) {
        return json(status, Json.obj("error", ERRORS.get(code), "error_code", code));
    }

    private Instant now() {
        return clock.instant().plus(advanced);
    }

    private String origin() {
        return "http://127.0.0.1:" + port();
    }

    private String randomCode(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        return s.toString();
    }

    private static String date(Instant instant) {
        return JSON_DATE.format(instant);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- OAuth device flow

    private Reply oauth(Request r, String p) {
        String call = r.method + " " + p;
        switch (call) {
            case "GET device/code": {
                String clientId = r.param("client_id");
                if (blank(clientId)) return error(400, 1);
                Device d = new Device();
                d.deviceCode = randomCode(40);
                d.userCode = randomCode(8);
                d.clientId = clientId;
                d.expires = now().plusSeconds(DEVICE_CODE_SECONDS);
                devices.put(d.deviceCode, d);
                return json(200, Json.obj("device_code", d.deviceCode, "user_code", d.userCode,
                        "interval", POLL_INTERVAL_SECONDS, "expires_in", DEVICE_CODE_SECONDS,
                        "verification_url", origin() + "/device",
                        "direct_verification_url", origin() + "/device?user_code=" + d.userCode));
            }
            case "GET device/credentials": {
                String clientId = r.param("client_id");
                String code = r.param("code");
                if (blank(clientId) || blank(code)) return error(400, 1);
                Device d = devices.get(code);
                if (d == null || !d.clientId.equals(clientId) || !now().isBefore(d.expires)) return error(400, 2);
                if (!d.approved) return error(403, 9);
                // Credentials are issued here for any client_id that started the flow. The real
                // service gives them only to a flow that device/code started with
                // new_credentials=yes, and this stub never reads that parameter.
                if (d.clientSecret == null) {
                    d.newClientId = randomCode(13);
                    d.clientSecret = randomCode(40);
                    clientSecrets.put(d.newClientId, d.clientSecret);
                }
                return json(200, Json.obj("client_id", d.newClientId, "client_secret", d.clientSecret));
            }
            case "POST token": {
                Map<String, String> f = r.form();
                String clientId = f.get("client_id");
                String secret = f.get("client_secret");
                String code = f.get("code");
                String grant = f.get("grant_type");
                if (blank(clientId) || blank(secret) || blank(code) || blank(grant)) return error(400, 1);
                if (!grant.equals(DEVICE_GRANT)) return error(400, 2);
                if (!secret.equals(clientSecrets.get(clientId))) return error(403, 9);
                Device d = devices.get(code);
                if (d != null && clientId.equals(d.newClientId) && now().isBefore(d.expires)) {
                    devices.remove(code);
                } else if (!clientId.equals(refreshTokens.remove(code))) {
                    return error(400, 2);
                }
                return json(200, issueTokens(clientId));
            }
            default:
                return error(404, 3);
        }
    }

    private Map<String, Object> issueTokens(String clientId) {
        if (account == null) {
            // Every login gets this one account, with set name, email, 1000 points and 30 days of
            // premium counted from the first token, and it is never reset. On the real service,
            // each login belongs to its own user's account.
            account = new Account(1, "user", "user@example.com", 1000, "en", now().plusSeconds(PREMIUM_SECONDS));
        }
        String access = randomCode(52);
        String refresh = randomCode(40);
        accessTokens.put(access, now().plusSeconds(TOKEN_SECONDS));
        refreshTokens.put(refresh, clientId);
        return Json.obj("access_token", access, "expires_in", TOKEN_SECONDS, "token_type", "Bearer",
                "refresh_token", refresh);
    }

    private Reply approvalPage(Request r) {
        String code = r.param("user_code");
        String message = "Enter the code shown by the app.";
        int status = 200;
        if (r.method.equals("POST")) {
            code = r.form().get("user_code");
            // Anyone can approve any pending code on this page without signing in, while the real
            // approval page needs the user to be logged in to the site.
            if (!blank(code) && approve(code)) {
                return html(200, "<h1>Device approved</h1><p>You can go back to the app.</p>");
            }
            message = "Unknown or expired code.";
            status = 400;
        } else if (!r.method.equals("GET")) {
            return error(405, 4);
        }
        String value = code == null ? "" : code.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return html(status, "<h1>Approve a device</h1><p>" + message + "</p>"
                + "<form method=\"post\" action=\"/device\"><label>Code <input name=\"user_code\" value=\""
                + value + "\"></label> <button type=\"submit\">Approve</button></form>");
    }

    private static Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Device login</title></head><body>"
                + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8),
                new LinkedHashMap<>());
    }

    // ---- REST API

    private static final Set<String> FIXED = Set.of("time", "user", "traffic", "traffic/details", "hosts",
            "hosts/status", "hosts/regex", "hosts/regexFolder", "hosts/domains", "unrestrict/check", "unrestrict/link",
            "unrestrict/folder", "unrestrict/containerFile", "unrestrict/containerLink", "downloads", "torrents", "torrents/activeCount",
            "torrents/availableHosts", "torrents/addTorrent", "torrents/addMagnet", "settings");
    private static final List<String> WITH_ID = List.of("downloads/delete/", "torrents/info/",
            "torrents/selectFiles/", "torrents/delete/", "streaming/transcode/", "streaming/mediaInfos/");

    private Reply rest(Request r, String p) {
        String call = r.method + " " + p;
        // The documentation marks these calls as needing no token.
        switch (call) {
            // Only time is served. The real API's time/iso call is in neither switch nor FIXED, so
            // it gets 404 unknown_method here.
            case "GET time":
                return new Reply(200, "text/plain; charset=utf-8",
                        TIME.format(now()).getBytes(StandardCharsets.UTF_8), new LinkedHashMap<>());
            case "GET hosts": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Host h : hosts) out.put(h.domain, hostJson(h));
                return json(200, out);
            }
            case "GET hosts/regex":
                return json(200, hosts.stream().map(h -> "/" + h.linkRegex + "/").toList());
            case "GET hosts/regexFolder":
                return json(200, hosts.stream().filter(h -> h.folderRegex != null)
                        .map(h -> "/" + h.folderRegex + "/").toList());
            case "GET hosts/domains":
                return json(200, hosts.stream().map(Host::domain).toList());
            case "POST unrestrict/check":
                return unrestrictCheck(r.form());
            default:
                break;
        }
        if (!authorized(r)) return error(401, 8);
        switch (call) {
            case "GET user":
                return json(200, Json.obj("id", account.id, "username", account.username, "email", account.email,
                        "points", account.points, "locale", account.locale, "avatar", origin() + "/images/avatar.png",
                        "type", premiumSeconds() > 0 ? "premium" : "free", "premium", premiumSeconds(),
                        "expiration", date(account.expiration)));
            case "GET traffic":
                return traffic();
            case "GET traffic/details":
                return trafficDetails(r);
            case "GET hosts/status": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Host h : hosts) {
                    Map<String, Object> status = hostJson(h);
                    status.putAll(Json.obj("supported", 1, "status", downHosts.contains(h.domain) ? "down" : "up", "check_time", date(now()),
                            "competitors_status", new LinkedHashMap<>()));
                    out.put(h.domain, status);
                }
                return json(200, out);
            }
            case "POST unrestrict/link":
                return unrestrictLink(r.form());
            case "POST unrestrict/folder":
                return unrestrictFolder(r.form());
            case "PUT unrestrict/containerFile":
                return containerFile(r.body);
            case "POST unrestrict/containerLink":
                return containerLink(r.form());
            case "GET downloads":
                return page(r, downloads.stream().<Object>map(this::downloadJson).toList());
            case "GET torrents": {
                String filter = r.param("filter");
                List<Object> items = new ArrayList<>();
                for (Torrent t : torrents) {
                    if (!"active".equals(filter) || ACTIVE.contains(status(t))) items.add(torrentJson(t, false));
                }
                return page(r, items);
            }
            case "GET torrents/activeCount":
                return json(200, Json.obj("nb", torrents.stream().filter(t -> ACTIVE.contains(status(t))).count(),
                        "limit", ACTIVE_TORRENT_LIMIT));
            case "GET torrents/availableHosts":
                return json(200, downHosts.contains(torrentHost) ? List.of()
                        : List.of(Json.obj("host", torrentHost, "max_file_size", MAX_FILE_SIZE_GB)));
            case "PUT torrents/addTorrent":
                return addTorrent(r);
            case "POST torrents/addMagnet":
                return addMagnet(r.form());
            // These values never change here. The real API's calls that change settings, such as
            // settings/update, are not served and get 404 unknown_method.
            case "GET settings":
                return json(200, Json.obj("download_ports", List.of("normal", "secured"), "download_port", "normal",
                        "locales", Json.obj("en", "English", "fr", "Français"), "locale", account.locale,
                        "streaming_qualities", List.of("original", "high", "medium", "low"),
                        "streaming_quality", "original", "mobile_streaming_quality", "medium",
                        "streaming_languages", Json.obj("eng", "English", "fre", "Français"),
                        "streaming_language_preference", "eng",
                        "streaming_cast_audio", List.of("original", "stereo"),
                        "streaming_cast_audio_preference", "original"));
            default:
                break;
        }
        for (String prefix : WITH_ID) {
            if (!p.startsWith(prefix) || p.length() == prefix.length() || p.indexOf('/', prefix.length()) >= 0) continue;
            String id = p.substring(prefix.length());
            switch (r.method + " " + prefix) {
                case "DELETE downloads/delete/":
                    return downloads.removeIf(d -> d.id.equals(id)) ? noContent() : error(404, 7);
                case "GET torrents/info/": {
                    Torrent t = torrent(id);
                    return t == null ? error(404, 7) : json(200, torrentJson(t, true));
                }
                case "POST torrents/selectFiles/":
                    return selectFiles(id, r.form().get("files"));
                case "DELETE torrents/delete/": {
                    Torrent t = torrent(id);
                    if (t == null) return error(404, 7);
                    torrents.remove(t);
                    t.files.forEach(f -> torrentLinks.remove(linkCode(f.link)));
                    return noContent();
                }
                case "GET streaming/transcode/":
                    return transcode(id);
                case "GET streaming/mediaInfos/":
                    return mediaInfos(id);
                default:
                    return error(405, 4);
            }
        }
        return FIXED.contains(p) ? error(405, 4) : error(404, 3);
    }

    private boolean authorized(Request r) {
        String token = r.param("auth_token");
        if (r.authorization != null && r.authorization.startsWith("Bearer ")) {
            token = r.authorization.substring("Bearer ".length()).trim();
        }
        Instant expires = token == null ? null : accessTokens.get(token);
        return expires != null && now().isBefore(expires);
    }

    private long premiumSeconds() {
        return Math.max(0, Duration.between(now(), account.expiration).getSeconds());
    }

    private Map<String, Object> hostJson(Host h) {
        // Host images and the user avatar point under /images/, which route answers with 404,
        // whereas the real service serves image files there.
        return Json.obj("id", h.id, "name", h.name, "image", origin() + "/images/hosts/" + h.id + ".png");
    }

    /** One page of a list: offset, or else page (from 1), and limit; X-Total-Count; 204 for an empty page. */
    private Reply page(Request r, List<Object> items) {
        int limit;
        int offset;
        try {
            limit = r.param("limit") == null ? DEFAULT_LIMIT : Integer.parseInt(r.param("limit"));
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            offset = r.param("offset") != null ? Integer.parseInt(r.param("offset")) : (page - 1) * limit;
            if (limit < 0 || limit > MAX_LIMIT || page < 1 || offset < 0) return error(400, 2);
        } catch (NumberFormatException e) {
            return error(400, 2);
        }
        List<Object> slice = items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
        Reply reply = slice.isEmpty() ? noContent() : json(200, slice);
        reply.headers.put("X-Total-Count", String.valueOf(items.size()));
        return reply;
    }

    // ---- traffic

    private Reply traffic() {
        LocalDate today = LocalDate.ofInstant(now(), ZoneOffset.UTC);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Host h : hosts) {
            long bytes = 0;
            int links = 0;
            for (Transfer t : transfers) {
                if (t.host.equals(h.domain) && LocalDate.ofInstant(t.at, ZoneOffset.UTC).equals(today)) {
                    bytes += t.bytes;
                    links++;
                }
            }
            out.put(h.domain, Json.obj("left", Math.max(0, DAILY_TRAFFIC_BYTES - bytes), "bytes", bytes,
                    "links", links, "limit", DAILY_TRAFFIC_BYTES, "type", "bytes", "extra", 0, "reset", "daily"));
        }
        return json(200, out);
    }

    private Reply trafficDetails(Request r) {
        LocalDate end;
        LocalDate start;
        try {
            end = r.param("end") == null ? LocalDate.ofInstant(now(), ZoneOffset.UTC) : LocalDate.parse(r.param("end"));
            start = r.param("start") == null ? end.minusDays(6) : LocalDate.parse(r.param("start"));
        } catch (RuntimeException e) {
            return error(400, 2);
        }
        if (start.isAfter(end) || start.plusDays(31).isBefore(end)) return error(400, 2);
        Map<String, Object> out = new LinkedHashMap<>();
        for (LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
            Map<String, Object> perHost = new LinkedHashMap<>();
            long total = 0;
            for (Transfer t : transfers) {
                if (LocalDate.ofInstant(t.at, ZoneOffset.UTC).equals(day)) {
                    perHost.merge(t.host, t.bytes, (a, b) -> (Long) a + (Long) b);
                    total += t.bytes;
                }
            }
            out.put(day.toString(), Json.obj("host", perHost, "bytes", total));
        }
        return json(200, out);
    }

    // ---- unrestrict

    /** What a hoster link points at: the file's name and size, or null if no supported host serves it. */
    private record LinkTarget(Host host, String filename, long filesize) {
    }

    private LinkTarget resolve(String link) {
        for (Host h : hosts) {
            String matched = h.match(link);
            if (matched == null) continue;
            if (h.domain.equals(torrentHost)) {
                TorrentFile f = torrentLinks.get(linkCode(matched));
                if (f == null) return new LinkTarget(h, null, 0);
                return new LinkTarget(h, f.path.substring(f.path.lastIndexOf('/') + 1), f.bytes);
            }
            // The filename is the link's last path segment, percent-decoded ("+" stays "+").
            String filename = linkCode(matched);
            try {
                filename = Form.decode(filename.replace("+", "%2B"));
            } catch (IllegalArgumentException e) {
                // a stray '%' keeps the segment as it is
            }
            // Nothing is fetched from the hoster. Any link the regex matches resolves, with a size
            // made from the link's hash, whereas the real service asks the hoster and can answer
            // file_unavailable for a missing file.
            return new LinkTarget(h, filename, sizeOf(matched));
        }
        return null;
    }

    private static String linkCode(String link) {
        return link == null ? null : link.substring(link.lastIndexOf('/') + 1);
    }

    /** A deterministic file size between 1 MiB and 16 MiB, taken from the SHA-1 of a key. */
    private static long sizeOf(String key) {
        byte[] h = sha1(key.getBytes(StandardCharsets.UTF_8));
        long n = ((h[0] & 0xffL) << 16) | ((h[1] & 0xffL) << 8) | (h[2] & 0xffL);
        return (1L << 20) + n % (15L << 20);
    }

    private Reply unrestrictCheck(Map<String, String> f) {
        String link = f.get("link");
        if (blank(link)) return error(400, 1);
        LinkTarget target = resolve(link.trim());
        if (target == null) return error(503, 16);
        if (target.filename == null) return error(503, 24);
        return json(200, Json.obj("host", target.host.domain, "link", link.trim(), "filename", target.filename,
                "filesize", target.filesize, "supported", 1));
    }

    private Reply unrestrictLink(Map<String, String> f) {
        // Only link is read. The real call also takes password and remote, which this stub
        // ignores.
        String link = f.get("link");
        if (blank(link)) return error(400, 1);
        link = link.trim();
        LinkTarget target = resolve(link);
        if (target == null) return error(503, 16);
        if (target.filename == null) return error(503, 24);
        String id = randomCode(13);
        String mimeType = mimeType(target.filename);
        int streamable = mimeType.startsWith("video/") || mimeType.startsWith("audio/") ? 1 : 0;
        Download d = new Download(id, target.filename, mimeType, target.filesize, link, target.host.domain, 16,
                origin() + "/d/" + id + "/" + Form.pathSegment(target.filename), streamable, now());
        downloads.add(0, d);
        transfers.add(new Transfer(now(), d.host, d.filesize));
        return json(200, Json.obj("id", d.id, "filename", d.filename, "mimeType", d.mimeType, "filesize", d.filesize,
                "link", d.link, "host", d.host, "chunks", d.chunks, "crc", 1, "download", d.download,
                "streamable", d.streamable));
    }

    private Map<String, Object> downloadJson(Download d) {
        return Json.obj("id", d.id, "filename", d.filename, "mimeType", d.mimeType, "filesize", d.filesize,
                "link", d.link, "host", d.host, "chunks", d.chunks, "download", d.download,
                "streamable", d.streamable, "generated", date(d.generated));
    }

    private Reply unrestrictFolder(Map<String, String> f) {
        String link = f.get("link");
        if (blank(link)) return error(400, 1);
        link = link.trim();
        for (Host h : hosts) {
            // The folder is never read. Its links are 2 to 5 invented part archives counted from
            // the link's hash, whereas the real service lists the folder's actual files.
            if (h.folderRegex == null || !Pattern.compile(h.folderRegex).matcher(link).matches()) continue;
            return json(200, partLinks(h, linkCode(link), link));
        }
        return error(503, 16);
    }

    /** 2 to 5 file links of [h], named from [id] and counted from [key]. */
    private static List<String> partLinks(Host h, String id, String key) {
        int count = 2 + (int) (sizeOf(key) % 4);
        List<String> links = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            links.add("https://" + h.domain + "/f/" + id + i + "/" + id + "-part" + i + ".rar");
        }
        return links;
    }

    /** A container file at a hoster link: it holds FileHost links named after it. */
    private Reply containerLink(Map<String, String> f) {
        String link = f.get("link");
        LinkTarget target = blank(link) ? null : resolve(link.trim());
        // a missing, unsupported or unavailable link: the same errors as a check of it
        if (target == null || target.filename == null) return unrestrictCheck(f);
        // Nothing is downloaded. The container's name alone yields invented FileHost part links,
        // whereas the real service fetches the container and decrypts it.
        Matcher m = Pattern.compile("(.+)\\.(dlc|ccf3?|rsdf)", Pattern.CASE_INSENSITIVE).matcher(target.filename);
        if (!m.matches()) return error(400, 2);
        return json(200, partLinks(hosts.get(0), m.group(1), link.trim()));
    }

    /** Reads the container as text and answers the supported links found in it. */
    private Reply containerFile(byte[] body) {
        // The body is scanned as plain text for host links, while the real service decrypts DLC,
        // CCF and RSDF containers. An encrypted container's body therefore yields no links here.
        if (body.length == 0) return error(400, 1);
        String text = new String(body, StandardCharsets.UTF_8);
        Set<String> links = new TreeSet<>();
        for (Host h : hosts) {
            Matcher m = Pattern.compile(h.linkRegex).matcher(text);
            while (m.find()) links.add(m.group());
        }
        return json(200, new ArrayList<>(links));
    }

    private static String mimeType(String filename) {
        String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        return switch (ext) {
            case "mkv" -> "video/x-matroska";
            case "mp4", "m4v" -> "video/mp4";
            case "avi" -> "video/x-msvideo";
            case "webm" -> "video/webm";
            case "mp3" -> "audio/mpeg";
            case "flac" -> "audio/flac";
            case "zip" -> "application/zip";
            case "rar" -> "application/x-rar-compressed";
            case "pdf" -> "application/pdf";
            case "txt", "nfo" -> "text/plain";
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            default -> "application/octet-stream";
        };
    }

    // ---- torrents

    private Torrent torrent(String id) {
        for (Torrent t : torrents) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    private static long selectedBytes(Torrent t) {
        return t.files.stream().filter(f -> f.selected).mapToLong(f -> f.bytes).sum();
    }

    private long doneBytes(Torrent t) {
        if (t.selectedAt == null) return 0;
        long millis = Math.max(0, Duration.between(t.selectedAt, now()).toMillis());
        long done = millis >= Long.MAX_VALUE / TORRENT_BYTES_PER_SECOND ? Long.MAX_VALUE
                : millis * TORRENT_BYTES_PER_SECOND / 1000;
        return Math.min(selectedBytes(t), done);
    }

    private String status(Torrent t) {
        // Only three statuses arise here: waiting_files_selection, then downloading at 1,000,000
        // bytes a second of this server's clock, then downloaded. The real service also passes
        // through magnet_conversion and queued, and can end in error, virus or dead.
        if (t.selectedAt == null) return "waiting_files_selection";
        return doneBytes(t) >= selectedBytes(t) ? "downloaded" : "downloading";
    }

    private Map<String, Object> torrentJson(Torrent t, boolean details) {
        String status = status(t);
        long bytes = selectedBytes(t);
        long total = t.files.stream().mapToLong(f -> f.bytes).sum();
        int progress = t.selectedAt == null ? 0 : bytes == 0 ? 100 : (int) (doneBytes(t) * 100 / bytes);
        List<String> links = new ArrayList<>();
        if (status.equals("downloaded")) {
            t.files.stream().filter(f -> f.selected).forEach(f -> links.add(f.link));
        }
        Map<String, Object> out = Json.obj("id", t.id, "filename", t.name);
        if (details) out.put("original_filename", t.name);
        out.putAll(Json.obj("hash", t.hash, "bytes", bytes));
        if (details) out.put("original_bytes", total);
        out.putAll(Json.obj("host", t.host, "split", MAX_FILE_SIZE_GB, "progress", progress, "status", status,
                "added", date(t.added)));
        if (details) {
            List<Object> files = new ArrayList<>();
            for (TorrentFile f : t.files) {
                files.add(Json.obj("id", f.id, "path", f.path, "bytes", f.bytes, "selected", f.selected ? 1 : 0));
            }
            out.put("files", files);
        }
        out.put("links", links);
        if (status.equals("downloaded")) {
            long seconds = (bytes * 1000 / TORRENT_BYTES_PER_SECOND + 999) / 1000;
            out.put("ended", date(t.selectedAt.plusSeconds(seconds)));
        } else if (status.equals("downloading")) {
            out.put("speed", TORRENT_BYTES_PER_SECOND);
            out.put("seeders", TORRENT_SEEDERS);
        }
        return out;
    }

    private Reply created(Torrent t) {
        torrents.add(0, t);
        return json(201, Json.obj("id", t.id, "uri", restBaseUrl() + "torrents/info/" + t.id));
    }

    private Torrent newTorrent(String hash, String name, String host) {
        Torrent t = new Torrent();
        t.id = randomCode(13);
        t.hash = hash;
        t.name = name;
        t.host = host;
        t.added = now();
        return t;
    }

    private void addFile(Torrent t, String path, long bytes) {
        TorrentFile f = new TorrentFile();
        f.id = t.files.size() + 1;
        f.path = path;
        f.bytes = bytes;
        t.files.add(f);
    }

    private boolean badHost(String host) {
        return host != null && !host.isEmpty() && !host.equals(torrentHost);
    }

    private Reply addMagnet(Map<String, String> f) {
        String magnet = f.get("magnet");
        if (blank(magnet)) return error(400, 1);
        if (badHost(f.get("host"))) return error(400, 2);
        magnet = magnet.trim();
        if (!magnet.startsWith("magnet:?")) return error(400, 2);
        String hash = null;
        String name = null;
        long length = -1;
        for (String pair : magnet.substring("magnet:?".length()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = Form.decode(pair.substring(eq + 1));
            if (key.equals("xt") && value.toLowerCase(Locale.ROOT).startsWith("urn:btih:")) {
                hash = infoHash(value.substring("urn:btih:".length()));
            } else if (key.equals("dn")) {
                name = value;
            } else if (key.equals("xl") && value.matches("\\d{1,18}")) {
                length = Long.parseLong(value);
            }
        }
        if (hash == null) return error(400, 2);
        if (blank(name)) name = hash;
        Torrent t = newTorrent(hash, name, torrentHost);
        // A magnet names no files: the torrent holds one file of its name, of size xl or one taken from the hash.
        addFile(t, "/" + name, length >= 0 ? length : sizeOf(hash));
        return created(t);
    }

    /** The btih as 40 lower-case hex digits, from hex or base32; null if it is neither. */
    private static String infoHash(String btih) {
        if (btih.matches("[0-9a-fA-F]{40}")) return btih.toLowerCase(Locale.ROOT);
        if (!btih.matches("[A-Za-z2-7]{32}")) return null;
        byte[] out = new byte[20];
        long buffer = 0;
        int bits = 0;
        int n = 0;
        for (char c : btih.toUpperCase(Locale.ROOT).toCharArray()) {
            buffer = (buffer << 5) | (c >= 'A' ? c - 'A' : c - '2' + 26);
            bits += 5;
            if (bits >= 8) {
                out[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return HexFormat.of().formatHex(out);
    }

    private Reply addTorrent(Request r) {
        if (badHost(r.param("host"))) return error(400, 2);
        if (r.body.length == 0) return error(400, 1);
        try {
            Bencode decoded = Bencode.decode(r.body);
            byte[] rawInfo = decoded.rawInfo();
            if (!(decoded.root() instanceof Map<?, ?> root) || !(root.get("info") instanceof Map<?, ?> info)) {
                return error(400, 30);
            }
            String name = Bencode.text(info.containsKey("name.utf-8") ? info.get("name.utf-8") : info.get("name"));
            if (blank(name)) return error(400, 30);
            Torrent t = newTorrent(HexFormat.of().formatHex(sha1(rawInfo)), name, torrentHost);
            if (info.get("files") instanceof List<?> files) {
                for (Object o : files) {
                    Map<?, ?> file = (Map<?, ?>) o;
                    Object path = file.containsKey("path.utf-8") ? file.get("path.utf-8") : file.get("path");
                    StringBuilder joined = new StringBuilder();
                    for (Object part : (List<?>) path) joined.append('/').append(Bencode.text(part));
                    addFile(t, joined.toString(), (Long) file.get("length"));
                }
            } else {
                addFile(t, "/" + name, (Long) info.get("length"));
            }
            if (t.files.isEmpty()) return error(400, 30);
            return created(t);
        } catch (RuntimeException e) {
            return error(400, 30);
        }
    }

    private Reply selectFiles(String id, String files) {
        Torrent t = torrent(id);
        if (t == null) return error(404, 7);
        if (blank(files)) return error(400, 1);
        if (t.selectedAt != null) return error(202, 31);
        Set<Integer> chosen = new TreeSet<>();
        if (files.trim().equals("all")) {
            t.files.forEach(f -> chosen.add(f.id));
        } else {
            try {
                for (String s : files.split(",")) chosen.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                return error(404, 2);
            }
            if (chosen.stream().anyMatch(n -> n < 1 || n > t.files.size())) return error(404, 2);
        }
        for (TorrentFile f : t.files) {
            f.selected = chosen.contains(f.id);
            if (f.selected) {
                f.link = "https://" + t.host + "/d/" + randomCode(13);
                torrentLinks.put(linkCode(f.link), f);
            }
        }
        t.selectedAt = now();
        return noContent();
    }

    // ---- streaming

    private Download download(String id) {
        for (Download d : downloads) {
            if (d.id.equals(id)) return d;
        }
        return null;
    }

    private Reply transcode(String id) {
        Download d = download(id);
        if (d == null) return error(404, 7);
        if (d.streamable == 0) return error(503, 24);
        // These /t/ URLs are never served, because route answers them with 404. The real service
        // streams media from its transcode URLs.
        String base = origin() + "/t/" + d.id + "/full.";
        return json(200, Json.obj("apple", Json.obj("full", base + "m3u8"), "dash", Json.obj("full", base + "mpd"),
                "liveMP4", Json.obj("full", base + "mp4"), "h264WebM", Json.obj("full", base + "webm")));
    }

    private Reply mediaInfos(String id) {
        Download d = download(id);
        if (d == null) return error(404, 7);
        if (d.streamable == 0) return error(503, 24);
        // Nothing is probed. Type, season, episode and year are guessed from the filename, and
        // every video is reported as 1080p h264 with one aac track, whereas the real service reads
        // these from the file.
        String title = d.filename.contains(".") ? d.filename.substring(0, d.filename.lastIndexOf('.')) : d.filename;
        Matcher episode = Pattern.compile("[Ss](\\d{1,2})[Ee](\\d{1,3})").matcher(title);
        Matcher year = Pattern.compile("\\b(19|20)\\d{2}\\b").matcher(title);
        boolean audio = d.mimeType.startsWith("audio/");
        boolean show = episode.find();
        long bitrate = audio ? 320_000 : 8_000_000;
        Map<String, Object> details = Json.obj(
                "video", audio ? new LinkedHashMap<>() : Json.obj("und1", Json.obj("stream", "0:0", "lang", "Unknown",
                        "lang_iso", "und", "codec", "h264", "colorspace", "yuv420p", "width", 1920, "height", 1080)),
                "audio", Json.obj("und1", Json.obj("stream", audio ? "0:0" : "0:1", "lang", "Unknown",
                        "lang_iso", "und", "codec", audio ? "mp3" : "aac", "sampling", 48000, "channels", 2.0)),
                "subtitles", List.of());
        return json(200, Json.obj("filename", title.replace('.', ' ').trim(), "hoster", d.host, "link", d.link,
                "type", audio ? "audio" : show ? "show" : "movie",
                "season", show ? episode.group(1) : null, "episode", show ? episode.group(2) : null,
                "year", year.find() ? year.group() : null,
                "duration", d.filesize * 8.0 / bitrate, "bitrate", bitrate, "size", d.filesize,
                "details", details, "baseUrl", origin() + "/t/" + d.id,
                "availableFormats", Json.obj("apple", "m3u8", "dash", "mpd", "liveMP4", "mp4", "h264WebM", "webm"),
                "availableQualities", Json.obj("full", "Original"),
                "modelUrl", origin() + "/t/" + d.id + "/{quality}.{format}", "host", d.host));
    }

    // ---- download links

    /** Serves a download's deterministic bytes, with its announced size; honours "Range: bytes=N-". */
    private void serveFile(HttpExchange exchange, Request r) throws IOException {
        String[] parts = r.path.split("/");
        Download d;
        synchronized (this) {
            d = parts.length == 4 ? download(parts[2]) : null;
        }
        if (d == null) {
            byte[] body = Json.write(Json.obj("error", ERRORS.get(7), "error_code", 7)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            return;
        }
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start of a range is read, so bytes=0-99 is taken as bytes=0- and the rest of
        // the file is sent with 206. Ordinary download hosts honour the end of the range too.
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        boolean partial = m != null && m.lookingAt() && Long.parseLong(m.group(1)) < d.filesize;
        if (partial) {
            from = Long.parseLong(m.group(1));
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (d.filesize - 1) + "/" + d.filesize);
        }
        long length = d.filesize - from;
        exchange.getResponseHeaders().set("Content-Type", d.mimeType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r.method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(partial ? 206 : 200, -1);
            return;
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
        // The body is made from each position and the id's hash, not from any hoster's file. It
        // has the announced size, so clients that check length or resume still work.
        int seed = d.id.hashCode();
        OutputStream out = exchange.getResponseBody();
        byte[] buffer = new byte[64 * 1024];
        for (long pos = from; pos < d.filesize; ) {
            int n = (int) Math.min(buffer.length, d.filesize - pos);
            for (int i = 0; i < n; i++) {
                long p = pos + i;
                buffer[i] = (byte) (p * 31 + seed + (p >>> 8));
            }
            out.write(buffer, 0, n);
            pos += n;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }
}
