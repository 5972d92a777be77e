// Stand-in for the update, report, para, plug-in, accessory, survey and GRS servers (G5): a local HTTP server on loopback.
package updateserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A local HTTP server on a free loopback port. Each protocol adds its handler under its own path; handlers
 * answer from the catalog of files under {@link #getDataDir()}.
 */
public class UpdateServer {
    private final HttpServer server;

    private UpdateServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free loopback port.
     *
     * @return the running server
     * @throws IOException when no port can be bound
     */
    public static UpdateServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return new UpdateServer(server);
    }

    /**
     * Adds the handler of a protocol.
     *
     * @param path path that the protocol's requests start with, such as "/version"
     * @param handler its handler
     */
    public void addHandler(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * The server's address.
     *
     * @return "http://host:port", without a slash at the end
     */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /**
     * Stops the server; the port refuses connections afterwards.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * The catalog folder.
     *
     * @return stubs/updateserver/data, from the project folder
     */
    public static File getDataDir() {
        return new File("stubs/updateserver/data");
    }
}
