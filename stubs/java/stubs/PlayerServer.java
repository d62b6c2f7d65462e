// Stand-in helper for the media player stand-ins (KodiServer, VlcServer) used by the app's tests:
// one JDK HttpServer on 127.0.0.1 at a free port, serving one path, and the list of what the
// player was told to play.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PlayerServer implements AutoCloseable {
    private final HttpServer server;
    final List<String> played = new CopyOnWriteArrayList<>();

    /** Serves [path] with handle(); the subclass calls start() once its fields are set. */
    PlayerServer(String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, this::handle);
    }

    final void start() {
        server.start();
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the player was told to play, in order. */
    public List<String> played() {
        return played;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
