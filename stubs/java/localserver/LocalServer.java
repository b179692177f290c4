/*
 * Stand-in for the servers the app talks to and that can't be had here: the e-paper XML API and its
 * file host, the C1 web service and the Piano conversion API. One JDK HTTP server on 127.0.0.1;
 * each API is a handler class beside this one that computes its answers from the request and the
 * data files in stubs/resources/localserver. config.json points every server URL at this port.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** The port config.json names for every server URL. */
    public static final int PORT = 18080;

    private static HttpServer server;

    private LocalServer() {
    }

    /**
     * Starts the server once per process; later calls do nothing. Robolectric loads this class
     * again in each sandbox, so the running server is marked in the system properties.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperty("localserver.running") != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        s.setExecutor(Executors.newCachedThreadPool());
        // Each API registers its contexts here, e.g. s.createContext("/epapi/", new EpaperApi());
        s.createContext(EpaperApi.PATH, new EpaperApi());
        s.createContext(EpaperFiles.PATH, new EpaperFiles());
        s.createContext(PianoApi.PATH, new PianoApi());
        s.createContext("/c1/", new C1Api());
        s.start();
        server = s;
        System.setProperty("localserver.running", baseUrl());
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }
}
