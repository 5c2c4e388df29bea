// Stand-in for the app's REST server (stubs/server, test scope: run by tests and the start command, never shipped in the app).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the app's REST server: the in-memory store behind ApiServer. Tables are JsonArrays of
 * JsonObject rows seeded from seed.json; readings are expanded from the seed's per-MAC pattern at start.
 */
final class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("UTC"));
    /** The values of one reading, in this order. */
    static final String[] VALS = {"current1", "current2", "current3", "pressure1", "pressure2", "pressure3",
            "temp_ntc", "temp_ntc2", "temp_pt100", "power_consumption"};
    static final int POWER = 9;

    static final class Reading {
        final long t;
        final boolean running;
        final double[] v;

        Reading(long t, boolean running, double[] v) {
            this.t = t;
            this.running = running;
            this.v = v;
        }
    }

    final JsonObject db;
    final int stepMin;
    final Map<String, List<Reading>> readings = new HashMap<>();
    /** Hourly air-leak tests per MAC: {epoch ms, Bar}. */
    final Map<String, List<double[]>> airLeak = new HashMap<>();

    Store(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text).getAsJsonObject();
        resolveTimes(db);
        JsonObject defaults = db.getAsJsonObject("machine_defaults");
        JsonArray machines = new JsonArray();
        for (JsonObject mc : rows("machines").collect(Collectors.toList())) {
            JsonObject row = defaults.deepCopy();
            mc.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            machines.add(row);
        }
        db.add("machines", machines);
        rows("members").forEach(mb -> setPassword(mb, s(mb, "mb_password")));
        JsonObject spec = db.getAsJsonObject("readings");
        stepMin = spec.get("every_min").getAsInt();
        long end = System.currentTimeMillis() / (stepMin * 60_000L) * (stepMin * 60_000L);
        for (JsonElement e : spec.getAsJsonArray("series")) expand(e.getAsJsonObject(), end - spec.get("days").getAsInt() * 86_400_000L, end);
    }

    // ---- rows and fields ----

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    Stream<JsonObject> rows(String name) {
        return StreamSupport.stream(table(name).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    List<JsonObject> where(String name, String key, String val) {
        return rows(name).filter(r -> eq(r, key, val)).collect(Collectors.toList());
    }

    JsonObject one(String name, String key, String val) {
        return rows(name).filter(r -> eq(r, key, val)).findFirst().orElse(null);
    }

    static boolean eq(JsonObject o, String key, String val) {
        String v = s(o, key);
        return v != null && v.equals(val);
    }

    static String s(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src != null && src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    static JsonArray files(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) {
            JsonObject f = new JsonObject();
            f.add("pfi_filename", e);
            out.add(f);
        }
        return out;
    }

    String nextIdx(String name, String key) {
        return String.valueOf(rows(name).mapToInt(r -> Integer.parseInt(s(r, key))).max().orElse(0) + 1);
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(DT);
    }

    static List<String> split(String list, String sep) {
        List<String> out = new ArrayList<>();
        if (list != null) for (String p : list.split(sep)) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static String num(double d) {
        if (d == Math.rint(d)) return String.valueOf((long) d);
        return new java.math.BigDecimal(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- members ----

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    /** Stores sha256(pw + a new salt) in place of the plain password. */
    static void setPassword(JsonObject mb, String pw) {
        String salt = randomHex(16);
        mb.addProperty("mb_salt", salt);
        mb.addProperty("mb_password_hash", sha256(pw + salt));
        mb.remove("mb_password");
    }

    /** The typed password. */
    static boolean passwordMatches(JsonObject mb, String pw) {
        String hash = s(mb, "mb_password_hash");
        return pw != null && sha256(pw + s(mb, "mb_salt")).equals(hash);
    }

    // ---- joined views ----

    JsonObject machine(String mcIdx) {
        return one("machines", "mc_idx", mcIdx);
    }

    JsonObject machineByMac(String mac) {
        return one("machines", "mc_iot_mac", mac);
    }

    JsonObject productView(JsonObject pd) {
        JsonObject o = pick(pd, "pd_idx", "pd_code", "pd_name", "pd_short_name", "pd_spec", "pd_ttype");
        o.addProperty("pd_ttype_str", s(db.getAsJsonObject("product_types"), s(pd, "pd_ttype")));
        return o;
    }

    /** A machine row with its branch, partner and product joined and its photos as machine_photo. */
    JsonObject machineView(JsonObject mc) {
        JsonObject o = mc.deepCopy();
        o.remove("photos");
        o.remove("schedule_list");
        JsonObject cp = one("companies", "cp_idx", s(mc, "cp_idx"));
        JsonObject pt = one("partners", "pt_idx", s(mc, "pt_idx"));
        JsonObject pd = one("products", "pd_idx", s(mc, "pd_idx"));
        o.addProperty("cp_name", s(cp, "cp_name"));
        o.addProperty("pt_name", s(pt, "pt_name"));
        o.addProperty("pd_name", s(pd, "pd_name"));
        o.addProperty("pd_short_name", s(pd, "pd_short_name"));
        o.addProperty("pd_spec", s(pd, "pd_spec"));
        o.add("product_data", productView(pd));
        o.add("machine_photo", files(mc, "photos"));
        o.addProperty("machine_photo_cnt", String.valueOf(mc.getAsJsonArray("photos").size()));
        return o;
    }

    /** A branch row with the partner's header fields repeated. */
    JsonObject companyView(JsonObject cp) {
        JsonObject o = cp.deepCopy();
        JsonObject pt = one("partners", "pt_idx", s(cp, "pt_idx"));
        o.addProperty("pt_name", s(pt, "pt_name"));
        o.addProperty("pt_ceo", s(pt, "pt_ceo"));
        o.addProperty("pt_code", s(pt, "pt_code"));
        JsonArray arr = new JsonArray();
        split(s(cp, "cp_airline"), ",").forEach(arr::add);
        o.add("cp_airline_arr", arr);
        return o;
    }

    static JsonObject partnerView(JsonObject pt) {
        return pick(pt, "ag_idx", "pt_idx", "pt_name", "pt_ceo", "pt_code", "pt_tel", "pt_condition", "pt_addr", "pt_addr_sub", "pt_machine_pw");
    }

    static JsonObject memberRow(JsonObject mb) {
        return pick(mb, "mb_idx", "mb_id", "ag_idx", "pt_idx", "mb_name", "mb_phone", "mb_email", "mb_machine_pw");
    }

    /** The logged-in user as the app keeps it: member fields, partner and agency. */
    JsonObject userView(JsonObject mb) {
        JsonObject o = memberRow(mb);
        o.add("partner", partnerView(one("partners", "pt_idx", s(mb, "pt_idx"))));
        o.add("agency", pick(one("agencies", "ag_idx", s(mb, "ag_idx")), "ag_idx", "mb_id", "ag_name", "ag_ceo"));
        return o;
    }

    String memberName(String mbIdx) {
        return s(one("members", "mb_idx", mbIdx), "mb_name");
    }

    /** An alarm row with the names the alarm lists show and its machine as machine_data. */
    JsonObject alarmView(JsonObject a) {
        JsonObject o = pick(a, "mcl_idx", "ar_idx", "mc_iot_mac", "sensor", "sensor_value", "max_sensor_value", "push_dt", "read_yn",
                "read_time", "delay_time", "report_yn");
        JsonObject mc = machine(s(a, "mc_idx"));
        JsonObject mv = machineView(mc);
        o.addProperty("mb_name", memberName(s(a, "released_by")));
        for (String k : new String[]{"cp_name", "pt_name", "pd_name", "qr_code", "mc_airline"}) o.add(k, mv.get(k));
        JsonObject wo = one("work_orders", "wo_idx", s(a, "wo_idx"));
        if (wo != null) {
            o.addProperty("wo_memo", s(wo, "wo_memo"));
            o.addProperty("wo_calldt", s(wo, "wo_calldt"));
            o.addProperty("ag_ceo", s(one("agencies", "ag_idx", s(wo, "ag_idx")), "ag_ceo"));
            JsonObject wr = firstWorker(wo);
            o.addProperty("wo_worker_name2", s(wr, "wr_worker_name2"));
            o.addProperty("wrEnddt", s(wr, "wr_enddt"));
        }
        o.add("machine_data", mv);
        return o;
    }

    static JsonObject firstWorker(JsonObject wo) {
        JsonArray w = wo.getAsJsonArray("workers");
        return w.size() > 0 ? w.get(0).getAsJsonObject() : null;
    }

    /** An alarm report (ar) as a ReportData row. */
    JsonObject reportView(JsonObject ar) {
        JsonObject o = pick(ar, "ar_idx", "cp_idx", "mc_airline", "ar_worker", "ar_work_date", "ar_content", "ar_content_quick");
        o.addProperty("cp_name", s(one("companies", "cp_idx", s(ar, "cp_idx")), "cp_name"));
        List<JsonObject> alarms = where("alarms", "ar_idx", s(ar, "ar_idx"));
        JsonArray sensors = new JsonArray();
        JsonArray names = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject a : alarms) {
            sensors.add(pick(a, "sensor", "max_sensor_value"));
            String pd = s(one("products", "pd_idx", s(machine(s(a, "mc_idx")), "pd_idx")), "pd_name");
            if (!seen.contains(pd)) {
                seen.add(pd);
                JsonObject n = new JsonObject();
                n.addProperty("pd_name", pd);
                names.add(n);
            }
        }
        JsonObject mc = alarms.isEmpty() ? null : machine(s(alarms.get(0), "mc_idx"));
        o.addProperty("mc_iot_mac", s(mc, "mc_iot_mac"));
        o.addProperty("mc_lot", s(mc, "mc_lot"));
        o.addProperty("pd_name", seen.isEmpty() ? null : seen.get(0));
        o.addProperty("sensor", alarms.isEmpty() ? null : s(alarms.get(0), "sensor"));
        o.add("pd_name_arr", names);
        o.add("sensor_arr", sensors);
        o.add("photo_list", files(ar, "photos"));
        return o;
    }

    /** A finished work order (wo) as a ReportData row (ar_idx null). */
    JsonObject workReportView(JsonObject wo) {
        JsonObject o = pick(wo, "wo_idx", "cp_idx", "wo_memo");
        JsonObject mc = machine(s(wo, "mc_idx"));
        JsonObject wr = firstWorker(wo);
        o.add("ar_idx", JsonNull.INSTANCE);
        o.addProperty("cp_name", s(one("companies", "cp_idx", s(wo, "cp_idx")), "cp_name"));
        o.addProperty("mc_airline", mc != null ? s(mc, "mc_airline") : s(wo, "cp_airline"));
        o.addProperty("mc_iot_mac", s(mc, "mc_iot_mac"));
        o.addProperty("mc_lot", s(mc, "mc_lot"));
        String pd = s(one("products", "pd_idx", s(mc, "pd_idx")), "pd_name");
        o.addProperty("pd_name", pd);
        JsonArray names = new JsonArray();
        if (pd != null) names.add(pick(one("products", "pd_idx", s(mc, "pd_idx")), "pd_name"));
        o.add("pd_name_arr", names);
        JsonArray sensors = new JsonArray();
        where("alarms", "wo_idx", s(wo, "wo_idx")).forEach(a -> sensors.add(pick(a, "sensor", "max_sensor_value")));
        o.add("sensor_arr", sensors);
        o.addProperty("sensor", sensors.size() > 0 ? s(sensors.get(0).getAsJsonObject(), "sensor") : null);
        for (String k : new String[]{"wr_worker_name2", "wr_enddt", "wr_memo_report", "wr_memo_report_sub"}) o.addProperty(k, s(wr, k));
        o.add("photo_list", files(wr, "photos_after"));
        return o;
    }

    // ---- readings ----

    /** Adds the series' readings (and air-leak tests) from start to end, epoch ms on the step, to those already stored. */
    private void expand(JsonObject series, long start, long end) {
        String mac = s(series, "MAC");
        long step = stepMin * 60_000L;
        String runDays = s(series, "run_days");
        int from = series.get("run_from").getAsInt(), to = series.get("run_to").getAsInt();
        double swing = series.get("swing").getAsDouble(), ambient = series.get("ambient").getAsDouble();
        double leak = series.get("air_leak").getAsDouble();
        JsonObject base = series.getAsJsonObject("running");
        List<Reading> list = new ArrayList<>();
        List<double[]> leaks = new ArrayList<>();
        for (long t = start; t <= end; t += step) {
            ZonedDateTime z = Instant.ofEpochMilli(t).atZone(ZONE);
            boolean run = runDays.indexOf('0' + z.getDayOfWeek().getValue() % 7) >= 0 && z.getHour() >= from && z.getHour() < to;
            Random jitter = new Random(t ^ mac.hashCode());
            double wave = 1 + swing * Math.sin(2 * Math.PI * (z.getHour() * 60 + z.getMinute()) / 90.0) + swing * (jitter.nextDouble() - 0.5);
            double[] v = new double[VALS.length];
            for (int i = 0; i < VALS.length; i++) {
                double b = base.get(VALS[i]).getAsDouble();
                if (run) v[i] = b * wave;
                else if (VALS[i].startsWith("pressure")) v[i] = b * 0.15;
                else if (VALS[i].startsWith("temp")) v[i] = ambient + (b - ambient) * 0.1;
                else v[i] = 0;
            }
            list.add(new Reading(t, run, v));
            if (z.getMinute() < stepMin)
                leaks.add(new double[]{t, leak * (1 + 0.2 * Math.sin(t / 86_400_000.0)) + 0.04 * (jitter.nextDouble() - 0.5)});
        }
        list.addAll(readings.getOrDefault(mac, List.of()));
        list.sort((a, b) -> Long.compare(a.t, b.t));
        leaks.addAll(airLeak.getOrDefault(mac, List.of()));
        leaks.sort((a, b) -> Double.compare(a[0], b[0]));
        readings.put(mac, list);
        airLeak.put(mac, leaks);
    }

    /** Stores the seeded series of one MAC also for the days from..to (epoch ms), as if it had run then. */
    void addReadings(String mac, long from, long to) {
        for (JsonElement e : db.getAsJsonObject("readings").getAsJsonArray("series"))
            if (mac.equals(s(e.getAsJsonObject(), "MAC"))) expand(e.getAsJsonObject(), from, to);
    }

    List<Reading> readings(String mac, long from, long to) {
        return readings.getOrDefault(mac, new ArrayList<>()).stream().filter(r -> r.t >= from && r.t <= to).collect(Collectors.toList());
    }

    static JsonObject readingRow(Reading r) {
        JsonObject o = new JsonObject();
        o.addProperty("time", UTC.format(Instant.ofEpochMilli(r.t)));
        for (int i = 0; i < VALS.length; i++) o.addProperty(VALS[i], num(r.v[i]));
        o.addProperty("running", r.running ? "1" : "0");
        return o;
    }

    /** Mean of value i over the readings (running ones only when onlyRunning), and its max. */
    static double[] meanMax(List<Reading> list, int i, boolean onlyRunning) {
        double sum = 0, max = 0;
        int n = 0;
        for (Reading r : list) {
            if (onlyRunning && !r.running) continue;
            sum += r.v[i];
            max = Math.max(max, r.v[i]);
            n++;
        }
        return new double[]{n == 0 ? 0 : sum / n, max};
    }

    // ---- seed times ----

    private static final Pattern REL = Pattern.compile("@([+-]\\d+)([mhd])(?:\\|(.+))?");

    private static void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = REL.matcher(v.getAsString());
                    if (m.matches()) en.setValue(new JsonPrimitive(relative(m)));
                } else resolveTimes(v);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolveTimes(v);
        }
    }

    private static String relative(Matcher m) {
        long n = Long.parseLong(m.group(1));
        LocalDateTime t = LocalDateTime.now(ZONE);
        t = m.group(2).equals("m") ? t.plusMinutes(n) : m.group(2).equals("h") ? t.plusHours(n) : t.plusDays(n);
        return t.format(m.group(3) == null ? DT : DateTimeFormatter.ofPattern(m.group(3)));
    }
}
