/*
 * STAND-IN for the app's backend server, which can't be had here. It is not the real server: a
 * small HTTP server on this machine that answers every call RetrofitApi makes, computing each
 * answer from its own data file (data.tsv beside it) and from the day it runs.
 *
 * Start it from the project's root:  java stubs/backend/BackendStub.java [port] [data file]
 * It listens on localhost:8093, where the app's server_url setting points. Tests start it in their
 * own JVM through start(port, dataFile).
 *
 * Codes: "1000" success, "0001" wrong email or password, "0002" unknown project, "0003" bad date,
 * "0007" unknown token.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    public static final int DEFAULT_PORT = 8093;
    public static final String DEFAULT_DATA = "stubs/backend/data.tsv";

    private final List<String[]> rows = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> email

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        BackendStub stub = new BackendStub();
        for (String line : Files.readAllLines(Path.of(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) stub.rows.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Object answer;
        if (path.equals("login")) {
            answer = login(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if (!tokens.containsKey(String.valueOf(exchange.getRequestHeaders().getFirst("Token")))) {
            answer = status("0007", "Token invalid");
        } else {
            answer = answer(path, exchange.getRequestHeaders().getFirst("Token"), query);
        }
        byte[] body = (answer == null ? "{}" : json(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, String token, Map<String, String> query) {
        LocalDate dari, sampai;
        try {
            dari = date(query.get("TanggalDari"));
            sampai = date(query.get("TanggalSampai"));
        } catch (RuntimeException e) {
            return status("0003", "Tanggal tidak valid");
        }
        String dept = query.get("DeptID");
        boolean deptPath = path.equals("stockin") || path.equals("penjualan") || path.equals("cashin")
                || path.equals("aktivitascustomer");
        if (deptPath && find("dept", 1, dept) == null) return status("0002", "Project tidak ditemukan");
        switch (path) {
            case "logout":
                tokens.remove(token);
                return status("1000", "Logout berhasil");
            case "deptmarketing": return deptMarketing();
            case "stockin": return stockIn(dept);
            case "penjualan": return penjualan(dept, dari, sampai);
            case "cashin": return cashIn(dept, dari, sampai);
            case "aktivitascustomer": return aktivitas(dept, dari, sampai);
            case "sales": return sales(query.containsKey("TanggalDari"), dari, sampai);
            default: return null;
        }
    }

    private Map<String, Object> login(String body) {
        Map<String, String> request = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        while (m.find()) request.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        String[] user = find("user", 1, request.get("Email"));
        if (user == null || !user[2].equalsIgnoreCase(String.valueOf(request.get("Password")))) {
            return status("0001", "Email atau password salah");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user[1]);
        Map<String, Object> answer = status("1000", "Login berhasil");
        answer.put("DataUser", map("Nama", user[3], "Jabatan", user[4], "Token", token));
        return answer;
    }

    private Map<String, Object> deptMarketing() {
        List<Object> depts = new ArrayList<>();
        for (String[] r : rows("dept")) depts.add(map("DeptID", r[1], "NamaDept", r[2]));
        return with("DeptMarketing", depts);
    }

    private static final String[] STATUS = {"available", "sold", "hold", "sewa"};
    private static final String[] STATUS_KEY = {"AvailableUnit", "SoldUnit", "HoldUnit", "SewaUnit"};

    private Map<String, Object> stockIn(String dept) {
        int[] total = new int[4];
        List<Object> lokasi = new ArrayList<>();
        for (String[] l : rows("lokasi")) {
            if (!l[1].equals(dept)) continue;
            int[] count = new int[4];
            for (String[] u : rows("unit")) {
                if (u[2].equals(l[2])) count[List.of(STATUS).indexOf(u[5])]++;
            }
            Map<String, Object> entry = map("LokasiID", l[2], "NamaLokasi", l[3]);
            for (int i = 0; i < 4; i++) {
                entry.put(STATUS_KEY[i], count[i]);
                total[i] += count[i];
            }
            lokasi.add(entry);
        }
        Map<String, Object> stockUnit = map("TotalUnit", total[0] + total[1] + total[2] + total[3]);
        for (int i = 0; i < 4; i++) stockUnit.put(STATUS_KEY[i], total[i]);
        Map<String, Object> colors = new LinkedHashMap<>();
        for (String[] c : rows("color")) colors.put(c[1], c[2]);
        Map<String, Object> answer = with("StockUnit", stockUnit);
        answer.put("StockUnitLokasi", lokasi);
        answer.put("StockUnitColor", colors);
        return answer;
    }

    /** The sales of one project, or of all projects (dept null), made between dari and sampai. */
    private List<String[]> salesIn(String dept, LocalDate dari, LocalDate sampai) {
        List<String[]> sales = new ArrayList<>();
        for (String[] s : rows("sale")) {
            String[] unit = find("unit", 3, s[3]);
            if ((dept == null || unit[1].equals(dept)) && within(s[1], dari, sampai)) sales.add(s);
        }
        return sales;
    }

    private Map<String, Object> penjualan(String dept, LocalDate dari, LocalDate sampai) {
        double amount = 0;
        Map<String, double[]> perTipe = new TreeMap<>(); // tipe -> {qty, nilai}
        List<String[]> sales = salesIn(dept, dari, sampai);
        for (String[] s : sales) {
            double nilai = Double.parseDouble(s[6]);
            double[] tipe = perTipe.computeIfAbsent(find("unit", 3, s[3])[4], k -> new double[2]);
            tipe[0]++;
            tipe[1] += nilai;
            amount += nilai;
        }
        List<Object> tipeList = new ArrayList<>();
        perTipe.forEach((tipe, v) -> tipeList.add(map("Tipe", tipe, "Qty", (int) v[0], "NilaiKontrak", v[1])));
        Map<String, Object> answer = with("SalesToday", map("TotalUnit", sales.size(), "TotalAmount", amount));
        answer.put("UnitSoldTipe", tipeList);
        return answer;
    }

    private Map<String, Object> cashIn(String dept, LocalDate dari, LocalDate sampai) {
        double total = 0;
        Map<String, Double> perCaraBayar = new TreeMap<>();
        for (String[] c : rows("cashin")) {
            if (!c[2].equals(dept) || !within(c[1], dari, sampai)) continue;
            double amount = Double.parseDouble(c[4]);
            perCaraBayar.merge(c[3], amount, Double::sum);
            total += amount;
        }
        List<Object> list = new ArrayList<>();
        perCaraBayar.forEach((caraBayar, amount) -> list.add(map("CaraBayar", caraBayar, "CashIn", amount)));
        Map<String, Object> answer = with("CashInToday", map("TotalCashIn", total));
        answer.put("CashInCaraBayar", list);
        return answer;
    }

    private Map<String, Object> aktivitas(String dept, LocalDate dari, LocalDate sampai) {
        Map<String, Object> counts = map("BatalKontrak", 0, "PengalihanHak", 0, "PindahUnit", 0);
        for (String[] a : rows("aktivitas")) {
            if (a[2].equals(dept) && within(a[1], dari, sampai)) counts.merge(a[3], 1, (x, y) -> (int) x + 1);
        }
        return with("AktivitasCustomer", counts);
    }

    private Map<String, Object> sales(boolean filtered, LocalDate dari, LocalDate sampai) {
        List<Object> list = new ArrayList<>();
        for (String[] s : salesIn(null, dari, sampai)) {
            list.add(map("nokontrak", s[2], "nounit", s[3], "nocustomer", Integer.parseInt(s[4]), "namacustomer", s[5]));
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
        String title = filtered ? "Sales " + format.format(dari) + " - " + format.format(sampai) : "Sales Today";
        return with("salesdata", map("title", title, "listsalesdata", list));
    }

    //---------------------------- helpers ---------------------------------//

    private List<String[]> rows(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows) if (r[0].equals(kind)) found.add(r);
        return found;
    }

    private String[] find(String kind, int column, String value) {
        for (String[] r : rows(kind)) if (r[column].equals(value)) return r;
        return null;
    }

    /** Whether a row's "days ago" falls between dari and sampai, both inclusive. */
    private static boolean within(String daysAgo, LocalDate dari, LocalDate sampai) {
        LocalDate day = LocalDate.now().minusDays(Integer.parseInt(daysAgo));
        return !day.isBefore(dari) && !day.isAfter(sampai);
    }

    /** A date as the screens send it (year-month-day, with or without leading zeros); today if absent. */
    private static LocalDate date(String text) {
        if (text == null) return LocalDate.now();
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static Map<String, Object> status(String code, String message) {
        return map("Code", code, "Message", message);
    }

    private static Map<String, Object> with(String key, Object value) {
        Map<String, Object> answer = status("1000", "Sukses");
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) out.append(',');
                out.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (out.length() > 1) out.append(',');
                out.append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number || value == null) return String.valueOf(value);
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
