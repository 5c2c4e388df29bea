// Stand-in for the app's REST server (stubs/server, test scope: run by tests and the start command, never shipped in the app).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.ApiServer.Req;
import static standin.ApiServer.list;
import static standin.ApiServer.listOr;
import static standin.ApiServer.no;
import static standin.ApiServer.noObj;
import static standin.ApiServer.ok;
import static standin.ApiServer.reply;
import static standin.Store.Reading;
import static standin.Store.eq;
import static standin.Store.files;
import static standin.Store.num;
import static standin.Store.pick;
import static standin.Store.s;
import static standin.Store.split;

/**
 * Stand-in for the app's REST server: one handler per proc of PROCS.md, each reading and changing the
 * Store. A handler throws Fail for an "N" reply with a Korean message.
 */
final class Procs {

    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** Procs whose reply is one object (ArrayItem_), so a failure must carry arrayItem {}. */
    private static final Set<String> OBJECT_REPLIES = Set.of("proc_admin_company_view3", "proc_admin_get_machine",
            "proc_admin_get_member_list", "proc_admin_get_service", "proc_find_member_with_qr", "proc_get_alarm_inform2",
            "proc_login_member3", "proc_login_member4", "proc_machine_product_add", "proc_machine_pw_setting2", "proc_member_info_modify");

    private static final String[] T27 = {"mc_current1_up", "mc_current2_up", "mc_current3_up", "mc_current1_down", "mc_current2_down",
            "mc_current3_down", "mc_current1_max", "mc_current2_max", "mc_current3_max", "mc_pressure1_up", "mc_pressure2_up",
            "mc_pressure3_up", "mc_pressure1_down", "mc_pressure2_down", "mc_pressure3_down", "mc_pressure1_max", "mc_pressure2_max",
            "mc_pressure3_max", "mc_temp_ntc_up", "mc_temp_ntc_down", "mc_temp_ntc_max", "mc_temp_ntc_2_up", "mc_temp_ntc_2_down",
            "mc_temp_ntc_2_max", "mc_temp_pt_up", "mc_temp_pt_down", "mc_temp_pt_max"};
    private static final String[] OPTIONS = {"mc_inverter_yn", "current_delay", "mc_std_current", "mc_sol_time", "mc_press_x",
            "mc_press_y", "mc_rpm_min", "mc_rpm_max", "mc_fan_motor_start_temp", "mc_fan_motor_stop_temp", "mc_fan_motor_delay_time",
            "mc_inverter_mode"};
    private static final long DAY = 86_400_000L;

    private final Store st;
    private final Map<String, Function<Req, JsonObject>> procs = new HashMap<>();

    Procs(Store st) {
        this.st = st;
        // account
        procs.put("proc_login_member4", this::login);
        procs.put("proc_login_member3", this::login);
        procs.put("proc_get_app_version", this::appVersion);
        procs.put("proc_find_member_with_qr", this::findMemberWithQr);
        procs.put("proc_join_company", this::joinCompany);
        procs.put("proc_admin_check_member", this::checkMember);
        procs.put("proc_admin_set_temp_password", this::setTempPassword);
        procs.put("proc_member_info_modify", this::memberInfoModify);
        procs.put("proc_machine_pw_setting2", this::machinePwSetting);
        procs.put("proc_remove_token", this::removeToken);
        procs.put("proc_admin_get_member_list", this::memberList);
        procs.put("proc_admin_member_management", this::memberManagement);
        // branches and lines
        procs.put("proc_admin_partner_view", this::partnerView);
        procs.put("proc_admin_partner_view2", this::partnerView);
        procs.put("proc_admin_company_info", this::partnerView);
        procs.put("proc_admin_company_view3", this::companyView3);
        procs.put("proc_admin_add_company", this::addCompany);
        procs.put("proc_admin_company_delete", this::companyDelete);
        procs.put("proc_admin_add_airline", this::addAirline);
        procs.put("proc_admin_management_airline", this::managementAirline);
        procs.put("proc_company_search", this::companySearch);
        // machines and products
        procs.put("proc_admin_get_machine", this::getMachine);
        procs.put("proc_admin_get_machine_with_mac", this::getMachineWithMac);
        procs.put("proc_admin_get_max", this::getMax);
        procs.put("proc_admin_max_setting", this::maxSetting);
        procs.put("proc_admin_machine_alarm_option", this::machineAlarmOption);
        procs.put("proc_ble_machine_option_save", this::bleOptionSave);
        procs.put("proc_mqtt_machine_care_value", this::careValue);
        procs.put("proc_machine_insert", this::machineInsert);
        procs.put("proc_machine_update", this::machineUpdate);
        procs.put("proc_mqtt_machine_onoff", this::mqttMachineOnoff);
        procs.put("proc_machine_onoff", this::machineOnoff);
        procs.put("proc_influx_mac_get", this::influxMacGet);
        procs.put("proc_admin_product_list", this::productList);
        procs.put("proc_admin_search_machine", this::searchMachine);
        procs.put("proc_machine_product_add", this::productAdd);
        procs.put("proc_get_product_name", this::productName);
        procs.put("proc_get_partner_machines", this::partnerMachines);
        procs.put("proc_get_exchange_log", this::exchangeLog);
        procs.put("proc_get_machine_onoff_log", this::onoffLog);
        procs.put("proc_get_machine_onoff_log2", this::onoffLog);
        // alarms and reports
        procs.put("proc_get_management_list", this::managementList);
        procs.put("proc_admin_alarm_remove2", this::alarmRemove2);
        procs.put("proc_admin_alarm_remove_list", this::alarmRemoveList);
        procs.put("proc_admin_restart_alarm_remove", this::restartAlarmRemove);
        procs.put("proc_machine_alarm_all_remove", this::alarmAllRemove);
        procs.put("proc_machine_alarm_remove", this::alarmRemove);
        procs.put("proc_mqtt_care_push_stop", this::carePushStop);
        procs.put("proc_get_alarm_list", this::alarmList);
        procs.put("proc_get_dlg_alarm_list", this::dlgAlarmList);
        procs.put("proc_get_dlg_alarm_list2", this::dlgAlarmList);
        procs.put("proc_alarm_report_write", this::reportWrite);
        procs.put("proc_alarm_report_write2", this::reportWrite2);
        procs.put("proc_alarm_report_modify", this::reportModify);
        procs.put("proc_alarm_report_complete", this::reportComplete);
        procs.put("proc_get_alarm_image", this::alarmImage);
        procs.put("proc_get_alarm_inform2", this::alarmInform);
        procs.put("proc_get_alarm_report", this::alarmReport);
        procs.put("proc_get_report_and_service_list", this::reportAndServiceList);
        procs.put("proc_get_report_and_service_list2", this::reportAndServiceList2);
        // service
        procs.put("proc_admin_service_registration", this::serviceRegistration);
        procs.put("proc_admin_get_service", this::getService);
        procs.put("proc_admin_get_work_list2", this::workList);
        procs.put("proc_engineer_view", this::engineerView);
        // schedules
        procs.put("proc_get_relay_schedule", this::relaySchedule);
        procs.put("proc_relay_schedule_save", this::relayScheduleSave);
        procs.put("proc_relay_schedule_onoff", this::relayScheduleOnoff);
        // readings and reports
        procs.put("proc_monitoring", this::monitoring);
        procs.put("proc_monitoring3", this::monitoring3);
        procs.put("proc_get_air_leak", this::airLeak);
        procs.put("proc_get_power_consumption_data", this::powerConsumptionData);
        procs.put("proc_report_publish2", this::reportPublish);
        procs.put("proc_save_report_publish_setting", this::saveReportPublishSetting);
    }

    JsonObject handle(Req r) {
        Function<Req, JsonObject> h = procs.get(r.proc);
        if (h == null) return no("알 수 없는 요청입니다: " + r.proc);
        // The session id travels with proc_admin_partner_view2: a newer login elsewhere ends this one.
        if (r.get("session_id") != null) {
            JsonObject mb = st.one("members", "mb_id", r.get("mb_id"));
            if (mb == null || !r.get("session_id").equals(s(mb, "session_id"))) return no("404");
        }
        try {
            return h.apply(r);
        } catch (RuntimeException e) {
            String msg = e instanceof Fail ? e.getMessage() : "요청을 처리하지 못했습니다.";
            if (!(e instanceof Fail)) e.printStackTrace();
            return OBJECT_REPLIES.contains(r.proc) ? noObj(msg) : no(msg);
        }
    }

    // ---- small helpers ----

    private static String need(Req r, String key) {
        String v = r.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("필수 항목이 없습니다: " + key);
        return v.trim();
    }

    private static int number(Req r, String key, String message) {
        try {
            return Integer.parseInt(need(r, key));
        } catch (NumberFormatException e) {
            throw new Fail(message);
        }
    }

    private static void copy(Req r, JsonObject to, String... keys) {
        for (String k : keys) if (r.get(k) != null) to.addProperty(k, r.get(k));
    }

    private static <T> T found(T row, String message) {
        if (row == null) throw new Fail(message);
        return row;
    }

