// Stand-in for the company's server that the app talks to: mobile/autenticar, mobile/importarInsert,
// mobile/exportar, mobile/exportarImagem, mobile/exportarCoordenadas, and comunicacao's two paths
// (Transporte/WebService/Mobile.ReceberDados and DeliveryService/EXT.Query, form-encoded).
// It answers from one data file (stubs/server/data.json) and keeps what it receives in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    /** One uploaded file of mobile/exportarImagem, with the text fields of its request. */
    public static final class Image {
        public final Map<String, String> fields;
        public final String name, fileName, contentType;
        public final byte[] data;

        Image(Map<String, String> fields, String name, String fileName, String contentType, byte[] data) {
            this.fields = fields; this.name = name; this.fileName = fileName; this.contentType = contentType; this.data = data;
        }
    }

    /** The column each table's rows are replaced by (DELETE ... WHERE key IN (...) before the INSERTs). */
    private static final Map<String, String> KEY = new LinkedHashMap<>();
    static {
        String[] k = {"viagem", "id_viagem", "entrega", "viagem", "ponto_entrega", "id_ponto", "nota_fiscal", "viagem",
            "nota_fiscal_item", "nota_fiscal", "tipo_ocorrencia", "cd_tipo_ocorrencia", "configuracao", "id_configuracao"};
        for (int i = 0; i < k.length; i += 2) KEY.put(k[i], k[i + 1]);
    }
    private static final String[] EXPORTED = {"acompanhamento", "devolucao", "entrega", "mensagem"};

    private final JSONObject data;
    private HttpServer http;
    private final Map<String, List<JSONObject>> exported = new HashMap<>();
    private final List<JSONObject> coordinates = new ArrayList<>();
    private final List<Image> images = new ArrayList<>();
    private final List<String> receberDados = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    public StandInServer(Path dataFile) throws IOException {
        try {
            data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() { if (http != null) http.stop(0); }

    /** Rows received by mobile/exportar under one key: acompanhamento, devolucao, entrega or mensagem. */
    public synchronized List<JSONObject> exported(String key) {
        return new ArrayList<>(exported.getOrDefault(key, List.of()));
    }

    /** Coordinates received by mobile/exportarCoordenadas, each with id_login, id_gps, vl_bateria and id_empresa added. */
    public synchronized List<JSONObject> coordinates() { return new ArrayList<>(coordinates); }

    /** Files received by mobile/exportarImagem. */
    public synchronized List<Image> images() { return new ArrayList<>(images); }

    /** The dados field of each accepted Mobile.ReceberDados. */
    public synchronized List<String> receberDados() { return new ArrayList<>(receberDados); }

    /** Every request line seen, e.g. "POST /mobile/autenticar?id_empresa=100". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    public synchronized void clearReceived() {
        exported.clear(); coordinates.clear(); images.clear(); receberDados.clear(); requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (JSONException e) {
            send(ex, 400, msg("Requisição inválida: " + e.getMessage()));
        } catch (Exception e) {
            send(ex, 500, msg("Erro interno: " + e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Map<String, String> q = params(uri.getRawQuery(), true);
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getQuery()));
        }
        if (!ex.getRequestMethod().equals("POST")) { send(ex, 405, msg("Use POST")); return; }
        String text = new String(body, StandardCharsets.UTF_8);
        switch (path) {
            case "/mobile/autenticar": case "/mobile/importarInsert": case "/mobile/exportar": case "/mobile/exportarCoordenadas": {
                JSONObject req = new JSONObject(text);
                JSONObject driver = driver(q.get("id_empresa"), req.optString("id_login"), req.optString("ds_senha"));
                if (driver == null) { send(ex, 401, msg(refusal(q.get("id_empresa")))); return; }
                if (path.endsWith("autenticar")) send(ex, 200, driver.getJSONObject("usuario").toString());
                else if (path.endsWith("importarInsert")) importar(ex, company(q.get("id_empresa")), driver, req.optString("id_versao"));
                else if (path.endsWith("exportar")) exportar(ex, req);
                else coordenadas(ex, req, q.get("id_empresa"));
                return;
            }
            case "/mobile/exportarImagem": imagem(ex, body, q.get("id_empresa")); return;
            case "/Transporte/WebService/Mobile.ReceberDados": receber(ex, text); return;
            case "/DeliveryService/EXT.Query": viagens(ex, text); return;
            default: send(ex, 404, msg("Caminho desconhecido: " + path));
        }
    }

    // ---- mobile/* ----

    private void importar(HttpExchange ex, JSONObject c, JSONObject driver, String versao) throws Exception {
        Set<String> trips = literals(driver.getJSONArray("viagens"));
        List<JSONObject> entregas = rows(c, "entrega", "viagem", trips), notas = rows(c, "nota_fiscal", "viagem", trips);
        List<JSONObject> tipos = rows(c, "tipo_ocorrencia", null, null), config = rows(c, "configuracao", null, null);
        Set<String> pontos = literals(entregas, "ponto_entrega"), numeros = literals(notas, "numero_nota");
        Set<String> configKeys = literals(config, "id_configuracao");
        configKeys.add(lit("url_atualizacao"));
        JSONObject upd = data.getJSONObject("atualizacao");
        if (older(versao, upd.getString("serial"))) {
            config.add(new JSONObject().put("id_configuracao", "url_atualizacao").put("ds_valor", upd.getString("url")));
        }
        List<String> sql = new ArrayList<>();
        sql.addAll(statements("viagem", trips, rows(c, "viagem", "id_viagem", trips)));
        sql.addAll(statements("entrega", trips, entregas));
        sql.addAll(statements("ponto_entrega", pontos, rows(c, "ponto_entrega", "id_ponto", pontos)));
        sql.addAll(statements("nota_fiscal", trips, notas));
        sql.addAll(statements("nota_fiscal_item", numeros, rows(c, "nota_fiscal_item", "nota_fiscal", numeros)));
        sql.addAll(statements("tipo_ocorrencia", literals(tipos, "cd_tipo_ocorrencia"), tipos));
        sql.addAll(statements("configuracao", configKeys, config));
        JSONArray out = new JSONArray();
        for (String s : sql) out.put(new JSONObject().put("query", s));
        send(ex, 200, out.toString());
    }

    private void exportar(HttpExchange ex, JSONObject req) throws Exception {
        int n = 0;
        synchronized (this) {
            for (String key : EXPORTED) {
                JSONArray a = req.optJSONArray(key);
                for (int i = 0; a != null && i < a.length(); i++, n++) {
                    exported.computeIfAbsent(key, k -> new ArrayList<>()).add(a.getJSONObject(i));
                }
            }
        }
        send(ex, 200, msg("Dados recebidos: " + n + " registro(s)"));
    }

    private void coordenadas(HttpExchange ex, JSONObject req, String empresa) throws Exception {
        JSONArray a = req.optJSONArray("coordenadas");
        int n = a == null ? 0 : a.length();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                coordinates.add(a.getJSONObject(i).put("id_login", req.optString("id_login")).put("id_gps", req.optString("id_gps"))
                    .put("vl_bateria", req.optString("vl_bateria")).put("id_empresa", empresa));
            }
        }
        send(ex, 200, msg(n + " coordenada(s) recebida(s)"));
    }

    private void imagem(HttpExchange ex, byte[] body, String empresa) throws Exception {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) { send(ex, 400, msg("Esperado multipart/form-data")); return; }
        Map<String, String> fields = new LinkedHashMap<>();
        List<String[]> files = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        // ISO-8859-1 maps bytes to chars one to one, so the parts can be cut as text and turned back into bytes
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "(?i)[; ]name=\"([^\"]*)\""), file = attr(head, "(?i)filename=\"([^\"]*)\"");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            else { files.add(new String[] {name, file, attr(head, "(?im)^content-type:\\s*(\\S+)")}); contents.add(bytes); }
        }
        if (driver(empresa, fields.get("id_login"), fields.get("ds_senha")) == null) { send(ex, 401, msg(refusal(empresa))); return; }
        synchronized (this) {
            for (int i = 0; i < files.size(); i++) {
                String[] f = files.get(i);
                images.add(new Image(fields, f[0], f[1], f[2], contents.get(i)));
            }
        }
        send(ex, 200, msg(files.size() + " imagem(ns) recebida(s)"));
    }

    // ---- comunicacao's form posts ----

    private void receber(HttpExchange ex, String text) throws Exception {
        Map<String, String> p = params(text, true);
        if (driver(p.get("empresa"), p.get("cpf"), p.get("senha")) == null) { sendText(ex, 401, refusal(p.get("empresa"))); return; }
        synchronized (this) { receberDados.add(p.get("dados")); }
        sendText(ex, 200, "OK");
    }

    /** The rows of the listed trips ("1001|1002") that are the driver's, one SQL statement a line. */
    private void viagens(HttpExchange ex, String text) throws Exception {
        Map<String, String> p = params(text, true);
        JSONObject driver = driver(p.get("empresa"), p.get("cpf"), p.get("senha"));
        if (driver == null) { sendText(ex, 401, refusal(p.get("empresa"))); return; }
        Set<String> trips = literals(driver.getJSONArray("viagens"));
        Set<String> asked = new LinkedHashSet<>();
        for (String id : p.getOrDefault("viagens", "").split("\\|")) if (trips.contains(id.trim())) asked.add(id.trim());
        StringBuilder sb = new StringBuilder();
        for (String s : statements("viagem", asked, rows(company(p.get("empresa")), "viagem", "id_viagem", asked))) sb.append(s).append('\n');
        sendText(ex, 200, sb.toString());
    }

    // ---- data ----

    private JSONObject company(String id) {
        return id == null ? null : data.optJSONObject("empresas").optJSONObject(id);
    }

    private JSONObject driver(String empresa, String login, String senha) {
        JSONObject c = company(empresa);
        JSONObject m = c == null ? null : c.optJSONObject("motoristas");
        JSONObject d = m == null || login == null ? null : m.optJSONObject(login);
        return d != null && d.optString("senha").equals(senha) ? d : null;
    }

    private String refusal(String empresa) {
        return company(empresa) == null ? "Empresa não encontrada" : "Usuário ou senha inválidos";
    }

    /** The rows of a company's table whose column col holds one of the literals in keys (all rows when col is null). */
    private static List<JSONObject> rows(JSONObject c, String table, String col, Set<String> keys) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = c.optJSONArray(table);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            if (col == null || keys.contains(lit(r.opt(col)))) out.add(r);
        }
        return out;
    }

    /** DELETE the rows whose key is in keys, then INSERT the given rows: running them twice gives the same tables. */
    private static List<String> statements(String table, Set<String> keys, List<JSONObject> rows) throws JSONException {
        List<String> sql = new ArrayList<>();
        if (!keys.isEmpty()) sql.add("DELETE FROM " + table + " WHERE " + KEY.get(table) + " IN (" + String.join(", ", keys) + ")");
        for (JSONObject r : rows) {
            List<String> cols = new ArrayList<>(), vals = new ArrayList<>();
            for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                String k = it.next();
                cols.add(k);
                vals.add(lit(r.get(k)));
            }
            sql.add("INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES (" + String.join(", ", vals) + ")");
        }
        return sql;
    }

    /** A value as an SQL literal: numbers as they are, text quoted with its single quotes doubled. */
    static String lit(Object v) {
        if (v == null || v == JSONObject.NULL) return "NULL";
        if (v instanceof Number) return v.toString();
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        return "'" + v.toString().replace("'", "''").replace("\r", " ").replace("\n", " ") + "'";
    }

    private static Set<String> literals(JSONArray a) throws JSONException {
        Set<String> s = new LinkedHashSet<>();
        for (int i = 0; i < a.length(); i++) s.add(lit(a.get(i)));
        return s;
    }

    private static Set<String> literals(List<JSONObject> rows, String col) {
        Set<String> s = new LinkedHashSet<>();
        for (JSONObject r : rows) if (r.has(col)) s.add(lit(r.opt(col)));
        return s;
    }

    static boolean older(String version, String latest) {
        try {
            return Long.parseLong(version.trim()) < Long.parseLong(latest.trim());
        } catch (NumberFormatException e) {
            return version.compareTo(latest) < 0;
        }
    }

    // ---- HTTP helpers ----

    private static Map<String, String> params(String s, boolean decode) {
        Map<String, String> p = new HashMap<>();
        if (s == null) return p;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            p.put(decode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k, decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
        }
        return p;
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String msg(String text) {
        try {
            return new JSONObject().put("msg", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", json);
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        reply(ex, code, "text/plain; charset=utf-8", text);
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        StandInServer s = new StandInServer(file).start(port);
        System.out.println("Server stand-in on " + s.baseUrl() + " with " + file.toAbsolutePath());
    }
}
