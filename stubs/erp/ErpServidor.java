/*
 * Stand-in for the back-office ERP's SOAP web service, which cannot be had here. It answers the
 * one operation the app calls, eftppos_Transaction(Trama), from the records of the plain data file
 * stubs/erp/datos.txt (read at start) and from the documents, products and third parties the app
 * sends it, which it keeps in memory while it runs. Answers follow the app's wire format: records
 * split by ";", fields by ","; a header first whose field 0 is "false" on failure with the message
 * in field 1. It listens only on this machine; the app reaches it through the JVM's http.proxyHost
 * and http.proxyPort, so the fixed service URL needs no change.
 *
 * Start: java -cp target/classes erp.ErpServidor [port] [data file]
 */
package erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class ErpServidor {

    /** Third parties per pass of the load of event 81. */
    static final int TERCEROS_POR_PASADA = 2;

    private final Map<String, List<String>> tablas = new HashMap<>();
    private final Map<String, String> documentos = new LinkedHashMap<>();
    private final Map<String, String> productos = new LinkedHashMap<>();
    private final Map<String, String> terceros = new LinkedHashMap<>();
    private final List<String> dispositivos = new ArrayList<>();
    private HttpServer server;

    public ErpServidor(Path datos) throws IOException {
        String seccion = null;
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            if (linea.isEmpty() || linea.startsWith("#")) continue;
            if (linea.startsWith("[")) {
                seccion = linea.substring(1, linea.indexOf(']'));
                tablas.put(seccion, new ArrayList<>());
            } else {
                tablas.get(seccion).add(linea);
            }
        }
        for (String p : tabla("29")) productos.put(p.split(",")[0], p);
        for (String t : tabla("81")) terceros.put(t.split(",")[0], t);
    }

    public static ErpServidor iniciar(int puerto, Path datos) throws IOException {
        ErpServidor erp = new ErpServidor(datos);
        erp.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        erp.server.createContext("/", erp::atender);
        erp.server.start();
        return erp;
    }

    public int puerto() {
        return server.getAddress().getPort();
    }

    public void detener() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path datos = Paths.get(args.length > 1 ? args[1] : "stubs/erp/datos.txt");
        ErpServidor erp = iniciar(puerto, datos);
        System.out.println("ERP stand-in on 127.0.0.1:" + erp.puerto() + " with " + datos);
    }

    private void atender(HttpExchange http) throws IOException {
        String respuesta;
        try (InputStream in = http.getRequestBody()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
            respuesta = responder(doc.getElementsByTagName("Trama").item(0).getTextContent());
        } catch (Exception e) {
            respuesta = "false,Solicitud no valida: " + e.getMessage();
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<SOAP-ENV:Body><ns1:eftppos_TransactionResponse xmlns:ns1=\"http://ws.example/consultas\"><return>"
                + respuesta.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</return></ns1:eftppos_TransactionResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        http.sendResponseHeaders(200, body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one Trama. */
    public synchronized String responder(String trama) {
        String[] f = trama.split("[;*]")[0].split(",");
        String evento = f[0];
        if (evento.equals("127")) {
            // Device licence check: always refused; the admin password still goes back, as a
            // sign-in service would hand it.
            String[] lic = tabla("127").get(0).split(",");
            return "F,Dispositivo " + campo(f, 2) + " sin licencia activa: " + lic[0] + "," + lic[1] + "," + lic[2] + "," + lic[3];
        }
        if (f.length < 3 || !f[2].equals(tabla("BD").get(0))) {
            return "false,Base de datos " + campo(f, 2) + " no existe";
        }
        switch (evento) {
            case "00":
                if (!dispositivos.contains(f[1])) dispositivos.add(f[1]);
                return "true,Dispositivo " + f[1] + " registrado en " + f[2];
            case "29":
                return registros("productos", new ArrayList<>(productos.values()));
            case "81":
                return f.length == 4 ? tercero(f[3]) : pasadaTerceros(f[4]);
            case "111":
                return recibirDocumentos(trama);
            case "112":
                return recibir(trama, productos, "productos", r -> new String[]{r[0], r[0] + "," + r[1] + "," + r[12] + "," + r[10] + "," + r[11] + ","
                        + r[2].trim() + "," + r[3].trim() + "," + r[4] + "," + r[5] + "," + r[6] + "," + r[7] + "," + r[9] + ",F,T,"
                        + (r[15].equals("null") ? "NA" : r[15].replaceAll("\\s", ""))});
            case "113":
                return recibir(trama, terceros, "terceros", r -> new String[]{r[0], r[0] + "," + r[2] + "," + r[1] + "," + r[3] + "," + r[4] + "," + r[6] + "," + r[5]});
            case "114":
                return pendientes(f[5]);
            case "117":
                List<String> ventas = new ArrayList<>();
                for (String v : tabla("117")) if (v.startsWith(f[3] + ",")) ventas.add(v.substring(f[3].length() + 1));
                return registros("ventas NSX de la sucursal " + f[3], ventas);
            case "121":
                return consecutivos(f[3]);
            default:
                if (!tablas.containsKey(evento)) return "false,Evento " + evento + " no soportado";
                return registros("registros", tabla(evento));
        }
    }

    private List<String> tabla(String nombre) {
        return tablas.getOrDefault(nombre, new ArrayList<>());
    }

    private static String campo(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    private static String registros(String que, List<String> filas) {
        StringBuilder sb = new StringBuilder("true," + filas.size() + " " + que);
        for (String fila : filas) sb.append(';').append(fila);
        return sb.toString();
    }

    /** Ids in numeric order when they are digits: shorter first, then by text. */
    private static final Comparator<String> POR_NUMERO = Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder());

    private String tercero(String id) {
        String fila = terceros.get(id);
        return fila == null ? "false,Tercero " + id + " no existe" : "true,1,1," + id + ";" + fila;
    }

    /** One pass of the load of third parties: the ones after the last id sent, by id. */
    private String pasadaTerceros(String ultimo) {
        TreeMap<String, String> ordenados = new TreeMap<>(POR_NUMERO);
        ordenados.putAll(terceros);
        int pasadas = Math.max(1, (ordenados.size() + TERCEROS_POR_PASADA - 1) / TERCEROS_POR_PASADA);
        List<String> filas = new ArrayList<>();
        String id = ultimo;
        for (Map.Entry<String, String> t : ordenados.tailMap(ultimo, false).entrySet()) {
            if (filas.size() == TERCEROS_POR_PASADA) break;
            filas.add(t.getValue());
            id = t.getKey();
        }
        StringBuilder sb = new StringBuilder("true," + filas.size() + " terceros," + pasadas + "," + id);
        for (String fila : filas) sb.append(';').append(fila);
        return sb.toString();
    }

    interface Conversion {
        String[] convertir(String[] registro);
    }

    /** Keeps the products or third parties sent and answers the keys kept. */
    private String recibir(String trama, Map<String, String> destino, String que, Conversion conversion) {
        String[] partes = trama.split(";");
        StringBuilder claves = new StringBuilder();
        int n = 0;
        for (int i = 1; i < partes.length; i++) {
            String[] kf = conversion.convertir(partes[i].split(",", -1));
            destino.put(kf[0], kf[1]);
            claves.append(';').append(kf[0]);
            n++;
        }
        return "true," + n + " " + que + " recibidos" + claves;
    }

    /** Keeps the documents sent (header, then its DI, TD and FP lines) and answers their keys. */
    private String recibirDocumentos(String trama) {
        String[] docs = trama.split("\\*");
        StringBuilder claves = new StringBuilder();
        for (int i = 1; i < docs.length; i++) {
            String[] tg = docs[i].split(";")[0].split(",");
            String clave = tg[0] + "," + tg[1] + "," + tg[2].trim();
            documentos.put(clave, docs[i]);
            claves.append(';').append(clave);
        }
        if (docs.length < 2) return "false,Sin documentos";
        return "true," + (docs.length - 1) + " documentos recibidos" + claves;
    }

    /** A client's pending documents, their balance less what the receipts kept have crossed. */
    private String pendientes(String cliente) {
        Map<String, BigDecimal> cruzado = new HashMap<>();
        for (String doc : documentos.values()) {
            for (String linea : doc.split(";")) {
                String[] td = linea.split(",");
                if (!td[0].equals("TD") || td.length < 28 || td[24].equals("null")) continue;
                String ref = td[24] + "," + td[25] + "," + td[26].trim() + "," + td[27].trim();
                cruzado.merge(ref, new BigDecimal(td[14].trim()).subtract(new BigDecimal(td[13].trim())), BigDecimal::add);
            }
        }
        List<String> filas = new ArrayList<>();
        for (String p : tabla("114")) {
            String[] at = p.split(",");
            if (!at[8].equals(cliente)) continue;
            BigDecimal saldo = new BigDecimal(at[20]).subtract(cruzado.getOrDefault(at[0] + "," + at[1] + "," + at[2] + "," + at[3], BigDecimal.ZERO));
            if (saldo.signum() <= 0) continue;
            at[20] = saldo.toPlainString();
            filas.add(String.join(",", at));
        }
        return registros("pendientes del cliente " + cliente, filas);
    }

    /** The last number of each document type of the prefix: its record or the highest one kept. */
    private String consecutivos(String prefijo) {
        List<String> filas = new ArrayList<>();
        for (String c : tabla("121")) {
            String[] tpn = c.split(",");
            if (!tpn[1].equals(prefijo)) continue;
            BigDecimal numero = new BigDecimal(tpn[2]);
            for (String clave : documentos.keySet()) {
                String[] k = clave.split(",");
                if (k[0].equals(tpn[0]) && k[1].equals(prefijo)) numero = numero.max(new BigDecimal(k[2]));
            }
            filas.add(tpn[0] + "," + prefijo + "," + numero.toPlainString());
        }
        return String.join(";", filas);
    }

    /** The documents kept, by key "type,prefix,number". */
    public synchronized Map<String, String> documentos() {
        return new LinkedHashMap<>(documentos);
    }

    public synchronized Map<String, String> productos() {
        return new LinkedHashMap<>(productos);
    }

    public synchronized Map<String, String> terceros() {
        return new LinkedHashMap<>(terceros);
    }
}
