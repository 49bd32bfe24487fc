package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the operator's news feed server, which cannot be had here. It serves HTTPS on
 * 127.0.0.1:443: GET /LANG/news/rss/ answers with the file LANG.xml of the folder it is given,
 * anything else with 404. The app reaches it as operator.example through a hosts file, and trusts
 * its certificate through a trust store (both made by build/android.sh under target/feed).
 *
 * Start by hand: java stubs/feed/FeedServer.java FOLDER target/feed/server.p12
 */
public class FeedServer {
    private static final Pattern FEED_PATH = Pattern.compile("/([a-z]+)/news/rss/");

    private final HttpsServer server;

    public FeedServer(final Path folder, Path keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> answer(exchange, folder));
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        Matcher feed = FEED_PATH.matcher(exchange.getRequestURI().getPath());
        Path file = feed.matches() ? folder.resolve(feed.group(1) + ".xml") : null;
        if (!"GET".equals(exchange.getRequestMethod()) || file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new FeedServer(Paths.get(args[0]), Paths.get(args[1])).start();
        System.out.println("Feed server on https://127.0.0.1:443, serving " + args[0]);
    }
}
