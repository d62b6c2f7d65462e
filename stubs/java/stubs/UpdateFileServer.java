// Stand-in for the server of the app's update file (the JSON of each release channel's newest
// version code), used by the app's tests and the start command. JDK only, on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateFileServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String file;

    /** Serves the given content as the update file, at any path. */
    public UpdateFileServer(String file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = this.file.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Publishes a new version of the update file. */
    public void publish(String content) {
        file = content;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/raw/unchained_versions.json";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