    private JsonObject member(String mbId) {
        return found(st.one("members", "mb_id", mbId), "회원 정보가 없습니다.");
    }

    private JsonObject machineOf(Req r) {
        return found(st.machine(r.get("mc_idx")), "기계 정보가 없습니다.");
    }

    private JsonObject company(String cpIdx) {
        return found(st.one("companies", "cp_idx", cpIdx), "지점 정보가 없습니다.");
    }

    /** The partner's branches, the head office ("본사") first. */
    private List<JsonObject> companies(String ptIdx) {
        return st.where("companies", "pt_idx", ptIdx).stream()
                .sorted(Comparator.comparing((JsonObject c) -> eq(c, "cp_name", "본사") ? 0 : 1)
                        .thenComparing(c -> Integer.parseInt(s(c, "cp_idx"))))
                .collect(Collectors.toList());
    }

    private static List<String> lines(JsonObject cp) {
        return split(s(cp, "cp_airline"), ",");
    }

    private List<JsonObject> machinesOn(JsonObject cp, String line) {
        return st.rows("machines").filter(m -> eq(m, "cp_idx", s(cp, "cp_idx")) && (line == null || eq(m, "mc_airline", line)))
                .collect(Collectors.toList());
    }

    private List<JsonObject> iotMachines(String ptIdx) {
        return st.rows("machines").filter(m -> eq(m, "pt_idx", ptIdx) && s(m, "mc_iot_mac") != null)
                .sorted(Comparator.comparing((JsonObject m) -> Integer.parseInt(s(m, "cp_idx"))).thenComparing(m -> Integer.parseInt(s(m, "mc_idx"))))
                .collect(Collectors.toList());
    }

