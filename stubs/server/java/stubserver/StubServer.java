// Server stand-in for the company's web API (stubs/server): HTTPS on 127.0.0.1:443, HTTP on :80.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Routes ROUTES = new Routes();
    private static boolean started;
    private static HttpServer[] servers;

    /** One line per area: each adds its own handlers. */
    private static void registerAll(Routes r) {
        StartApi.register(r);
        AttendanceApi.register(r);
        PeopleApi.register(r);
        AdminApi.register(r);
        CollectionApi.register(r);
        LosApi.register(r);
        LoanApi.register(r);
        HomeApi.register(r);
        PaymentsApi.register(r);
    }

    /** Starts the servers once per JVM (again after stop()); later calls return at once. */
    public static synchronized void start() {
        if (servers != null) return;
        try {
            if (!started) {
                Store.loadSeed("/stubserver/seed.json");
                registerAll(ROUTES);
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer s : new HttpServer[] {https, http}) {
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(run -> {
                    Thread t = new Thread(run, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them,
            // so they never keep a JVM alive.
            Thread starter = new Thread(() -> { https.start(); http.start(); });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            servers = new HttpServer[] {https, http};
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Takes the servers off the network, their data kept, until start() (a phone offline reaches none). */
    public static synchronized void stop() {
        if (servers != null) for (HttpServer s : servers) s.stop(0);
        servers = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Server stand-in on https://127.0.0.1:443 and http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    // The JDK's own TLS (SunJSSE), named so that a provider put first (Conscrypt under Robolectric)
    // is not picked.
    private static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("stub.certs", "target/stub-certs") + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req q = new Req(ex);
            String path = q.path;
            Routes.Handler h = ROUTES.get(path);
            if (h != null) {
                synchronized (Store.class) {
                    reply = h.handle(q);
                }
            } else if (path.startsWith("/assets/")) {
                byte[] file = Store.file(path.substring(path.lastIndexOf('/') + 1));
                reply = file == null ? Reply.notFound(path) : new Reply(200, contentType(file), file);
            } else if (path.equals("/")) {
                reply = Reply.html("<html><body><h1>Server stand-in</h1><ul>" + ROUTES.index() + "</ul></body></html>");
            } else {
                reply = Reply.notFound(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String contentType(byte[] f) {
        String head = new String(f, 0, Math.min(4, f.length), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8") ? "image/jpeg"
                : head.startsWith("%PDF") ? "application/pdf" : "application/octet-stream";
    }

    /** A 32x32 solid grey PNG, for the image names that the seed data holds but no upload gave. */
    static byte[] placeholderPng() throws Exception {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // no filter
                for (int x = 0; x < size * 3; x++) z.write(0x9E);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        png.write(int4(data.length));
        byte[] td = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, td, 0, 4);
        System.arraycopy(data, 0, td, 4, data.length);
        png.write(td);
        CRC32 crc = new CRC32();
        crc.update(td);
        png.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
