// A small stand-in for the school portal server, written for this project: the app's HTTP(S) scripts,
// answered from the data files in stubs/portal/data.
//
// Add a script: in a class of its screen (like SignIn), write
//     static void register(PortalServer s) {
//         s.student("mess.php", r -> ...);   // .../android_login_api/mess.php
//         s.staff("mess.php", r -> ...);     // .../api/mess.php
//     }
// and call it from the constructor below. A script gets the Request (r.param("stu_reg_id"), r.files) and
// returns a Gson JsonElement built from the data (Data.find/where/add); returning null writes the body
// `null`, the empty answer the screens expect.
// Add a table: put stubs/portal/data/<name>.json (a JSON array of objects, values as strings) and read it
// with Data.table("<name>"); Data.add keeps what the app submits until Data.reset().
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

    /** One script: the request's parameters in, the JSON answer out (null: the body `null`). */
    public interface Script {
        JsonElement answer(Request r) throws Exception;
    }

    private static PortalServer running;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static byte[] placeholder;

    private final Map<String, Script> scripts = new HashMap<>();

    private PortalServer() {
        SignIn.register(this);
        StudentScreens.register(this);
        StudentExams.register(this);
        StaffScreens.register(this);
        StaffClasses.register(this);
    }

    public void student(String name, Script script) {
        scripts.put("android_login_api/" + name, script);
    }

    public void staff(String name, Script script) {
        scripts.put("api/" + name, script);
    }

    /** Keeps a file the app uploaded; its path (any folder) then serves it back by this name. */
    public static void keepFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    static void clearFiles() {
        files.clear();
        failing().clear();
        held().set(false);
    }

    /** Until Data.reset(), the script ("mess.php", either side's) answers HTTP 500, as a failing server does. */
    public static void fail(String script) {
        failing().add(script);
    }

    /** While held, requests wait unanswered, as on a slow network; release with hold(false). */
    public static void hold(boolean held) {
        held().set(held);
    }

    // what the tests set lives in the system properties: another class loader's copy may be the one serving
    @SuppressWarnings("unchecked")
    private static Set<String> failing() {
        return (Set<String>) System.getProperties().computeIfAbsent("portal.failing", k -> ConcurrentHashMap.newKeySet());
    }

    private static AtomicBoolean held() {
        return (AtomicBoolean) System.getProperties().computeIfAbsent("portal.held", k -> new AtomicBoolean());
    }

    /** Starts the stand-in on 127.0.0.1:443 (https only, as the app uses) once per JVM; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (running != null) return;
        PortalServer portal = new PortalServer();
        Data.load();
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "portal");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        } catch (BindException e) {
            // another class loader's copy (a Robolectric sandbox) or a stand-alone run serves already
            running = portal;
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", portal::handle);
        https.setExecutor(pool);
        https.start();
        Data.shareReset();
        running = portal;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/portal.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String last = parts.length > 0 ? parts[parts.length - 1] : "";
            while (held().get()) {
                Thread.sleep(10);
            }
            if (!last.endsWith(".php")) {
                serveFile(exchange, last);
                return;
            }
            Script script = parts.length > 1 ? scripts.get(parts[parts.length - 2] + "/" + last) : null;
            if (failing().contains(last)) {
                send(exchange, 500, "text/plain", ("failing " + last).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (script == null) {
                send(exchange, 404, "text/plain", ("no script " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement answer = script.answer(new Request(exchange));
            send(exchange, 200, "application/json", String.valueOf(answer == null ? JsonNull.INSTANCE : answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] kept = files.get(name);
        if (kept != null) {
            send(exchange, 200, contentType(name), kept);
        } else {
            send(exchange, 200, "image/png", placeholder());
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    /** A grey square with a blue circle: the picture behind every image path that holds no upload. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE0E0E0));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0x1E88E5));
            g.fillOval(12, 12, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in alone until stopped (Ctrl-C). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("portal stand-in on 127.0.0.1:443");
        Thread.currentThread().join();
    }
}
