// Stand-in for the server of the app's update file (the JSON of each release channel's newest
// version code), used by the app's tests and the start command. JDK only, on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class UpdateFileServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String file;

    /** Serves the given content as the update file, at any path. */
    public UpdateFileServer(String file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> Http.send(exchange, 200, "application/json", this.file));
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
