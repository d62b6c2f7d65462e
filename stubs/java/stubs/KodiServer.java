// Stand-in for a Kodi media center's JSON-RPC interface over HTTP, used by the app's tests:
// POST /jsonrpc with Basic auth; answers JSONRPC.Ping and Player.Open and records the files it was
// told to play. JDK only, on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** played(): the files Player.Open was told to play, in order. */
public final class KodiServer extends PlayerServer {
    private final String credentials;

    /** A Kodi that accepts only this user name and password. */
    public KodiServer(String username, String password) throws IOException {
        super("/jsonrpc");
        credentials = username + ":" + password;
        start();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            respond(exchange, 401, "Unauthorized");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "Method not allowed");
            return;
        }
        Map<?, ?> call = (Map<?, ?>) new Reader(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
        Map<String, Object> answer = Json.obj("id", call.get("id"), "jsonrpc", "2.0");
        Object method = call.get("method");
        if ("JSONRPC.Ping".equals(method)) {
            answer.put("result", "pong");
        } else if ("Player.Open".equals(method) && call.get("params") instanceof Map<?, ?> params
                && params.get("item") instanceof Map<?, ?> item && item.get("file") instanceof String file) {
            played.add(file);
            answer.put("result", "OK");
        } else if ("Player.Open".equals(method)) {
            answer.put("error", Json.obj("code", -32602, "message", "Invalid params."));
        } else {
            // Only JSONRPC.Ping and Player.Open are answered in this stub; every other method,
            // which a real Kodi would serve, gets Method not found.
            answer.put("error", Json.obj("code", -32601, "message", "Method not found."));
        }
        respond(exchange, 200, Json.write(answer));
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        Http.send(exchange, status, status == 200 ? "application/json" : "text/plain", body);
    }

    /** Reads the JSON of a request: objects, arrays, strings, numbers, booleans and null. */
    private static final class Reader {
        private final String text;
        private int at;

        Reader(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (!next('}')) {
                    skipSpace();
                    String key = (String) value();
                    next(':');
                    map.put(key, value());
                    next(',');
                }
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                while (!next(']')) {
                    list.add(value());
                    next(',');
                }
                return list;
            } else if (c == '"') {
                StringBuilder out = new StringBuilder();
                at++;
                while ((c = text.charAt(at++)) != '"') {
                    if (c == '\\') {
                        c = text.charAt(at++);
                        switch (c) {
                            case 'n' -> out.append('\n');
                            case 't' -> out.append('\t');
                            case 'r' -> out.append('\r');
                            case 'b' -> out.append('\b');
                            case 'f' -> out.append('\f');
                            case 'u' -> {
                                out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                                at += 4;
                            }
                            default -> out.append(c);
                        }
                    } else {
                        out.append(c);
                    }
                }
                return out.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            return switch (word) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                case "null" -> null;
                default -> word.contains(".") || word.contains("e") || word.contains("E") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            };
        }

        /** Skips spaces and then the given character if it comes next. */
        private boolean next(char c) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }
    }
}
