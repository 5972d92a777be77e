// Stand-in for the update, report, para, plug-in, accessory, survey and GRS servers: a local HTTP server on loopback.
package updateserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A local HTTP server on a free loopback port. Each protocol adds its handler under its own path; handlers
 * answer from the catalog of files under {@link #getDataDir()}.
 */
public class UpdateServer {
    private final HttpServer server;

    private KeyStore trustStore;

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
     * Starts a server that speaks HTTPS on a free loopback port, for the protocols whose clients ask for https only.
     * Its certificate (for 127.0.0.1 and localhost) is made for this run by the JDK's keytool; {@link #getTrustStore()}
     * holds it for the clients.
     *
     * @return the running server
     * @throws IOException when no port can be bound or no certificate made
     */
    public static UpdateServer startHttps() throws IOException {
        File file = File.createTempFile("updateserver", ".p12");
        Files.delete(file.toPath());
        String password = Long.toHexString(new SecureRandom().nextLong());
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream input = Files.newInputStream(file.toPath())) {
                keys.load(input, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.start();
            UpdateServer updateServer = new UpdateServer(server);
            updateServer.trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            updateServer.trustStore.load(null, null);
            updateServer.trustStore.setCertificateEntry("server", keys.getCertificate("server"));
            return updateServer;
        } catch (GeneralSecurityException e) {
            throw new IOException("no certificate for the HTTPS server", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while making the certificate", e);
        } finally {
            Files.deleteIfExists(file.toPath());
        }
    }

    /**
     * The certificate of an HTTPS server, as a trust store for its clients.
     *
     * @return the trust store, null for a plain HTTP server
     */
    public KeyStore getTrustStore() {
        return trustStore;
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
     * @return "http://host:port" ("https://" for an HTTPS server), without a slash at the end
     */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        String scheme = server instanceof HttpsServer ? "https://" : "http://";
        return scheme + address.getAddress().getHostAddress() + ":" + address.getPort();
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