    private boolean inPartner(JsonObject alarm, String ptIdx) {
        return eq(st.machine(s(alarm, "mc_idx")), "pt_idx", ptIdx);
    }

    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> String.valueOf(s(o, key))).reversed();
    }

    private static List<JsonObject> page(List<JsonObject> rows, String offset, String limit) {
        int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        int n = limit == null || limit.isEmpty() ? rows.size() : Integer.parseInt(limit);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size()));
    }

    private void log(JsonObject mc, String key, String value, String mbIdx) {
        JsonObject row = new JsonObject();
        row.addProperty("ins_dt", Store.now());
        row.addProperty("mc_idx", s(mc, "mc_idx"));
        row.addProperty(key, value);
        row.addProperty("mb_idx", mbIdx);
        st.table("onoff_logs").add(row);
    }

    private static JsonArray names(List<String> files) {
        JsonArray a = new JsonArray();
        files.forEach(a::add);
        return a;
    }

    // ---- account ----

    private JsonObject login(Req r) {
        String type = r.get("mb_type") == null ? "COMPANY" : r.get("mb_type");
        JsonObject mb = st.rows("members").filter(m -> eq(m, "mb_id", r.get("mb_id")) && eq(m, "mb_type", type)).findFirst().orElse(null);
        if (mb == null || !Store.passwordMatches(mb, r.get("mb_password")))
            throw new Fail("아이디 또는 비밀번호가 일치하지 않습니다.");
        if (eq(mb, "active", "N")) throw new Fail("사용이 정지된 계정입니다. 관리자에게 문의해주세요.");
        String session;
        do {
            session = Store.randomHex(16);
        } while (session.startsWith("404"));
        mb.addProperty("session_id", session);
        mb.addProperty("mb_fcm_key", r.opt("mb_fcm_key"));
        return ok(session, st.userView(mb));
    }

    private JsonObject appVersion(Req r) {
        JsonObject v = found(st.one("app_version", "app_name", r.opt("app_name")), "앱 정보가 없습니다.");
        return ok(s(v, "version"));
    }

    private int seatsLeft(JsonObject pt) {
        long used = st.rows("members").filter(m -> eq(m, "pt_idx", s(pt, "pt_idx")) && eq(m, "mb_type", "COMPANY")).count();
        return Integer.parseInt(s(pt, "member_seats")) - (int) used;
    }

    private JsonObject findMemberWithQr(Req r) {
        JsonObject pt = st.one("partners", "join_qr", r.opt("qr"));
        if (pt == null) return noObj("999");
        if (seatsLeft(pt) <= 0) return noObj("000");
        return ok("가입 가능한 업체입니다.", Store.partnerView(pt));
    }

    private JsonObject joinCompany(Req r) {
        String id = need(r, "mb_id");
        boolean taken = st.one("members", "mb_id", id) != null;
        if (r.get("mb_password") == null) return ok(taken ? "999" : "777");
        if (taken) throw new Fail("이미 사용중인 아이디입니다.");
        JsonObject pt = found(st.one("partners", "pt_idx", r.get("pt_idx")), "업체 정보가 없습니다.");
        if (seatsLeft(pt) <= 0) throw new Fail("가입 가능한 잔여 회원수가 없습니다.");
        JsonObject mb = new JsonObject();
        mb.addProperty("mb_idx", st.nextIdx("members", "mb_idx"));
        mb.addProperty("mb_id", id);
        mb.addProperty("mb_type", "COMPANY");
        mb.addProperty("ag_idx", s(pt, "ag_idx"));
        mb.addProperty("pt_idx", s(pt, "pt_idx"));
        copy(r, mb, "mb_name", "mb_phone", "mb_email", "mb_fcm_key");
        mb.addProperty("mb_machine_pw", "");
        mb.addProperty("active", "Y");
        Store.setPassword(mb, need(r, "mb_password"));
        st.table("members").add(mb);
        return ok("회원가입이 완료되었습니다.");
    }

    private JsonObject checkMember(Req r) {
        JsonObject mb = st.one("members", "mb_id", r.opt("mb_id"));
        if (mb == null || !eq(mb, "mb_email", r.opt("mb_email"))) throw new Fail("아이디와 이메일이 일치하는 회원이 없습니다.");
        return ok("회원 정보가 확인되었습니다.");
    }

    private JsonObject setTempPassword(Req r) {
        Store.setPassword(member(r.get("mb_id")), need(r, "mb_password"));
        return ok("임시 비밀번호가 설정되었습니다.");
    }

    private JsonObject memberInfoModify(Req r) {
        JsonObject mb = member(r.get("mb_id"));
        if (r.opt("mb_name").trim().isEmpty()) throw new Fail("이름을 입력해주세요.");
        if (r.opt("mb_phone").length() > 16) throw new Fail("휴대폰 번호를 확인해주세요.");
        copy(r, mb, "mb_name", "mb_phone", "mb_email");
        if (!r.opt("mb_password").isEmpty() && !r.opt("mb_salt").isEmpty()) {
            mb.addProperty("mb_password_hash", r.get("mb_password"));
            mb.addProperty("mb_salt", r.get("mb_salt"));
        }
        return ok("회원정보가 수정되었습니다.", st.userView(mb));
    }

    private JsonObject machinePwSetting(Req r) {
        JsonObject mb = member(r.get("mb_id"));
        JsonObject pt = found(st.one("partners", "pt_idx", r.get("pt_idx")), "업체 정보가 없습니다.");
        if (!r.opt("pt_machine_pw").matches("\\d{4}")) throw new Fail("비밀번호는 숫자 4자리로 입력해주세요.");
        pt.addProperty("pt_machine_pw", r.get("pt_machine_pw"));
        return ok("기계 비밀번호가 설정되었습니다.", st.userView(mb));
    }

    private JsonObject removeToken(Req r) {
        JsonObject mb = found(st.one("members", "mb_idx", r.get("mb_idx")), "회원 정보가 없습니다.");
        mb.addProperty("mb_fcm_key", "");
        mb.remove("session_id");
        return ok("로그아웃 되었습니다.");
    }

    private JsonObject memberList(Req r) {
        JsonObject mb = found(st.one("members", "mb_idx", r.get("mb_idx")), "회원 정보가 없습니다.");
        JsonObject o = st.userView(mb);
        JsonArray active = new JsonArray(), blocked = new JsonArray();
        st.rows("members").filter(m -> eq(m, "pt_idx", s(mb, "pt_idx")) && eq(m, "mb_type", "COMPANY") && !m.equals(mb))
                .forEach(m -> (eq(m, "active", "N") ? blocked : active).add(Store.memberRow(m)));
        o.add("mb_activated_list", active);
        o.add("mb_inactivated_list", blocked);
        return ok("조회되었습니다.", o);
    }

    private JsonObject memberManagement(Req r) {
        JsonObject mb = member(r.get("mb_id"));
        if (r.opt("type").equals("D")) {
            mb.addProperty("active", "N");
            mb.remove("session_id");
            return ok("회원을 차단했습니다.");
        }
        if (r.opt("type").equals("R")) {
            mb.addProperty("active", "Y");
            return ok("회원을 복구했습니다.");
        }
        throw new Fail("처리 구분이 올바르지 않습니다.");
    }

    // ---- branches and lines ----

    private JsonObject partnerView(Req r) {
        return listOr(companies(r.get("pt_idx")).stream().map(st::companyView).collect(Collectors.toList()), "등록된 지점이 없습니다.");
    }

    private JsonObject companyView3(Req r) {
        JsonObject cp = st.one("companies", "cp_idx", r.get("cp_idx"));
        if (cp == null) return noObj("등록된 본사정보가 없습니다.");
        if (lines(cp).isEmpty()) return noObj("999");
        List<JsonObject> machines = machinesOn(cp, null);
        if (machines.isEmpty()) return noObj("000");
        String pt = s(cp, "pt_idx");
        JsonObject o = st.companyView(cp);
        o.addProperty("alarm_count", String.valueOf(st.rows("alarms").filter(a -> eq(a, "read_yn", "N") && inPartner(a, pt)).count()));
        o.addProperty("service_count", String.valueOf(st.rows("work_orders").filter(w -> eq(w, "pt_idx", pt) && eq(w, "wo_status", "C")).count()));
        o.add("machine_all", list(iotMachines(pt).stream().map(st::machineView).collect(Collectors.toList())));
        JsonArray groups = new JsonArray();
        List<String> order = new ArrayList<>(lines(cp));
        machines.forEach(m -> {
            if (!order.contains(s(m, "mc_airline"))) order.add(s(m, "mc_airline"));
        });
        for (String line : order) {
            List<JsonObject> items = machinesOn(cp, line);
            if (items.isEmpty()) continue;
            JsonObject g = new JsonObject();
            g.addProperty("mc_airline", line);
            g.add("items", list(items.stream().map(st::machineView).collect(Collectors.toList())));
            groups.add(g);
        }
        o.add("al_machine_data", groups);
        return ok("조회되었습니다.", o);
    }

    private JsonObject addCompany(Req r) {
        String name = need(r, "cp_name");
        String ptIdx = need(r, "pt_idx");
        boolean edit = !r.opt("cp_idx").isEmpty();
        if (st.rows("companies").anyMatch(c -> eq(c, "pt_idx", ptIdx) && eq(c, "cp_name", name) && !eq(c, "cp_idx", r.opt("cp_idx"))))
            throw new Fail("이미 등록된 지점명입니다.");
        JsonObject cp;
        if (edit) {
            cp = company(r.get("cp_idx"));
        } else {
            cp = new JsonObject();
            cp.addProperty("cp_idx", st.nextIdx("companies", "cp_idx"));
            cp.addProperty("ag_idx", r.opt("ag_idx"));
            cp.addProperty("pt_idx", ptIdx);
            cp.addProperty("cp_airline", "기본값");
            st.table("companies").add(cp);
        }
        copy(r, cp, "cp_name", "cp_addr", "cp_addr_sub", "cp_zip", "cp_running_time", "cp_running_day", "cp_mapx", "cp_mapy", "cp_airline");
        return ok(edit ? "지점 정보를 수정했습니다." : "지점을 등록했습니다.");
    }

    private JsonObject companyDelete(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        if (eq(cp, "cp_name", "본사")) throw new Fail("본사는 삭제할 수 없습니다.");
        if (!machinesOn(cp, null).isEmpty()) throw new Fail("등록된 기계가 있는 지점은 삭제할 수 없습니다.");
        st.table("companies").remove(cp);
        return ok("지점을 삭제했습니다.");
    }

    /** Sets the branch's line list; a rename moves its machines, and no machine may be left on a dropped line. */
    private void setLines(JsonObject cp, String list, String oldName, String newName) {
        List<String> next = split(list, ",");
        if (next.isEmpty()) throw new Fail("라인을 입력해주세요.");
        for (JsonObject m : machinesOn(cp, null)) {
            String line = oldName != null && eq(m, "mc_airline", oldName) ? newName : s(m, "mc_airline");
            if (!next.contains(line)) throw new Fail("기계가 등록된 라인은 삭제할 수 없습니다.");
        }
        if (oldName != null) machinesOn(cp, oldName).forEach(m -> m.addProperty("mc_airline", newName));
        cp.addProperty("cp_airline", String.join(",", next));
    }

    private JsonObject addAirline(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        boolean rename = !r.opt("old_airline").isEmpty() && !r.opt("new_airline").isEmpty();
        if (!rename && new HashSet<>(split(r.get("cp_airline"), ",")).equals(new HashSet<>(lines(cp))))
            throw new Fail("이미 등록된 라인입니다.");
        setLines(cp, r.get("cp_airline"), rename ? r.get("old_airline") : null, rename ? r.get("new_airline") : null);
        return ok(rename ? "라인 이름을 변경했습니다." : "라인을 저장했습니다.");
    }

    private JsonObject managementAirline(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        String type = r.opt("type");
        if (type.equals("A")) {
            if (lines(cp).contains(need(r, "mc_airline"))) throw new Fail("이미 등록된 라인입니다.");
            setLines(cp, r.get("cp_airline"), null, null);
            return ok("라인을 추가했습니다.");
        }
        if (type.equals("B")) {
            setLines(cp, r.get("cp_airline"), need(r, "old_airline"), need(r, "mc_airline"));
            return ok("라인 이름을 변경했습니다.");
        }
        if (type.equals("C")) {
            setLines(cp, r.get("cp_airline"), null, null);
            return ok("라인을 삭제했습니다.");
        }
        throw new Fail("처리 구분이 올바르지 않습니다.");
    }

    private JsonObject companySearch(Req r) {
        String words = r.opt("words").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pt : st.where("partners", "ag_idx", r.get("ag_idx"))) {
            if (!s(pt, "pt_name").contains(words)) continue;
            List<JsonObject> cps = companies(s(pt, "pt_idx"));
            JsonObject cp = cps.stream().filter(c -> eq(c, "cp_name", r.opt("type"))).findFirst().orElse(cps.isEmpty() ? null : cps.get(0));
            JsonObject o = pick(pt, "pt_idx", "pt_name", "pt_code", "pt_ceo", "pt_condition", "pt_field", "pt_type", "pt_gu");
            JsonObject c = pick(cp, "cp_idx", "cp_name", "cp_addr", "cp_mapx", "cp_mapy");
            c.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            rows.add(o);
        }
        return listOr(page(rows, r.get("offset"), r.get("per_page")), "검색 결과가 없습니다.");
    }

    // ---- machines and products ----

    private JsonObject getMachine(Req r) {
        return ok("조회되었습니다.", st.machineView(machineOf(r)));
    }

    private JsonObject getMachineWithMac(Req r) {
        JsonObject mc = found(st.machineByMac(r.get("mc_iot_mac")), "해당 MAC의 기계가 없습니다.");
        return ok("조회되었습니다.", list(List.of(st.machineView(mc))));
    }

    private JsonObject getMax(Req r) {
        JsonObject mc = found(st.machineByMac(r.get("mac")), "해당 MAC의 기계가 없습니다.");
        JsonObject o = new JsonObject();
        o.addProperty("MAC", r.get("mac"));
        o.addProperty("current1_max", s(mc, "mc_current1_max"));
        return ok("조회되었습니다.", list(List.of(o)));
    }

    private JsonObject maxSetting(Req r) {
        JsonObject mc = found(st.machineByMac(r.get("mac")), "해당 MAC의 기계가 없습니다.");
        try {
            Float.parseFloat(need(r, "max"));
        } catch (NumberFormatException e) {
            throw new Fail("최대값을 숫자로 입력해주세요.");
        }
        mc.addProperty("mc_current1_max", r.get("max"));
        return ok("최대값을 저장했습니다.");
    }

    private JsonObject machineAlarmOption(Req r) {
        JsonObject mc = machineOf(r);
        copy(r, mc, T27);
        copy(r, mc, OPTIONS);
        if (r.get("press_time") != null) mc.addProperty("mc_press_time", r.get("press_time"));
        return ok("머신 알람정보를 수정했습니다.");
    }

    private JsonObject bleOptionSave(Req r) {
        JsonObject mc = found(st.machineByMac(r.get("mc_iot_mac")), "해당 MAC의 기계가 없습니다.");
        copy(r, mc, T27);
        mc.addProperty("mc_initialization_yn", "Y");
        return ok("기계 설정값을 저장했습니다.", list(List.of(st.machineView(mc))));
    }

    private JsonObject careValue(Req r) {
        String mac = r.get("mac") != null ? r.get("mac") : r.get("mc_iot_mac");
        JsonObject mc = found(st.machineByMac(mac), "해당 MAC의 기계가 없습니다.");
        copy(r, mc, T27);
        return ok("설정값을 저장했습니다.");
    }

    /** A free MAC of the pool (or the one already bound to mcIdx). */
    private JsonObject freeMac(String mac, String mcIdx) {
        JsonObject pool = st.one("mac_pool", "MAC", mac);
        if (pool == null || (s(pool, "mc_idx") != null && !s(pool, "mc_idx").equals(mcIdx))) throw new Fail("사용할 수 없는 MAC입니다.");
        return pool;
    }

    private void bind(JsonObject mc, JsonObject pool, Req r) {
        mc.addProperty("mc_iot_mac", s(pool, "MAC"));
        mc.addProperty("qr_code", s(pool, "qr_code"));
        mc.addProperty("mc_runningtime_total", String.valueOf(number(r, "mc_runningtime_total", "운전시간을 숫자로 입력해주세요.")));
        mc.addProperty("mc_cycle", String.valueOf(number(r, "mc_cycle", "교체주기를 숫자로 입력해주세요.")));
        mc.addProperty("mc_initialization_yn", "N");
        mc.addProperty("mc_remote_yn", "Y");
        pool.addProperty("mc_idx", s(mc, "mc_idx"));
    }

    private JsonObject machineInsert(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        JsonObject pd = found(st.one("products", "pd_idx", r.get("pd_idx")), "기종 정보가 없습니다.");
        if (!lines(cp).contains(r.opt("mc_airline"))) throw new Fail("라인 정보가 올바르지 않습니다.");
        String mac = r.opt("mc_iot_mac");
        JsonObject pool = mac.isEmpty() ? null : freeMac(mac, null);
        JsonObject mc = st.db.getAsJsonObject("machine_defaults").deepCopy();
        mc.addProperty("mc_idx", st.nextIdx("machines", "mc_idx"));
        mc.addProperty("ag_idx", s(cp, "ag_idx"));
        mc.addProperty("pt_idx", s(cp, "pt_idx"));
        mc.addProperty("cp_idx", s(cp, "cp_idx"));
        mc.addProperty("pd_idx", s(pd, "pd_idx"));
        mc.addProperty("mc_airline", r.get("mc_airline"));
        mc.addProperty("mc_ttype", r.opt("mc_ttype").isEmpty() ? s(pd, "pd_ttype") : r.get("mc_ttype"));
        mc.addProperty("mc_makedt", LocalDate.now(Store.ZONE).toString());
        mc.add("mc_iot_mac", JsonNull.INSTANCE);
        mc.add("qr_code", JsonNull.INSTANCE);
        mc.add("photos", names(r.files));
        if (pool != null) bind(mc, pool, r);
        st.table("machines").add(mc);
        return ok("기계를 등록했습니다.");
    }

    private JsonObject machineUpdate(Req r) {
        JsonObject mc = machineOf(r);
        JsonObject pool = freeMac(need(r, "mc_iot_mac"), s(mc, "mc_idx"));
        JsonObject old = st.one("mac_pool", "MAC", s(mc, "mc_iot_mac"));
        if (old != null && old != pool) old.add("mc_idx", JsonNull.INSTANCE);
        bind(mc, pool, r);
        return ok("IoT 정보를 등록했습니다.");
    }

    private static String flag(Req r) {
        String f = r.opt("del_flag");
        if (!f.equals("MM") && !f.equals("STOP")) throw new Fail("가동 구분이 올바르지 않습니다.");
        return f;
    }

    private JsonObject mqttMachineOnoff(Req r) {
        // The MAC names the device that switched; the card's mc_idx is only the fallback.
        JsonObject mc = st.machineByMac(r.get("mac"));
        if (mc == null) mc = machineOf(r);
        String f = flag(r);
        mc.addProperty("del_flag", f);
        log(mc, "del_flag", f, r.get("mb_idx"));
        return ok(f.equals("MM") ? "기계를 가동했습니다." : "기계를 정지했습니다.", new JsonPrimitive(f));
    }

    private JsonObject machineOnoff(Req r) {
        JsonObject mc = machineOf(r);
        String f = flag(r);
        mc.addProperty("del_flag", f);
        return ok(f.equals("MM") ? "기계를 가동했습니다." : "기계를 정지했습니다.", new JsonPrimitive(f));
    }

    private JsonObject influxMacGet(Req r) {
        List<JsonObject> free = st.rows("mac_pool").filter(p -> s(p, "mc_idx") == null).collect(Collectors.toList());
        JsonObject match = free.stream().filter(p -> s(p, "qr_code").replace("Q", "").equals(r.opt("qr_code"))).findFirst().orElse(null);
        if (match != null) return ok("1", pick(match, "MAC"));
        if (free.isEmpty()) throw new Fail("등록 가능한 MAC이 없습니다.");
        return ok("0", list(free.stream().map(p -> pick(p, "MAC")).collect(Collectors.toList())));
    }

    private JsonObject productList(Req r) {
        return listOr(st.rows("products").filter(p -> eq(p, "ag_idx", r.get("ag_idx")) && eq(p, "pd_ttype", r.get("pd_ttype")))
                .map(st::productView).collect(Collectors.toList()), "등록된 기종이 없습니다.");
    }

    private JsonObject searchMachine(Req r) {
        String word = r.opt("pd_name").trim().toLowerCase();
        return listOr(st.rows("products").filter(p -> eq(p, "ag_idx", r.get("ag_idx"))
                        && (s(p, "pd_name").toLowerCase().contains(word) || s(p, "pd_short_name").toLowerCase().contains(word)))
                .map(st::productView).collect(Collectors.toList()), "일치하는 기종이 없습니다");
    }

    private JsonObject productAdd(Req r) {
        String type = need(r, "pd_ttype");
        if (s(st.db.getAsJsonObject("product_types"), type) == null) throw new Fail("기종 구분이 올바르지 않습니다.");
        if (r.opt("pd_short_name").trim().isEmpty()) throw new Fail("기종명을 입력해주세요.");
        String name = r.get("pd_short_name").trim();
        if (st.rows("products").anyMatch(p -> eq(p, "ag_idx", r.get("ag_idx")) && eq(p, "pd_short_name", name)))
            throw new Fail("이미 등록된 기종명입니다.");
        String[] codes = {"pd_gu", "pd_oil_type", "pd_pressure", "pd_cold", "pd_play", "pd_voltage", "pd_frequency"};
        String[] specs = {"pd_size", "pd_weight", "pd_inout"};
        JsonObject pd = new JsonObject();
        pd.addProperty("pd_idx", st.nextIdx("products", "pd_idx"));
        pd.addProperty("ag_idx", r.opt("ag_idx"));
        pd.addProperty("pd_ttype", type);
        pd.addProperty("pd_type", r.get("pd_type") == null ? "MAIN" : r.get("pd_type"));
        pd.addProperty("pd_short_name", name);
        pd.addProperty("pd_name", name);
        copy(r, pd, codes);
        copy(r, pd, specs);
        copy(r, pd, "pd_memo");
        StringBuilder code = new StringBuilder(type);
        for (String k : codes) if (!r.opt(k).isEmpty()) code.append('-').append(r.get(k));
        pd.addProperty("pd_code", code.toString());
        List<String> spec = new ArrayList<>();
        for (String k : specs) if (!r.opt(k).isEmpty()) spec.add(r.get(k));
        pd.addProperty("pd_spec", spec.isEmpty() ? code.substring(type.length()).replaceFirst("^-", "") : String.join(" / ", spec));
        st.table("products").add(pd);
        return ok("기종을 등록했습니다.", st.productView(pd));
    }

    private JsonObject productName(Req r) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject m : machinesOn(company(r.get("cp_idx")), r.get("mc_airline")))
            rows.computeIfAbsent(s(m, "pd_idx"), k -> st.productView(st.one("products", "pd_idx", k)));
        return listOr(new ArrayList<>(rows.values()), "등록된 기계가 없습니다.");
    }

    private JsonObject partnerMachines(Req r) {
        String pt = r.get("pt_idx");
        if (r.get("mc_idx") != null)
            return listOr(iotMachines(pt).stream().map(st::machineView).collect(Collectors.toList()), "IoT가 등록된 기기가 없습니다.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cp : companies(pt)) {
            List<JsonObject> ms = iotMachines(pt).stream().filter(m -> eq(m, "cp_idx", s(cp, "cp_idx")))
                    .map(st::machineView).collect(Collectors.toList());
            if (ms.isEmpty()) continue;
            JsonObject o = st.companyView(cp);
            o.add("machine_all", list(ms));
            rows.add(o);
        }
        return listOr(rows, "IoT가 등록된 기기가 없습니다.");
    }

    private JsonObject exchangeLog(Req r) {
        JsonObject mv = st.machineView(machineOf(r));
        return listOr(st.where("exchange_logs", "mc_idx", s(mv, "mc_idx")).stream().sorted(newest("mc_exchangedt")).map(x -> {
            JsonObject o = x.deepCopy();
            for (String k : new String[]{"pd_name", "cp_name", "mc_airline"}) o.add(k, mv.get(k));
            return o;
        }).collect(Collectors.toList()), "교체 이력이 없습니다.");
    }

    private JsonObject onoffLog(Req r) {
        return listOr(st.rows("onoff_logs").filter(l -> eq(st.machine(s(l, "mc_idx")), "pt_idx", r.get("pt_idx"))).sorted(newest("ins_dt")).map(l -> {
            JsonObject mv = st.machineView(st.machine(s(l, "mc_idx")));
            JsonObject o = pick(l, "ins_dt");
            for (String k : new String[]{"del_flag", "mc_schedule_yn", "mc_sensor"}) if (l.has(k)) o.add(k, l.get(k));
            for (String k : new String[]{"pd_name", "qr_code", "mc_iot_mac"}) o.add(k, mv.get(k));
            o.addProperty("mb_name", st.memberName(s(l, "mb_idx")));
            return o;
        }).collect(Collectors.toList()), "기록이 없습니다.");
    }

    // ---- alarms and reports ----

    /** Sensor kind: ct 1-3, pr 4-6, temp 7-9, pr_min 10-12, service 100 and 300-600; others (0, 200, none) only on the time line. */
    private static String kind(String sensor) {
        if (sensor == null) return "";
        int n = Integer.parseInt(sensor);
        if (n >= 1 && n <= 3) return "ct";
        if (n >= 4 && n <= 6) return "pr";
        if (n >= 7 && n <= 9) return "temp";
        if (n >= 10 && n <= 12) return "pr_min";
        if (n == 100 || (n >= 300 && n <= 600)) return "service";
        return "";
    }

    private JsonObject machineAlarms(JsonObject mc, String reportYn) {
        JsonObject o = pick(st.machineView(mc), "mc_idx", "mc_airline", "pd_name", "qr_code", "mc_iot_mac");
        List<JsonObject> all = st.where("alarms", "mc_idx", s(mc, "mc_idx"));
        List<JsonObject> open = all.stream().filter(a -> eq(a, "report_yn", reportYn)).sorted(newest("push_dt")).collect(Collectors.toList());
        for (String k : new String[]{"ct", "pr", "pr_min", "temp", "service"}) {
            List<JsonObject> ks = open.stream().filter(a -> kind(s(a, "sensor")).equals(k)).map(st::alarmView).collect(Collectors.toList());
            o.addProperty(k + "_cnt", String.valueOf(ks.size()));
            if (!ks.isEmpty()) o.add(k + "_alarms", list(ks));
        }
        o.addProperty("time_line_cnt", String.valueOf(open.size()));
        o.add("time_line_alarms", list(open.stream().map(st::alarmView).collect(Collectors.toList())));
        for (String k : new String[]{"ct", "pr", "temp"}) {
            List<JsonObject> reps = all.stream().filter(a -> kind(s(a, "sensor")).equals(k) && s(a, "ar_idx") != null)
                    .map(a -> s(a, "ar_idx")).distinct().map(i -> st.reportView(st.one("reports", "ar_idx", i))).collect(Collectors.toList());
            o.addProperty(k + "_report_cnt", String.valueOf(reps.size()));
            if (!reps.isEmpty()) o.add(k + "_reports", list(reps));
        }
        List<JsonObject> works = st.rows("work_orders").filter(w -> eq(w, "mc_idx", s(mc, "mc_idx")) && eq(w, "wo_status", "M"))
                .map(st::workReportView).collect(Collectors.toList());
        o.addProperty("service_report_cnt", String.valueOf(works.size()));
        if (!works.isEmpty()) o.add("service_reports", list(works));
        return o;
    }

    private JsonObject managementList(Req r) {
        String reportYn = r.get("report_yn") == null ? "N" : r.get("report_yn");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject cp : companies(r.get("pt_idx"))) {
            for (String line : lines(cp)) {
                List<JsonObject> ms = machinesOn(cp, line).stream().filter(m -> s(m, "mc_iot_mac") != null).collect(Collectors.toList());
                if (ms.isEmpty()) continue;
                JsonObject card = pick(cp, "cp_idx", "cp_name");
                card.addProperty("cp_airline_str", line);
                card.add("alarm_list", list(ms.stream().map(m -> machineAlarms(m, reportYn)).collect(Collectors.toList())));
                cards.add(card);
            }
        }
        return listOr(cards, "IoT가 등록된 기기가 없습니다.");
    }

    private static void release(JsonObject a, String delay, String mbIdx) {
        a.addProperty("read_yn", "Y");
        a.addProperty("read_time", Store.now());
        a.addProperty("delay_time", delay);
        a.addProperty("released_by", mbIdx);
    }

    private JsonObject alarmRemove2(Req r) {
        List<String> macs = split(r.get("mac_list"), ","), codes = split(r.get("msg_list"), ",");
        if (macs.size() != codes.size()) throw new Fail("알람 목록이 올바르지 않습니다.");
        String delay = String.valueOf(number(r, "delay_time", "해제 시간이 올바르지 않습니다."));
        int n = 0;
        for (int i = 0; i < macs.size(); i++) {
            String mac = macs.get(i), code = codes.get(i);
            for (JsonObject a : st.rows("alarms").filter(a -> eq(a, "mc_iot_mac", mac) && eq(a, "sensor", code) && s(a, "delay_time") == null
                    && inPartner(a, r.get("pt_idx"))).collect(Collectors.toList())) {
                release(a, delay, r.get("mb_idx"));
                n++;
            }
        }
        if (n == 0) throw new Fail("해제할 알람이 없습니다.");
        return ok("알람을 해제했습니다.");
    }

    private JsonObject alarmRemoveList(Req r) {
        List<String> mcs = machinesOn(company(r.get("cp_idx")), r.get("mc_airline")).stream().map(m -> s(m, "mc_idx")).collect(Collectors.toList());
        return listOr(st.rows("alarms").filter(a -> mcs.contains(s(a, "mc_idx")) && eq(a, "read_yn", "Y") && s(a, "read_time") != null)
                .sorted(newest("push_dt")).map(st::alarmView).collect(Collectors.toList()), "해제 내역이 없습니다.");
    }

    private JsonObject restartAlarmRemove(Req r) {
        for (String idx : split(r.get("mcl_idx_list"), ",")) {
            JsonObject a = st.one("alarms", "mcl_idx", idx);
            if (a != null && inPartner(a, r.get("pt_idx"))) {
                a.addProperty("read_yn", "Y");
                a.addProperty("read_time", Store.now());
            }
        }
        return ok("알람을 확인했습니다.");
    }

    private JsonObject alarmAllRemove(Req r) {
        String delay = String.valueOf(number(r, "delay_time", "해제 시간이 올바르지 않습니다."));
        List<JsonObject> unread = st.rows("alarms").filter(a -> eq(a, "read_yn", "N") && inPartner(a, r.get("pt_idx"))).collect(Collectors.toList());
        if (unread.isEmpty()) throw new Fail("해제할 알람이 없습니다.");
        unread.forEach(a -> release(a, delay, null));
        return ok("알람을 모두 해제했습니다.");
    }

    private JsonObject alarmRemove(Req r) {
        JsonObject a = found(st.one("alarms", "mcl_idx", r.get("mcl_idx")), "알람 정보가 없습니다.");
        release(a, String.valueOf(number(r, "delay_time", "해제 시간이 올바르지 않습니다.")), null);
        return ok("알람을 해제했습니다.");
    }

    private JsonObject carePushStop(Req r) {
        JsonObject row = new JsonObject();
        row.addProperty("mac", need(r, "mac"));
        row.addProperty("sensor", r.opt("msg"));
        row.addProperty("mcl_idx", r.get("mcl_idx"));
        int delay = number(r, "delay_time", "해제 시간이 올바르지 않습니다.");
        row.addProperty("until", LocalDateTime.now(Store.ZONE).plusSeconds(delay).format(Store.DT));
        st.table("care_stops").add(row);
        return ok("알람 푸시를 중지했습니다.");
    }

    private JsonObject alarmList(Req r) {
        return listOr(st.rows("alarms")
                .filter(a -> inPartner(a, r.get("pt_idx")) && (r.get("report_yn") == null || eq(a, "report_yn", r.get("report_yn"))))
                .sorted(newest("push_dt")).map(st::alarmView).collect(Collectors.toList()), "등록된 알람이 없습니다.");
    }

    private JsonObject dlgAlarmList(Req r) {
        String key = r.get("ar_idx") != null ? "ar_idx" : "wo_idx";
        String mac = r.opt("mc_iot_mac");
        return listOr(st.where("alarms", key, r.opt(key)).stream().filter(a -> mac.isEmpty() || eq(a, "mc_iot_mac", mac))
                .sorted(newest("push_dt")).map(st::alarmView).collect(Collectors.toList()), "연결된 알람이 없습니다.");
    }

    private JsonObject newReport(Req r, String cpIdx, String line) {
        if (r.opt("ar_content").trim().isEmpty() && r.opt("ar_content_quick").isEmpty()) throw new Fail("작업 내용을 입력해주세요.");
        JsonObject ar = new JsonObject();
        ar.addProperty("ar_idx", st.nextIdx("reports", "ar_idx"));
        ar.addProperty("ag_idx", r.opt("ag_idx"));
        ar.addProperty("pt_idx", r.opt("pt_idx"));
        ar.addProperty("cp_idx", cpIdx);
        ar.addProperty("mc_airline", line);
        for (String k : new String[]{"ar_worker", "ar_content", "ar_content_quick"}) ar.addProperty(k, r.opt(k));   // unset texts answer ""
        copy(r, ar, "mem_id");
        ar.addProperty("ar_work_date", r.get("ar_work_date") != null ? r.get("ar_work_date")
                : LocalDate.now(Store.ZONE).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        ar.addProperty("ar_ins_dt", Store.now());
        ar.add("photos", names(r.files));
        st.table("reports").add(ar);
        return ar;
    }

    private static void link(List<JsonObject> alarms, JsonObject ar) {
        alarms.forEach(a -> {
            a.addProperty("report_yn", "Y");
            a.addProperty("ar_idx", s(ar, "ar_idx"));
        });
    }

    private JsonObject reportWrite(Req r) {
        List<JsonObject> alarms = split(r.get("mcl_idx"), ",").stream().map(i -> st.one("alarms", "mcl_idx", i))
                .filter(a -> a != null).collect(Collectors.toList());
        if (alarms.isEmpty()) throw new Fail("알람을 선택해주세요.");
        JsonObject mc = st.machine(s(alarms.get(0), "mc_idx"));
        link(alarms, newReport(r, s(mc, "cp_idx"), s(mc, "mc_airline")));
        return ok("작업일지를 등록했습니다.");
    }

    private JsonObject reportWrite2(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        String line = need(r, "mc_airline");
        List<String> mcs = machinesOn(cp, line).stream().map(m -> s(m, "mc_idx")).collect(Collectors.toList());
        JsonObject ar = newReport(r, s(cp, "cp_idx"), line);
        link(st.rows("alarms").filter(a -> mcs.contains(s(a, "mc_idx")) && eq(a, "report_yn", "N") && eq(a, "read_yn", "Y"))
                .collect(Collectors.toList()), ar);
        return ok("작업일지를 등록했습니다.");
    }

    private JsonObject reportModify(Req r) {
        JsonObject ar = found(st.one("reports", "ar_idx", r.get("ar_idx")), "작업일지 정보가 없습니다.");
        copy(r, ar, "ar_worker", "ar_content", "ar_content_quick", "ar_work_date", "ar_modify_id");
        r.files.forEach(ar.getAsJsonArray("photos")::add);
        return ok("작업일지를 수정했습니다.");
    }

    private JsonObject reportComplete(Req r) {
        JsonObject ar = found(st.one("reports", "ar_idx", r.get("ar_idx")), "작업일지 정보가 없습니다.");
        ar.addProperty("ar_authorizer", need(r, "mem_id"));
        st.where("alarms", "ar_idx", s(ar, "ar_idx")).forEach(a -> a.addProperty("report_yn", "Y"));
        return ok("작업일지를 완료했습니다.");
    }

    private JsonObject alarmImage(Req r) {
        JsonObject ar = found(st.one("reports", "ar_idx", r.get("ar_idx")), "작업일지 정보가 없습니다.");
        List<JsonObject> rows = new ArrayList<>();
        files(ar, "photos").forEach(e -> rows.add(e.getAsJsonObject()));
        return listOr(rows, "등록된 사진이 없습니다.");
    }

    private static JsonObject alarmReportView(JsonObject ar) {
        JsonObject o = pick(ar, "ar_idx", "ar_worker", "ar_content", "ar_content_quick", "ar_work_date", "ar_ins_dt", "ar_authorizer");
        o.add("file_data", files(ar, "photos"));
        return o;
    }

    private JsonObject alarmInform(Req r) {
        return ok("조회되었습니다.", alarmReportView(found(st.one("reports", "ar_idx", r.get("ar_idx")), "작업일지 정보가 없습니다.")));
    }

    private JsonObject alarmReport(Req r) {
        if (r.get("mcl_idx") != null) {
            JsonObject ar = st.one("reports", "ar_idx", s(st.one("alarms", "mcl_idx", r.get("mcl_idx")), "ar_idx"));
            return ar == null ? noObj("작성된 작업일지가 없습니다.") : ok("조회되었습니다.", alarmReportView(ar));
        }
        JsonObject ar = found(st.one("reports", "ar_idx", r.get("ar_idx")), "작성된 작업일지가 없습니다.");
        return ok("조회되었습니다.", list(List.of(alarmReportView(ar))));
    }

    /** A report row with the time it sorts by and the day its work was done ("yyyy-MM-dd…"). */
    private static final class ReportRow {
        final JsonObject view;
        final String sort, day;

        ReportRow(JsonObject view, String sort, String day) {
            this.view = view;
            this.sort = String.valueOf(sort);
            this.day = String.valueOf(day);
        }
    }

    /** The partner's alarm reports and finished work orders as ReportData rows, filtered as asked, newest first. */
    private List<JsonObject> reportRows(Req r) {
        String pt = r.get("pt_idx");
        List<ReportRow> rows = new ArrayList<>();
        st.where("reports", "pt_idx", pt).forEach(ar -> rows.add(new ReportRow(st.reportView(ar), s(ar, "ar_ins_dt"),
                s(ar, "ar_work_date").replace('.', '-'))));
        st.rows("work_orders").filter(w -> eq(w, "pt_idx", pt) && eq(w, "wo_status", "M")).forEach(wo -> {
            String end = s(Store.firstWorker(wo), "wr_enddt");
            rows.add(new ReportRow(st.workReportView(wo), end, end));
        });
        JsonObject pdName = new JsonObject();
        pdName.addProperty("pd_name", r.opt("pd_name"));
        String month = r.opt("year").isEmpty() ? "" : r.get("year") + "-" + String.format("%02d", Integer.parseInt(r.opt("month")));
        return rows.stream().filter(x -> (r.opt("cp_idx").isEmpty() || eq(x.view, "cp_idx", r.get("cp_idx")))
                        && (r.opt("mc_airline").isEmpty() || split(s(x.view, "mc_airline"), ",").contains(r.get("mc_airline")))
                        && (r.opt("pd_name").isEmpty() || x.view.getAsJsonArray("pd_name_arr").contains(pdName))
                        && x.day.startsWith(month))
                .sorted(Comparator.comparing((ReportRow x) -> x.sort).reversed())
                .map(x -> x.view).collect(Collectors.toList());
    }

    private JsonObject reportAndServiceList(Req r) {
        return listOr(page(reportRows(r), r.get("off_set"), r.get("limit")), "등록된 작업일지가 없습니다.");
    }

    /** Rows grouped by branch and line (CompanyData with report_list), the groups paged. */
    private JsonObject reportAndServiceList2(Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject v : reportRows(r)) {
            JsonObject g = groups.computeIfAbsent(s(v, "cp_idx") + "\n" + s(v, "mc_airline"), k -> {
                JsonObject o = st.companyView(company(s(v, "cp_idx")));
                o.addProperty("cp_airline", s(v, "mc_airline"));
                o.remove("cp_airline_arr");
                o.add("report_list", new JsonArray());
                return o;
            });
            g.getAsJsonArray("report_list").add(v);
        }
        return listOr(page(new ArrayList<>(groups.values()), r.get("off_set"), r.get("limit")), "등록된 작업일지가 없습니다.");
    }

    // ---- service ----

    private static final Pattern START = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s+(\\d{1,2}):(\\d{2}).*");

    private JsonObject serviceRegistration(Req r) {
        JsonObject cp = company(r.get("cp_idx"));
        if (r.opt("wo_memo").trim().isEmpty()) throw new Fail("증상을 선택해주세요.");
        JsonObject eng = st.one("members", "mb_id", r.opt("wr_worker_id"));
        if (eng == null || !eq(eng, "mb_type", "ENGINEER")) throw new Fail("담당 엔지니어를 선택해주세요.");
        Matcher m = START.matcher(r.opt("wr_startdt"));
        String start = m.matches() ? String.format("%s-%02d-%02d %02d:%s:00", m.group(1), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), m.group(5)) : r.opt("wr_startdt");
        JsonObject wo = new JsonObject();
        wo.addProperty("wo_idx", st.nextIdx("work_orders", "wo_idx"));
        wo.addProperty("ag_idx", s(cp, "ag_idx"));
        wo.addProperty("pt_idx", s(cp, "pt_idx"));
        wo.addProperty("cp_idx", s(cp, "cp_idx"));
        wo.add("mc_idx", JsonNull.INSTANCE);
        wo.addProperty("cp_airline", r.get("cp_airline") == null ? "기본값" : r.get("cp_airline"));
        wo.addProperty("wo_type", "APP");
        wo.addProperty("wo_status", "C");
        copy(r, wo, "wo_memo", "wo_memo_orders", "wo_man", "wo_tel", "mb_id");
        wo.addProperty("wo_calldt", Store.now());
        wo.addProperty("wo_worker_name", s(eng, "mb_name"));
        wo.add("wo_sucdt_str", JsonNull.INSTANCE);
        wo.addProperty("ins_dt", Store.now());
        wo.add("photos_before", names(r.files));
        JsonObject wr = new JsonObject();
        wr.addProperty("wr_worker_id", s(eng, "mb_id"));
        wr.addProperty("wr_worker_name", s(eng, "mb_name"));
        wr.addProperty("wr_worker_name2", "0");
        wr.addProperty("wr_status", "R");
        wr.addProperty("wr_startdt", start);
        wr.add("photos_after", new JsonArray());
        JsonArray workers = new JsonArray();
        workers.add(wr);
        wo.add("workers", workers);
        wo.add("invoices", new JsonArray());
        st.table("work_orders").add(wo);
        return ok("서비스 접수가 완료되었습니다.");
    }

    private static String part(String dt, int from, int to) {
        return dt == null || dt.length() < to ? null : dt.substring(from, to);
    }

    private JsonObject getService(Req r) {
        JsonObject wo = found(st.one("work_orders", "wo_idx", r.get("wo_idx")), "서비스 정보 가져오기를 실패했습니다");
        JsonObject o = pick(wo, "wo_memo", "wo_status", "wo_worker_name");
        o.addProperty("cp_name", s(st.one("companies", "cp_idx", s(wo, "cp_idx")), "cp_name"));
        o.addProperty("wo_calldt_day", part(s(wo, "wo_calldt"), 0, 10));
        o.addProperty("wo_calldt_time", part(s(wo, "wo_calldt"), 11, 16));
        JsonArray workers = new JsonArray(), after = new JsonArray();
        for (JsonElement e : wo.getAsJsonArray("workers")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject v = pick(w, "wr_worker_name", "wr_worker_name2", "wr_status", "wr_memo_report", "wr_memo_report_sub");
            v.addProperty("wr_enddt_day", part(s(w, "wr_enddt"), 0, 10));
            v.addProperty("wr_enddt_time", part(s(w, "wr_enddt"), 11, 16));
            workers.add(v);
            JsonObject a = new JsonObject();
            a.add("items", files(w, "photos_after"));
            after.add(a);
        }
        o.add("worker_data", workers);
        o.add("file_data_before", files(wo, "photos_before"));
        o.add("file_data_after", after);
        o.add("invoice_list", wo.get("invoices").deepCopy());
        return ok("조회되었습니다.", o);
    }

    private JsonObject workList(Req r) {
        String type = r.opt("type");
        List<JsonObject> rows = st.rows("work_orders").filter(w -> eq(w, "pt_idx", r.get("pt_idx")) && (type.isEmpty() || eq(w, "wo_status", type)))
                .sorted(newest("ins_dt").thenComparing(Comparator.comparing((JsonObject w) -> Integer.parseInt(s(w, "wo_idx"))).reversed()))
                .map(w -> {
                    JsonObject o = pick(w, "wo_idx", "wo_status", "wo_worker_name", "wo_sucdt_str", "wo_type", "ins_dt", "wo_memo", "wo_memo_orders");
                    o.addProperty("cp_name", s(st.one("companies", "cp_idx", s(w, "cp_idx")), "cp_name"));
                    JsonObject wr = Store.firstWorker(w);
                    o.addProperty("wr_status", wr == null ? "R" : s(wr, "wr_status"));
                    o.addProperty("invoice_cnt", String.valueOf(w.getAsJsonArray("invoices").size()));
                    return o;
                }).collect(Collectors.toList());
        return listOr(page(rows, r.get("off_set"), r.get("limit")), "등록된 서비스가 없습니다.");
    }

    private JsonObject engineerView(Req r) {
        return listOr(st.rows("members").filter(m -> eq(m, "mb_type", "ENGINEER") && eq(m, "ag_idx", r.get("ag_idx")) && !eq(m, "active", "N"))
                .map(m -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("engineer_id", s(m, "mb_id"));
                    o.addProperty("mb_name", s(m, "mb_name"));
                    return o;
                }).collect(Collectors.toList()), "등록된 엔지니어가 없습니다.");
    }

    // ---- schedules ----

    private List<JsonObject> schedules(String mcIdx) {
        return st.where("relay_schedules", "mc_idx", mcIdx).stream()
                .sorted(Comparator.comparing((JsonObject x) -> s(x, "rs_start_day")).thenComparing(x -> s(x, "rs_start_time")))
                .map(x -> pick(x, "rs_idx", "rs_start_day", "rs_start_time", "rs_end_day", "rs_end_time", "rs_memo"))
                .collect(Collectors.toList());
    }

    private JsonObject relaySchedule(Req r) {
        return listOr(schedules(s(machineOf(r), "mc_idx")), "등록된 스케쥴이 없습니다");
    }

    private JsonObject relayScheduleSave(Req r) {
        JsonObject mc = machineOf(r);
        String mcIdx = s(mc, "mc_idx");
        List<String> dels = new ArrayList<>(split(r.get("del_list"), ","));
        if (r.get("del_idx") != null) dels.add(r.get("del_idx").trim());
        List<JsonObject> kept = st.where("relay_schedules", "mc_idx", mcIdx).stream().filter(x -> !dels.contains(s(x, "rs_idx")))
                .collect(Collectors.toList());
        List<JsonObject> added = new ArrayList<>();
        if (!r.opt("schedule_data").equals("Z")) {
            List<String> sd = split(r.get("start_day_list"), ","), stt = split(r.get("start_time_list"), ","),
                    ed = split(r.get("end_day_list"), ","), et = split(r.get("end_time_list"), ",");
            if (sd.isEmpty() || sd.size() != stt.size() || sd.size() != ed.size() || sd.size() != et.size())
                throw new Fail("스케쥴 정보가 올바르지 않습니다.");
            for (int i = 0; i < sd.size(); i++) {
                if (!sd.get(i).matches("[0-6]") || !ed.get(i).matches("[0-6]")
                        || !stt.get(i).matches("\\d\\d:\\d\\d.*") || !et.get(i).matches("\\d\\d:\\d\\d.*"))
                    throw new Fail("스케쥴 정보가 올바르지 않습니다.");
                JsonObject x = new JsonObject();
                x.addProperty("mc_idx", mcIdx);
                x.addProperty("rs_start_day", sd.get(i));
                x.addProperty("rs_start_time", stt.get(i));
                x.addProperty("rs_end_day", ed.get(i));
                x.addProperty("rs_end_time", et.get(i));
                added.add(x);
            }
        }
        for (String day : new String[]{"0", "1", "2", "3", "4", "5", "6"}) {
            long n = kept.stream().filter(x -> eq(x, "rs_start_day", day)).count() + added.stream().filter(x -> eq(x, "rs_start_day", day)).count();
            if (n > 5) throw new Fail("하루에 최대 5개까지 등록할 수 있습니다.");
        }
        st.where("relay_schedules", "mc_idx", mcIdx).stream().filter(x -> dels.contains(s(x, "rs_idx"))).forEach(st.table("relay_schedules")::remove);
        for (JsonObject x : added) {
            x.addProperty("rs_idx", st.nextIdx("relay_schedules", "rs_idx"));
            st.table("relay_schedules").add(x);
        }
        if (r.get("schedule_list") != null) mc.addProperty("schedule_list", r.get("schedule_list"));
        return ok("스케쥴을 저장했습니다.", list(schedules(mcIdx)));
    }

    private JsonObject relayScheduleOnoff(Req r) {
        JsonObject mc = machineOf(r);
        String yn = r.opt("mc_schedule_yn");
        if (!yn.equals("Y") && !yn.equals("N")) throw new Fail("스케쥴 구분이 올바르지 않습니다.");
        mc.addProperty("mc_schedule_yn", yn);
        log(mc, "mc_schedule_yn", yn, s(st.one("members", "mb_id", r.get("mb_id")), "mb_idx"));
        return ok(yn.equals("Y") ? "스케쥴 운전을 켰습니다." : "스케쥴 운전을 껐습니다.");
    }

    // ---- readings ----

    private static final Pattern NS = Pattern.compile("\\s*(\\d+)\\s*(?:([+-])\\s*(\\d+)\\s*([smhd]))?\\s*");

    /** "<ns>", "<ns> - 30m" or "<ns> + 1m" to epoch ms. */
    private static long ms(String expr) {
        Matcher m = NS.matcher(expr == null ? "" : expr);
        if (!m.matches()) throw new Fail("조회 기간이 올바르지 않습니다.");
        long t = Long.parseLong(m.group(1)) / 1_000_000L;
        if (m.group(2) != null) {
            long unit = Map.of("s", 1_000L, "m", 60_000L, "h", 3_600_000L, "d", DAY).get(m.group(4));
            t += (m.group(2).equals("+") ? 1 : -1) * Long.parseLong(m.group(3)) * unit;
        }
        return t;
    }

    private JsonObject liveRow(String mac, Reading last) {
        JsonObject mc = st.machineByMac(mac);
        JsonObject o = Store.readingRow(last);
        boolean on = mc == null || eq(mc, "del_flag", "MM");
        boolean running = on && last.running;
        o.addProperty("MAC", mac);
        o.addProperty("running", running ? "1" : "0");
        o.addProperty("remote1", mc != null && on ? "1" : "0");
        o.addProperty("eco_stop", on && !last.running ? "1" : "0");
        o.addProperty("inverter_error", "0");
        o.addProperty("power_error", "0");
        if (!running) for (String k : new String[]{"current1", "current2", "current3", "power_consumption"}) o.addProperty(k, "0");
        boolean yeon = eq(mc, "mc_yeon_yn", "Y");
        int cross = yeon ? Integer.parseInt(s(mc, "mc_yeon_cross_time")) : 0;
        ZonedDateTime z = Instant.ofEpochMilli(last.t).atZone(Store.ZONE);
        o.addProperty("cross_time_t", String.valueOf(running && cross > 0 ? (z.getHour() * 60 + z.getMinute()) % cross : 0));
        if (yeon) o.addProperty("mqtt_yeon_type", s(mc, "mc_yeon_type"));
        return o;
    }

    private JsonObject monitoring(Req r) {
        String echo = r.get("i") == null ? null : r.get("k") == null ? r.get("i") : "i" + r.get("i") + "k" + r.get("k");
        String mac = r.opt("mac");
        List<Reading> all = st.readings.getOrDefault(mac, List.of());
        if (r.get("period") == null) {
            long now = System.currentTimeMillis();
            Reading last = all.stream().filter(x -> x.t <= now).reduce((a, b) -> b).orElse(null);
            if (last == null) return reply(false, echo != null ? echo : "측정 데이터가 없습니다.", new JsonArray());
            return reply(true, echo != null ? echo : "조회되었습니다.", list(List.of(liveRow(mac, last))));
        }
        long from = ms(r.get("period")), to = ms(r.get("group_period"));
        if (from > to) {
            long t = from;
            from = to;
            to = t;
        }
        List<JsonObject> rows = new ArrayList<>();
        if ("month".equals(r.get("type"))) {
            for (long b = from; b <= to; b += DAY) {
                List<Reading> day = st.readings(mac, b, b + DAY - 1);
                if (day.isEmpty()) continue;
                boolean ran = day.stream().anyMatch(x -> x.running);
                JsonObject o = new JsonObject();
                o.addProperty("time", Store.UTC.format(Instant.ofEpochMilli(b)));
                for (int i = 0; i < Store.VALS.length; i++) o.addProperty(Store.VALS[i], num(Store.meanMax(day, i, ran)[0]));
                rows.add(o);
            }
        } else {
            st.readings(mac, from, to).forEach(x -> rows.add(Store.readingRow(x)));
        }
        if (rows.isEmpty()) return reply(false, echo != null ? echo : "해당 기간의 데이터가 없습니다.", new JsonArray());
        return reply(true, echo != null ? echo : "조회되었습니다.", list(rows));
    }

    /** Per bucket: power (Wh and running minutes) plus mean and max of current1, temp_ntc and pressure1 while running. */
    private JsonObject bucket(long start, List<Reading> rs) {
        JsonObject o = new JsonObject();
        o.addProperty("time", Store.UTC.format(Instant.ofEpochMilli(start)));
        double wh = rs.stream().mapToDouble(x -> x.v[Store.POWER] * st.stepMin / 60.0).sum();
        long runMin = rs.stream().filter(x -> x.running).count() * st.stepMin;
        o.addProperty("powerdata", num(Math.round(wh)));
        o.addProperty("power_data_cnt", String.valueOf(runMin));
        String[][] keys = {{"current1", "0"}, {"temp_ntc", "6"}, {"pressure1", "3"}};
        for (String[] k : keys) {
            double[] mm = Store.meanMax(rs, Integer.parseInt(k[1]), true);
            o.addProperty(k[0], num(mm[0]));
            o.addProperty(k[0] + "_max", num(mm[1]));
        }
        return o;
    }

    private JsonObject monitoring3(Req r) {
        String mac = r.opt("mac");
        long from = ms(r.get("period")), to = ms(r.get("group_period"));
        long size = "1h".equals(r.get("group")) ? 3_600_000L : DAY;
        if (st.readings(mac, from, to).isEmpty()) return no("데이터가 없습니다.");
        List<JsonObject> rows = new ArrayList<>();
        for (long b = from; b <= to; b += size) rows.add(bucket(b, st.readings(mac, b, Math.min(b + size - 1, to))));
        String echo = r.get("k") == null ? r.opt("i") : "i" + r.opt("i") + "k" + r.get("k");
        return ok(echo, list(rows));
    }

    /** One row per day from..to: mean power while running in kW, 5-second sample counts (720 an hour), and sensor means and maxima. */
    private List<JsonObject> dailyPower(String mac, long from, long to) {
        List<JsonObject> rows = new ArrayList<>();
        for (long b = from; b <= to; b += DAY) {
            List<Reading> day = st.readings(mac, b, Math.min(b + DAY - 1, to));
            JsonObject o = bucket(b, day);
            long samples = day.stream().filter(x -> x.running).count() * st.stepMin * 12;
            double meanKW = Store.meanMax(day, Store.POWER, true)[0] / 1000;
            o.addProperty("real_power_consumption", num(meanKW));
            o.addProperty("real_power_count", String.valueOf(samples));
            o.addProperty("sensor_cnt", String.valueOf(samples));
            o.addProperty("power_consumption_sum", String.valueOf(Math.round(meanKW * samples)));
            o.addProperty("power_count", String.valueOf(samples));
            rows.add(o);
        }
        return rows;
    }

    private JsonObject airLeak(Req r) {
        JsonObject mc = machineOf(r);
        LocalDate start = r.opt("start_date").isEmpty() ? LocalDate.now(Store.ZONE) : LocalDate.parse(r.get("start_date"));
        LocalDate end = r.opt("end_date").isEmpty() ? start : LocalDate.parse(r.get("end_date"));
        long from = start.atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        long to = end.plusDays(1).atStartOfDay(Store.ZONE).toInstant().toEpochMilli() - 1;
        List<double[]> tests = st.airLeak.getOrDefault(String.valueOf(s(mc, "mc_iot_mac")), List.of()).stream()
                .filter(x -> x[0] >= from && x[0] <= to).collect(Collectors.toList());
        List<JsonObject> rows = new ArrayList<>();
        if ("day".equals(r.get("type"))) {
            tests.forEach(x -> rows.add(leakRow(mc, (long) x[0], x[1])));
        } else {
            for (long b = from; b <= to; b += DAY) {
                long d = b;
                tests.stream().filter(x -> x[0] >= d && x[0] < d + DAY).mapToDouble(x -> x[1]).average()
                        .ifPresent(avg -> rows.add(leakRow(mc, d, avg)));
            }
        }
        return listOr(rows, "해당시간에 저장된 데이터가 없습니다");
    }

    private static JsonObject leakRow(JsonObject mc, long t, double value) {
        JsonObject o = pick(mc, "mc_idx", "mc_air_leak_std", "mc_air_leak_range");
        o.addProperty("time", Store.UTC.format(Instant.ofEpochMilli(t)));
        o.addProperty("mc_air_leak_value", num(value));
        return o;
    }

    private JsonObject powerConsumptionData(Req r) {
        long from = ms(r.get("start_date")), to = ms(r.get("end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (String idx : split(r.get("mc_idx_list"), ",")) {
            JsonObject mc = st.machine(idx);
            if (mc == null || s(mc, "mc_iot_mac") == null) continue;
            JsonObject o = st.machineView(mc);
            o.add("power_consumption_data", list(dailyPower(s(mc, "mc_iot_mac"), from, to)));
            rows.add(o);
        }
        return listOr(rows, "선택한 기계의 데이터가 없습니다.");
    }

    private JsonObject reportPublish(Req r) {
        JsonObject mb = found(st.one("members", "mb_idx", r.get("mb_idx")), "회원 정보가 없습니다.");
        long from = ms(r.get("start_date")), to = ms(r.get("end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mc : iotMachines(s(mb, "pt_idx"))) {
            if (!eq(mc, "rp_yn", "Y") || !eq(mc, "rp_period", r.get("type"))) continue;
            JsonObject o = st.machineView(mc);
            o.add("power_consumption_data", list(dailyPower(s(mc, "mc_iot_mac"), from, to)));
            rows.add(o);
        }
        return listOr(rows, "발행할 보고서가 없습니다.");
    }

    private JsonObject saveReportPublishSetting(Req r) {
        List<String> mcs = split(r.get("mc_idx_list"), ","), yns = split(r.get("rp_yn_list"), ","), periods = split(r.get("rp_period_list"), ",");
        if (mcs.isEmpty() || mcs.size() != yns.size() || mcs.size() != periods.size())
            throw new Fail("보고서 설정 정보가 올바르지 않습니다.");
        for (int i = 0; i < mcs.size(); i++) {
            JsonObject mc = found(st.machine(mcs.get(i)), "기계 정보가 없습니다.");
            mc.addProperty("rp_yn", yns.get(i));
            mc.addProperty("rp_period", periods.get(i));
            mc.addProperty("rp_charge", r.get("rp_charge") == null ? "110" : r.get("rp_charge"));
        }
        JsonObject mb = found(st.one("members", "mb_idx", r.get("mb_idx")), "회원 정보가 없습니다.");
        List<JsonObject> mine = st.where("machines", "pt_idx", s(mb, "pt_idx"));
        JsonObject o = new JsonObject();
        o.addProperty("week_cnt", String.valueOf(mine.stream().filter(m -> eq(m, "rp_yn", "Y") && eq(m, "rp_period", "week")).count()));
        o.addProperty("month_cnt", String.valueOf(mine.stream().filter(m -> eq(m, "rp_yn", "Y") && eq(m, "rp_period", "month")).count()));
        return ok("보고서 발행 설정을 저장했습니다.", list(List.of(o)));
    }
}
