/*
 * Stand-in for the speed-test server that CheckSpeed downloads from, which can't be reached from
 * here: it serves a file of random bytes at /images/200.png over HTTP on 127.0.0.1. Point the app
 * at url() with Mypreference.setSpeedTestUrl.
 */
package speedtest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

public class SpeedTestServer {
    public static final String PATH = "/images/200.png";

    private final HttpServer server;

    /** Starts serving a file of size bytes; port 0 takes a free port. */
    public SpeedTestServer(int port, int size) throws IOException {
        final byte[] file = new byte[size];
        new Random().nextBytes(file);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(file);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** java -cp target/classes speedtest.SpeedTestServer [port] [size in bytes] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int size = args.length > 1 ? Integer.parseInt(args[1]) : 1048576;
        System.out.println("Serving " + size + " bytes at "
                + new SpeedTestServer(port, size).url());
    }
}
