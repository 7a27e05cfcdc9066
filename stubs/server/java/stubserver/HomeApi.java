// Server stand-in for the company's web API (stubs/server): the GPS punch, leave applications, C-OFF requests, projects and new tasks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Predicate;

final class HomeApi {
    private static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.US),
            STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-home.json");
        // The map screen's punch: "1" as a plain body when stored.
        r.api("punch_od", q -> {
            JsonObject e = Store.find("employees", "biometric_id", q.get("punchid"));
            if (e == null || q.get("date1").isEmpty() || q.get("time1").isEmpty() || q.get("curaddress").isEmpty()) return Reply.text("0");
            Store.insert("od_punches", Reply.object("punchingcode", q.get("punchid"), "date_time", q.get("date1") + " " + q.get("time1"),
                    "current_location", q.get("curaddress"), "lat", q.get("lat"), "lng", q.get("lng"), "distance", distance(e, q), "details_update", 0));
            return Reply.text("1");
        });
        leave(r);
        cOff(r);
        tasks(r);
    }

    private static void leave(Routes r) {
        r.api("getleaveregisteremp", q -> {
            if (emp(q.get("emp_id")) == null) return Reply.obj("status", 0, "message", "Employee not found");
            JsonArray all = new JsonArray();
            for (JsonObject t : Store.table("leave_types")) {
                JsonObject row = t.deepCopy(), c = carry(q.get("emp_id"), Store.str(t, "leave_id"));
                row.addProperty("emp_id", q.get("emp_id"));
                row.addProperty("forward_leave", c == null ? "0" : Store.str(c, "forward_leave"));
                row.addProperty("carry_leave", c == null ? "0" : Store.str(c, "carry_leave"));
                row.addProperty("approved_leave", num(days(q.get("emp_id"), l -> type(l, t) && Store.str(l, "approved").equals("1"))));
                all.add(row);
            }
            return Reply.obj("GET_ALL_LEAVE", all);
        });
        // Status 0: no live (pending or approved) leave of the employee on these dates.
        r.api("checkleaveappliedondate", q -> Reply.obj("status", days(q.get("emp_id"), l -> live(l)
                && Store.str(l, "start_date").compareTo(q.get("end_date")) <= 0 && Store.str(l, "end_date").compareTo(q.get("start_date")) >= 0) > 0 ? 1 : 0));
        // date1 is a day (yyyy-MM-dd, its month counts) or a month number alone ("MM", this year or later).
        r.api("countleaveinamonth", q -> {
            String d = q.get("date1"), leave = q.get("leave_id"), year = String.valueOf(LocalDate.now().getYear());
            double n = days(q.get("emp_id"), l -> {
                String start = Store.str(l, "start_date");
                return live(l) && (leave.isEmpty() || Store.str(l, "employee_leave_types_id").equals(leave))
                        && (d.length() == 2 ? start.substring(5, 7).equals(d) && start.compareTo(year) >= 0 : d.length() >= 7 && start.startsWith(d.substring(0, 7)));
            });
            return Reply.obj("GET_COUNT_LEAVE", one(Reply.object("leave_count", num(n))));
        });
        for (String name : new String[] {"getempshiftid", "shift_id_for_combo"}) r.api(name, q -> {
            JsonObject s = Store.find("emp_shifts", "emp_id", q.get("emp_id"));
            return s == null ? Reply.obj("status", 0, "message", "No shift assigned") : Reply.obj("GET_EMP_SHIFT_ID_DATE", one(Reply.object("shift_id", s.get("shift_id"))));
        });
        r.api("getempshiftholidaydayoff", q -> {
            JsonObject e = emp(q.get("emp_id")), s = Store.find("shifts", "shift_id", q.get("shift_id"));
            if (e == null || s == null) return Reply.obj("status", 0, "message", "No shift assigned");
            LocalDate day = LocalDate.parse(q.get("date1"));
            return Reply.obj("GET_EMP_SHIFT_HOLIDAY-DAYOFF", one(Reply.object("holiday", holiday(e, day) ? "1" : "0", "dayoff", dayOff(s, day) ? "1" : "0")));
        });
        r.api("applyleave", q -> {
            JsonObject e = emp(q.get("emp_id")), t = Store.find("leave_types", "leave_id", q.get("employee_leave_types_id"));
            if (e == null || t == null) return Reply.obj("status", "0", "message", "Unknown employee or leave type");
            if (q.get("reason").trim().isEmpty()) return Reply.obj("status", "0", "message", "Enter a reason");
            if (q.get("start_date").isEmpty() || q.get("start_date").compareTo(q.get("end_date")) > 0) return Reply.obj("status", "0", "message", "The end date is before the start date");
            JsonObject c = carry(q.get("emp_id"), q.get("employee_leave_types_id"));
            double left = Double.parseDouble(Store.str(t, "leave_credit")) + (c == null ? 0 : Double.parseDouble(Store.str(c, "forward_leave")) + Double.parseDouble(Store.str(c, "carry_leave")))
                    - days(q.get("emp_id"), l -> type(l, t) && live(l));
            if (Double.parseDouble(q.get("leave_sum")) > left) return Reply.obj("status", "0", "message", "Only " + num(left) + " day(s) of " + Store.str(t, "name") + " left");
            Store.insert("leave_applications", Reply.object("employee_id", q.get("emp_id"), "user_id", e.get("user_id"), "employee_leave_types_id", q.get("employee_leave_types_id"),
                    "leave_name", t.get("name"), "leave_type", q.get("leave_type"), "start_date", q.get("start_date"), "end_date", q.get("end_date"),
                    "leave_sum", q.get("leave_sum"), "is_half_day", q.get("is_half_day"), "reason", q.get("reason"), "approved", 0, "approving_manager", e.get("reporting_manager")));
            return Reply.obj("status", "1", "message", "Leave Applied Successfully",
                    "reporting_manage_push_notify_id", Store.str(emp(Store.str(e, "reporting_manager")), "pushnotifyid"));
        });
    }

    private static void cOff(Routes r) {
        r.api("check_emp_apply_combo", q -> {
            boolean any = false;
            for (JsonElement d : daysOff(q.get("emp_id"))) any |= Store.str(d.getAsJsonObject(), "dates1").startsWith(q.get("year"));
            return any ? Reply.obj("status", "1", "message", "") : Reply.obj("status", "0", "message", "You have not worked on a day off or holiday in " + q.get("year"));
        });
        r.api("c_off_apply_date", q -> Reply.obj("C_OFF_DATES", daysOff(q.get("emp_id"))));
        r.api("request_for_c_off", q -> {
            JsonObject day = null;
            for (JsonElement d : daysOff(q.get("emp_id"))) if (Store.str(d.getAsJsonObject(), "dates1").equals(q.get("coff_date"))) day = d.getAsJsonObject();
            if (day == null || Store.str(day, "day_count").equals("0")) return Reply.obj("status", "0", "message", "No C-OFF on " + q.get("coff_date"));
            if (Store.str(day, "status").equals("1")) return Reply.obj("status", "0", "message", "C-OFF for " + q.get("coff_date") + " is already requested");
            Store.insert("c_off", Reply.object("emp_id", q.get("emp_id"), "user_id", q.get("user_id"), "dates1", q.get("coff_date"), "day_count", day.get("day_count"),
                    "working_hours", day.get("working_hours"), "status", 1, "approve_date", "", "tbl_id", q.get("tbl_id")));
            return Reply.obj("status", "1", "message", "C-OFF requested");
        });
        // Granted C-OFF (c_off status 2) and those applied for (3); on the list 2 may be applied for, 1 waits, 3 is approved.
        r.api("apply_c_off_list", q -> {
            JsonArray dates = new JsonArray();
            for (JsonObject c : Store.where("c_off", "emp_id", q.get("emp_id"))) {
                String status = Store.str(c, "status");
                if (status.compareTo("2") < 0) continue;
                JsonObject applied = Store.find("c_off_leaves", "tbl_id", Store.str(c, "id"));
                dates.add(Reply.object("id", c.get("id"), "working_hours", c.get("working_hours"), "c_off", c.get("day_count"), "approve_date", c.get("approve_date"),
                        "status", status.equals("2") ? "2" : Store.str(applied, "status").equals("1") ? "3" : "1"));
            }
            return Reply.obj("DATES", dates);
        });
    }

    private static void tasks(Routes r) {
        r.api("project_list", q -> {
            JsonArray data = new JsonArray();
            Store.table("projects").forEach(data::add);
            return Reply.obj("DATA", data);
        });
        // Answered as an array of one {message, succes}.
        r.api("create_project", q -> {
            JsonObject by = Store.find("employees", "user_id", q.get("ADMIN_ID"));
            String name = q.get("prj_name").trim(), problem = by == null ? "Unknown user" : name.isEmpty() ? "Enter a project name"
                    : Store.find("projects", "project_name", name) != null ? "Project " + name + " already exists" : null;
            if (problem == null) Store.insert("projects", Reply.object("project_name", name, "created_by", StartApi.name(by), "start_date", LocalDate.now().toString(), "end_date", ""));
            return Reply.json(one(Reply.object("message", problem == null ? "Project " + name + " created" : problem, "succes", problem == null ? 1 : 0)));
        });
        // deadline is "start - end", each as dd/MM/yyyy hh:mm a; the task is stored as the task lists read it.
        r.api("insert_add_task_data", q -> {
            JsonObject p = Store.find("projects", "id", q.get("projectss_id"));
            String[] span = q.get("deadline").split(" - ");
            if (p == null || emp(q.get("responsible_id")) == null || span.length != 2) return Reply.obj("status", "0", "message", "Project, assignee, start and end are required");
            LocalDateTime start = LocalDateTime.parse(span[0], PICKED), end = LocalDateTime.parse(span[1], PICKED);
            if (end.isBefore(start)) return Reply.obj("status", "0", "message", "The end is before the start");
            int next = 1;
            for (JsonObject t : Store.table("tasks")) next = Math.max(next, Integer.parseInt(Store.str(t, "task_id")) + 1);
            Store.insert("tasks", Reply.object("task_id", String.valueOf(next), "project_name", p.get("project_name"), "task_name", q.get("task_name"),
                    "task_des", q.get("task_des"), "priority", q.get("priority"), "deadline", end.format(STAMP), "startdate", start.toLocalDate().toString(),
                    "enddate", end.toLocalDate().toString(), "task_staus", "0", "task_cre_by", q.get("task_cre_by"), "responsible_id", q.get("responsible_id"),
                    "participant_ids", q.get("participant_ids"), "observer_ids", q.get("observer_ids")));
            return Reply.obj("status", "1", "message", "Task " + q.get("task_name") + " created");
        });
    }

    /**
     * The employee's punched days that fall on the shift's day off or on a holiday of the branch, as C_OFF_DATES rows:
     * a full day from full_day_hours worked, half from half_day_hours; status 1 once requested.
     */
    private static JsonArray daysOff(String empId) {
        JsonArray out = new JsonArray();
        JsonObject e = emp(empId), link = Store.find("emp_shifts", "emp_id", empId), s = Store.find("shifts", "shift_id", Store.str(link, "shift_id"));
        if (e == null || s == null) return out;
        TreeMap<String, List<String>> days = new TreeMap<>();
        for (JsonObject p : Store.where("punches", "punchid", Store.str(e, "biometric_id")))
            days.computeIfAbsent(Store.str(p, "date"), d -> new ArrayList<>()).add(Store.str(p, "time"));
        days.forEach((d, times) -> {
            LocalDate day = LocalDate.parse(d);
            if (!dayOff(s, day) && !holiday(e, day)) return;
            Collections.sort(times);
            Duration worked = Duration.between(LocalTime.parse(times.get(0)), LocalTime.parse(times.get(times.size() - 1)));
            double hours = worked.toMinutes() / 60.0;
            boolean asked = false;
            for (JsonObject c : Store.where("c_off", "emp_id", empId)) asked |= Store.str(c, "dates1").equals(d);
            out.add(Reply.object("tbl_id", d, "dates1", d, "start_time", times.get(0), "end_time", times.get(times.size() - 1),
                    "working_hours", String.format("%d:%02d", worked.toHours(), worked.toMinutesPart()), "status", asked ? 1 : 0,
                    "day_count", hours >= Double.parseDouble(Store.str(s, "full_day_hours")) ? "1" : hours >= Double.parseDouble(Store.str(s, "half_day_hours")) ? "0.5" : "0"));
        });
        return out;
    }

    private static boolean dayOff(JsonObject shift, LocalDate day) {
        return day.getDayOfWeek().name().equals(Store.str(shift, "dayoff"));
    }

    private static boolean holiday(JsonObject e, LocalDate day) {
        String branch = Store.str(Store.find("branches", "branch_id", Store.str(e, "branch_id")), "branch_name");
        for (JsonObject h : Store.where("holidays", "loc_name", branch))
            if (LocalDate.of(h.get("year").getAsInt(), h.get("month").getAsInt(), h.get("date").getAsInt()).equals(day)) return true;
        return false;
    }

    /** From the employee's branch office to the punch, e.g. "2.4 km"; "null" when either place is unknown. */
    private static String distance(JsonObject e, Req q) {
        JsonObject b = Store.find("branches", "branch_id", Store.str(e, "branch_id"));
        try {
            double la1 = Math.toRadians(Double.parseDouble(Store.str(b, "lat"))), la2 = Math.toRadians(Double.parseDouble(q.get("lat")));
            double dLo = Math.toRadians(Double.parseDouble(q.get("lng")) - Double.parseDouble(Store.str(b, "lng")));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return String.format(Locale.US, "%.1f km", 12742 * Math.asin(Math.sqrt(a)));
        } catch (NumberFormatException ex) {
            return "null";
        }
    }

    /** The days of the employee's leave applications that pass keep. */
    private static double days(String empId, Predicate<JsonObject> keep) {
        double n = 0;
        for (JsonObject l : Store.where("leave_applications", "employee_id", empId)) if (keep.test(l)) n += Double.parseDouble(Store.str(l, "leave_sum"));
        return n;
    }

    /** Pending or approved (not disapproved). */
    private static boolean live(JsonObject leave) {
        return !Store.str(leave, "approved").equals("2");
    }

    private static boolean type(JsonObject leave, JsonObject type) {
        return Store.str(leave, "employee_leave_types_id").equals(Store.str(type, "leave_id"));
    }

    private static JsonObject carry(String empId, String leaveId) {
        for (JsonObject c : Store.where("leave_carry", "emp_id", empId)) if (Store.str(c, "leave_id").equals(leaveId)) return c;
        return null;
    }

    /** A day count as the screens parse it: "2", "1.5". */
    private static String num(double n) {
        return n == Math.rint(n) ? String.valueOf((long) n) : String.valueOf(n);
    }

    private static JsonArray one(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static JsonObject emp(String empId) {
        return Store.find("employees", "emp_id", empId);
    }
}
