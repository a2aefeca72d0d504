// Stand-in for the app's back end, which this workplace does not have: the PHP endpoints
// (/app/<name>.php on every *.example host), the business logos, the Firebase Storage download URLs
// (/storage/<path>), the owner's link page (/cliente/<car id>) and api.qrserver.com's QR images.
// An HTTPS server on 127.0.0.1:443 that keeps valets, businesses and cars in memory, seeded from
// stubs/seed.txt (its first lines describe the format).
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackEnd {
    public static final String NUNCA = "0000-00-00 00:00:00";
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Color[] COLORES = {new Color(0x4cd2c7), new Color(0xFF4081), new Color(0x3F51B5), new Color(0xFF9800)};
    private static final Set<String> CON_AUTO = Set.of("auto5", "auto6", "auto7", "auto8", "auto13", "auto14", "auto16",
            "auto20", "auto23", "auto27", "auto30", "auto31", "auto32", "auto35", "auto36");

    public static final class Valet {
        public String id, idvalet, usuario, contrasena, pin, correo, nombre;
    }

    public static final class Comercio {
        public String id, nombre, logo, ticket, costo;
        public final Set<String> valets = new HashSet<>(); // idvalet of who works there
    }

    /** A car; its fields in the order of the list records (indexes 0 to 28). */
    public static final class Car {
        public String id = "", idcom = "", idvalet = "", estatus = "1", placa = "", descripcion = "", foto = "",
                telefono = "", recibido = NUNCA, estacionado = NUNCA, solicitado = NUNCA, latitud = "00.00",
                longitud = "00.00", comentarios = "", objetos = "", costo = "", entregado = NUNCA, entrego = "",
                tipoEntrega = "", notificado = NUNCA, pagado = NUNCA, token = "", motivo = "", cancelo = "",
                cancelado = NUNCA, estaciono = "", tipo = "", pago = "0", espera = NUNCA;

        String[] record(int campos) {
            return List.of(id, idcom, idvalet, estatus, placa, descripcion, foto, telefono, recibido, estacionado,
                    solicitado, latitud, longitud, comentarios, objetos, costo, entregado, entrego, tipoEntrega,
                    notificado, pagado, token, motivo, cancelo, cancelado, estaciono, tipo, pago, espera)
                    .subList(0, campos).toArray(new String[0]);
        }
    }

    private static final Map<String, Valet> valets = new LinkedHashMap<>(); // by idvalet
    private static final Map<String, Comercio> comercios = new LinkedHashMap<>();
    private static final Map<String, Car> cars = new LinkedHashMap<>();
    private static final List<Map<String, String>> outbox = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> notices = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> incidents = new CopyOnWriteArrayList<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>(); // idvalet -> last login Token
    private static boolean loaded;
    private static HttpsServer server;

    private BackEnd() {}

    public static synchronized Car car(String id) { return cars.get(id); }
    public static synchronized List<Car> cars() { return new ArrayList<>(cars.values()); }
    /** Messages of auto21.php: telefono, mensaje. */
    public static List<Map<String, String>> outbox() { return outbox; }
    /** Pushes to the owner: the request's id, token, valor, logo (and tipo), plus aviso
     *  ("camino" auto7/auto16, "espera" auto32, "entregado" auto5) and fecha. */
    public static List<Map<String, String>> notices() { return notices; }
    /** Incidents of auto36.php: id, idvalet, descripcion, fecha. */
    public static List<Map<String, String>> incidents() { return incidents; }
    public static synchronized Map<String, String> tokens() { return new HashMap<>(tokens); }

    public static synchronized void start() {
        if (server != null) return;
        try {
            if (!loaded) cargar();
            char[] clave = System.getProperty("stub.storepass", "valetstub").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.p12"))) {
                ks.load(in, clave);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, clave);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", BackEnd::handle);
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("back-end stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void reset() {
        try {
            cargar();
        } catch (Exception e) {
            throw new IllegalStateException("seed not loaded", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Back-end stand-in on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static void cargar() throws Exception {
        valets.clear(); comercios.clear(); cars.clear(); tokens.clear();
        outbox.clear(); notices.clear(); incidents.clear();
        for (String linea : Files.readAllLines(Paths.get(System.getProperty("stub.dir", "stubs"), "seed.txt"))) {
            if (linea.isBlank() || linea.startsWith("#")) continue;
            String[] f = linea.split("\\|", -1);
            switch (f[0]) {
                case "valet": {
                    Valet v = new Valet();
                    v.id = f[1]; v.idvalet = f[2]; v.usuario = f[3]; v.contrasena = f[4]; v.pin = f[5]; v.correo = f[6]; v.nombre = f[7];
                    valets.put(v.idvalet, v);
                    break;
                }
                case "comercio": {
                    Comercio c = new Comercio();
                    c.id = f[1]; c.nombre = f[2]; c.logo = f[3]; c.ticket = f[4]; c.costo = f[5];
                    comercios.put(c.id, c);
                    break;
                }
                case "trabaja":
                    comercios.get(f[2]).valets.add(f[1]);
                    break;
                case "auto": {
                    Car c = new Car();
                    for (int i = 1; i < f.length; i++) {
                        String[] kv = f[i].split("=", 2);
                        Car.class.getField(kv[0]).set(c, kv[1]);
                    }
                    if (c.costo.isEmpty()) c.costo = comercios.get(c.idcom).costo;
                    cars.put(c.id, c);
                    Path foto = c.foto.isEmpty() ? null : almacen().resolve(valets.get(c.idvalet).pin + "/auto/" + c.foto);
                    if (foto != null && !Files.exists(foto)) {
                        Files.createDirectories(foto.getParent());
                        Files.write(foto, png(figura(320, 240, Color.GRAY, false)));
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("seed line: " + linea);
            }
        }
        loaded = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        byte[] salida = null;
        String tipo = "text/plain; charset=utf-8";
        try {
            Map<String, String> p = params(ex);
            synchronized (BackEnd.class) {
                if (ruta.startsWith("/app/") && ruta.endsWith(".php")) {
                    String r = app(ruta.substring(5, ruta.length() - 4), p);
                    salida = r == null ? null : r.getBytes(UTF_8);
                } else if (ruta.startsWith("/cliente/")) {
                    String r = cliente(ruta.substring(9).split("/"));
                    salida = r == null ? null : r.getBytes(UTF_8);
                    tipo = "text/html; charset=utf-8";
                } else if (ruta.startsWith("/plataforma/man/imagenes/logos/")) {
                    salida = logo(ruta.substring(31));
                    tipo = "image/png";
                } else if (ruta.startsWith("/v1/create-qr-code")) {
                    salida = qr(p);
                    tipo = "image/png";
                } else if (ruta.startsWith("/storage/")) {
                    Path f = almacen().resolve(ruta.substring(9)).normalize();
                    if (f.startsWith(almacen()) && Files.isRegularFile(f)) salida = Files.readAllBytes(f);
                    tipo = ruta.endsWith(".png") ? "image/png" : ruta.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if (salida == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(200, salida.length == 0 ? -1 : salida.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(salida);
            }
        }
        ex.close();
    }

    /** Answers /app/<name>.php; null for an unknown endpoint. */
    private static String app(String nombre, Map<String, String> p) {
        String ahora = LocalDateTime.now().format(FECHA);
        Comercio com = comercios.get(p.getOrDefault("idcom", ""));
        switch (nombre) {
            case "session":
                for (Valet v : valets.values()) {
                    if (v.usuario.equals(p.get("Usuario")) && v.contrasena.equals(p.get("Contrasena")) && v.pin.equals(p.get("Pin"))) {
                        tokens.put(v.idvalet, p.getOrDefault("Token", ""));
                        return arr(v.id, v.idvalet, v.usuario, v.contrasena, v.correo, v.nombre);
                    }
                }
                return "";
            case "auto15":
                return arr(cuenta(p, "1"), cuenta(p, "2"), cuenta(p, "3"), cuenta(p, "4"));
            case "auto2":
                return lista(p, "1", 28);
            case "auto9":
                return lista(p, p.getOrDefault("estatus", ""), 28);
            case "auto4":
                return lista(p, "3", 29);
            case "auto12":
                return lista(p, "4", 28);
            case "auto33": {
                StringBuilder sb = new StringBuilder();
                for (Comercio c : comercios.values()) {
                    if (c.valets.contains(p.get("idvalet"))) sb.append(arr(c.id, c.nombre, c.logo, c.ticket));
                }
                return sb.length() == 0 ? "error" : sb.toString();
            }
            case "auto34": {
                if (com == null || p.getOrDefault("placa", "").isBlank()) return "error";
                Car c = new Car();
                c.id = String.valueOf(cars.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
                c.idcom = com.id; c.idvalet = p.getOrDefault("idvalet", ""); c.placa = p.get("placa");
                c.descripcion = p.getOrDefault("descripcion", ""); c.telefono = p.getOrDefault("telefono", "");
                c.foto = p.getOrDefault("foto", ""); c.recibido = ahora; c.costo = com.costo;
                cars.put(c.id, c);
                return arr(c.id);
            }
            case "auto21":
                if (p.getOrDefault("telefono", "").isBlank()) return "error";
                outbox.add(Map.of("telefono", p.get("telefono"), "mensaje", p.getOrDefault("mensaje", "")));
                return "ok";
        }
        if (!CON_AUTO.contains(nombre)) return null;
        Car c = cars.get(p.getOrDefault("id", ""));
        if (c == null) return "error";
        switch (nombre) {
            case "auto8":
                return arr(c.record(29));
            case "auto6":
                Valet v = valets.get(c.idvalet);
                return arr(v == null ? "" : v.nombre, comercios.get(c.idcom).nombre, c.placa, c.recibido, c.costo,
                        comercios.get(c.idcom).logo, c.telefono);
            case "auto27":
                return arr(c.objetos, c.foto);
            case "auto13":
                return arr(c.id, comercios.get(c.idcom).nombre, c.placa, c.recibido, c.costo, c.descripcion, c.foto,
                        c.latitud, c.longitud, c.comentarios, c.pago);
            case "auto23":
                return "https://valet.example/cliente/" + c.id;
            case "auto30":
                c.telefono = p.getOrDefault("telefono", "");
                return "ok";
            case "auto14":
                c.comentarios = p.getOrDefault("comentarios", "");
                return "ok";
            case "auto7":
            case "auto16":
                c.notificado = ahora;
                return aviso(p, "camino", ahora);
            case "auto32":
                c.espera = ahora;
                return aviso(p, "espera", ahora);
            case "auto31":
                c.pago = "2";
                c.pagado = ahora;
                return "ok";
            case "auto5":
                c.estatus = "4";
                c.entregado = ahora;
                c.entrego = p.getOrDefault("idusuario", "");
                c.tipoEntrega = p.getOrDefault("tipo", "");
                return aviso(p, "entregado", ahora);
            case "auto20":
                c.estatus = "5";
                c.motivo = p.getOrDefault("descripcion", "");
                c.cancelo = p.getOrDefault("chofer", "");
                c.cancelado = ahora;
                return "ok";
            case "auto35":
                c.latitud = p.getOrDefault("latitud", "00.00");
                c.longitud = p.getOrDefault("longitud", "00.00");
                c.estaciono = p.getOrDefault("idvalet", "");
                if (c.estatus.equals("1")) {
                    c.estatus = "2";
                    c.estacionado = ahora;
                }
                return "ok";
            default: // auto36
                if (p.getOrDefault("descripcion", "").isBlank()) return "error";
                incidents.add(Map.of("id", c.id, "idvalet", p.getOrDefault("idvalet", ""), "descripcion", p.get("descripcion"), "fecha", ahora));
                return "ok";
        }
    }

    /** The business of idcom when the valet idvalet works there, else null. */
    private static Comercio trabaja(Map<String, String> p) {
        Comercio com = comercios.get(p.getOrDefault("idcom", ""));
        return com != null && com.valets.contains(p.get("idvalet")) ? com : null;
    }

    private static String cuenta(Map<String, String> p, String estatus) {
        Comercio com = trabaja(p);
        return String.valueOf(com == null ? 0 : cars.values().stream().filter(c -> c.idcom.equals(com.id) && c.estatus.equals(estatus)).count());
    }

    /** The business's cars in that state, one record each, back to back; "error" when none. */
    private static String lista(Map<String, String> p, String estatus, int campos) {
        Comercio com = trabaja(p);
        StringBuilder sb = new StringBuilder();
        for (Car c : cars.values()) {
            if (com != null && c.idcom.equals(com.id) && c.estatus.equals(estatus)) sb.append(arr(c.record(campos)));
        }
        return sb.length() == 0 ? "error" : sb.toString();
    }

    private static String aviso(Map<String, String> p, String aviso, String ahora) {
        Map<String, String> n = new LinkedHashMap<>(p);
        n.put("aviso", aviso);
        n.put("fecha", ahora);
        notices.add(n);
        return "ok";
    }

    /** The owner's link page; /cliente/<id>/solicitar asks for a received or parked car. */
    private static String cliente(String[] partes) {
        Car c = cars.get(partes[0]);
        if (c == null || partes.length > 2 || (partes.length == 2 && !partes[1].equals("solicitar"))) return null;
        boolean pedible = c.estatus.equals("1") || c.estatus.equals("2");
        if (partes.length == 2 && pedible) {
            c.estatus = "3";
            c.solicitado = LocalDateTime.now().format(FECHA);
            pedible = false;
        }
        String estado = Map.of("1", "Recibido", "2", "Estacionado", "3", "Solicitado",
                "4", "Entregado", "5", "Cancelado").getOrDefault(c.estatus, c.estatus);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Valet</title></head><body>"
                + "<h1>" + html(comercios.get(c.idcom).nombre) + "</h1><p>Folio: " + html(c.id) + "</p><p>Placa: "
                + html(c.placa) + "</p><p>Estado: " + estado + "</p>"
                + (pedible ? "<form method=\"post\" action=\"/cliente/" + html(c.id) + "/solicitar\"><button>Solicitar mi auto</button></form>" : "")
                + "</body></html>";
    }

    /** A plain placeholder: one solid circle, its colour set by the business's place in the seed. */
    private static byte[] logo(String archivo) {
        int i = 0;
        for (Comercio c : comercios.values()) {
            if (c.logo.equals(archivo)) return png(figura(256, 256, COLORES[i % COLORES.length], true));
            i++;
        }
        return null;
    }

    private static byte[] qr(Map<String, String> p) {
        String[] medida = p.getOrDefault("size", "300x300").split("x");
        try {
            BitMatrix m = new QRCodeWriter().encode(p.getOrDefault("data", ""), BarcodeFormat.QR_CODE,
                    Integer.parseInt(medida[0]), Integer.parseInt(medida[medida.length - 1]));
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            return png(img);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static BufferedImage figura(int ancho, int alto, Color color, boolean circulo) {
        BufferedImage img = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, ancho, alto);
        g.setColor(color);
        if (circulo) g.fillOval(ancho / 8, alto / 8, ancho * 3 / 4, alto * 3 / 4);
        else g.fillRoundRect(ancho / 8, alto / 4, ancho * 3 / 4, alto / 2, 40, 40);
        g.dispose();
        return img;
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Path almacen() {
        return Paths.get(System.getProperty("stub.storage", "target/storage")).toAbsolutePath().normalize();
    }

    /** Query and form body (Volley's ends with '&'), URL-decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String cuerpo = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String consulta = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String par : ((consulta == null ? "" : consulta) + "&" + cuerpo).split("&")) {
            if (par.isEmpty()) continue;
            String[] kv = par.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return p;
    }

    /** One JSON array of strings: ["a","b"]. */
    private static String arr(String... valores) {
        StringBuilder sb = new StringBuilder("[");
        for (String v : valores) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"');
            for (char ch : v.toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
        return sb.append(']').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
