// Stand-in for VLC's HTTP interface, used by the app's tests: requests/status.xml (the command
// in_play plays its input) and requests/playlist.xml, with Basic auth (any user name, the set
// password); records the inputs it was told to play. JDK only, on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** played(): the inputs in_play was told to play, in order. */
public final class VlcServer extends PlayerServer {
    private final String password;

    /** A VLC whose HTTP interface has this password. */
    public VlcServer(String password) throws IOException {
        super("/requests/");
        this.password = password;
        start();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            respond(exchange, 401, "<html><body>Unauthorized</body></html>");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/requests/status.xml")) {
            Map<String, String> query = Form.parse(exchange.getRequestURI().getRawQuery());
            // Commands other than in_play, such as pl_stop or pl_pause, are ignored in this stub,
            // whereas VLC acts on them.
            if ("in_play".equals(query.get("command")) && query.get("input") != null) played.add(query.get("input"));
            // Once anything was played the state stays playing for good, unlike VLC, whose state
            // changes when playback stops or ends.
            String state = played.isEmpty() ? "stopped" : "playing";
            respond(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>\n<root><state>" + state + "</state></root>");
        } else if (path.equals("/requests/playlist.xml")) {
            StringBuilder leaves = new StringBuilder();
            for (int i = 0; i < played.size(); i++) {
                leaves.append("<leaf id=\"").append(i + 1).append("\" uri=\"").append(escape(played.get(i))).append("\"/>");
            }
            respond(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>\n<node name=\"Playlist\">" + leaves + "</node>");
        } else {
            respond(exchange, 404, "<html><body>Not found</body></html>");
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = decoded.indexOf(':');
        return colon >= 0 && decoded.substring(colon + 1).equals(password);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        Http.send(exchange, status, "text/xml; charset=utf-8", body);
    }
}
