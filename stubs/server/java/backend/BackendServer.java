package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backend (its server is not available): the HTTPS API that the app
 * reaches under its fourteen placeholder host names, and the Socket.IO chat server, both on this
 * machine. Written from the app's callers; state lives in memory, loaded from seed.json.
 *
 * - HTTPS on 127.0.0.1:443 (JDK HttpsServer), whatever the host: every /api/*.php path the app
 *   posts to (form-encoded or multipart; see Api), the WebView pages, the images the JSON names
 *   (files uploaded by the app, else a small solid PNG made on the fly), and the Aliyun SMS
 *   verification API at https://dypnsapi.aliyuncs.com/ (see Sms).
 * - Socket.IO (Engine.IO 3) over TLS on 127.0.0.1:333 for https://www.chatshop.example:333 (see Chat:
 *   the app is the user side; a shop's client says `online` {shopId, role:"shop"} and sends
 *   `newMessage` {userId, message, messageType}).
 *
 * Files, in stubs/server/ (or the folder named by -Dbackend.dir):
 * seed.json (the data), hosts (every host the app names → 127.0.0.1, for -Djdk.net.hosts.file),
 * server.p12 (PKCS12 key store, password "changeit", self-signed certificate whose SAN lists every
 * host name, valid 2000–2123) and trust.p12 (PKCS12 trust store holding that certificate, password
 * "changeit", for -Djavax.net.ssl.trustStore / trustStorePassword / trustStoreType=PKCS12).
 *
 * Demo user: phone 13800000000, password 123456 (a second user: 13900000000 / 654321).
 * SMS codes are printed to the log ("[backend sms] verification code for …") and readable with
 * lastSmsCode(phone). Binding ports 443 and 333 needs root.
 *
 * start() (idempotent, once per JVM even across Robolectric's class loaders) starts both servers;
 * stop() stops them; reset() reloads seed.json and forgets uploads and SMS codes; main() starts
 * and blocks.
 */
public class BackendServer {

    static final String PASSWORD = "changeit";

    private static volatile Store store;
    private static Path uploads;
    private static Sms sms;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static Chat chat;

    static Path dir() {
        return Paths.get(System.getProperty("backend.dir", "stubs/server"));
    }

    static Store store() {
        return store;
    }

    static Sms sms() {
        return sms;
    }

    static Path uploads() {
        return uploads;
    }

    /**
     * The running server's handles (stop, reset, lastSmsCode), kept in the system properties under
     * this key: Robolectric loads this class once per sandbox class loader, and the ports can be
     * bound only once per JVM, so every copy of the class works through the one that started.
     */
    private static final String RUNNING = "backend.standin.running";

    @SuppressWarnings("unchecked")
    private static Map<String, Object> running() {
        return (Map<String, Object>) System.getProperties().get(RUNNING);
    }

    /** Starts the HTTPS and chat servers; does nothing when they already run in this JVM. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (running() != null) return;
            startHere();
            Map<String, Object> handles = new HashMap<>();
            handles.put("stop", (Runnable) BackendServer::stopHere);
            handles.put("reset", (Runnable) BackendServer::resetHere);
            handles.put("lastSmsCode", (Function<String, String>) BackendServer::lastSmsCodeHere);
            System.getProperties().put(RUNNING, handles);
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            Map<String, Object> handles = running();
            if (handles == null) return;
            ((Runnable) handles.get("stop")).run();
            System.getProperties().remove(RUNNING);
        }
    }

    /** Reloads the seed data, forgets uploaded files and issued SMS codes. */
    public static void reset() {
        Map<String, Object> handles = running();
        if (handles != null) ((Runnable) handles.get("reset")).run();
        else resetHere();
    }

    /** The last SMS verification code issued for a phone number, or null. */
    @SuppressWarnings("unchecked")
    public static String lastSmsCode(String phone) {
        Map<String, Object> handles = running();
        return handles == null ? null : ((Function<String, String>) handles.get("lastSmsCode")).apply(phone);
    }

    private static synchronized void startHere() {
        try {
            uploads = Files.createTempDirectory("backend-uploads");
            resetHere();
            byte[] keyStore = Files.readAllBytes(dir().resolve("server.p12"));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new ByteArrayInputStream(keyStore), PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            // not ("TLS", "SunJSSE"): under Robolectric Conscrypt is the first provider
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            // the address the hosts file gives the app's hosts (127.0.0.1 in stubs/server/hosts)
            String address = java.net.InetAddress.getByName("www.shop.example").getHostAddress();
            https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", BackendServer::serve);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-https");
                t.setDaemon(true);
                return t;
            });
            https.setExecutor(executor);
            https.start();

            chat = new Chat(address, 333, keyStore, PASSWORD);
            chat.start();
            log("listening: https " + address + ":443, socket.io " + address + ":333; seed " + dir().resolve("seed.json"));
        } catch (Exception e) {
            stopHere();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private static synchronized void stopHere() {
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        if (chat != null) chat.stop();
        https = null;
        executor = null;
        chat = null;
        if (uploads != null) {
            deleteUploads(true);
            uploads = null;
        }
    }

    private static void deleteUploads(boolean withFolder) {
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> withFolder || !p.equals(uploads)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            log("cannot clear " + uploads + ": " + e);
        }
    }

    private static synchronized void resetHere() {
        try {
            Store fresh = Store.load(dir().resolve("seed.json"));
            if (uploads != null && Files.isDirectory(uploads)) deleteUploads(false);
            sms = new Sms();
            store = fresh;
        } catch (IOException e) {
            throw new IllegalStateException("cannot load " + dir().resolve("seed.json"), e);
        }
    }

    private static String lastSmsCodeHere(String phone) {
        Sms s = sms;
        return s == null ? null : s.lastCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        new CountDownLatch(1).await();
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        Api.Reply reply;
        try {
            Http q = new Http(ex);
            log(q.method + " " + ex.getRequestHeaders().getFirst("Host") + q.path + " " + q.params.keySet()
                    + (q.files.isEmpty() ? "" : " files " + q.files.keySet()));
            reply = route(q);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Api.Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Api.Reply(404, "application/json; charset=utf-8",
                    "{\"code\":\"10001\",\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Api.Reply route(Http q) throws IOException {
        if ((q.path.isEmpty() || q.path.equals("/")) && !q.get("Action").isEmpty()) {
            return sms.handle(q);
        }
        if (q.path.startsWith("/api/")) {
            Store db = store;
            synchronized (db) {
                return new Api(db, uploads).handle(q);
            }
        }
        if (q.path.startsWith("/uploads/") && !q.path.contains("..") && isImage(q.path)) {
            Path file = uploads.resolve(q.path.substring(1));
            if (Files.isRegularFile(file)) return new Api.Reply(200, imageType(q.path), Files.readAllBytes(file));
            return new Api.Reply(200, "image/png", png(120, 120, 0xFF000000 | (q.path.hashCode() & 0x7F7F7F) | 0x404040));
        }
        return null;
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    private static String imageType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (argb >> 16);
                row[2 + 3 * x] = (byte) (argb >> 8);
                row[3 + 3 * x] = (byte) argb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }
}
