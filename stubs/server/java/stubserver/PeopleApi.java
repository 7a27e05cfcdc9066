// Server stand-in for the company's web API (stubs/server): people, tasks, reports, passwords, salary slips, visitors, messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

final class PeopleApi {

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-people.json");
        r.api("getallempdetails", q -> Reply.obj("All_EMP_Details", rows(Store.table("employees"), e -> true)));
        r.api("fetch_emp_department", q -> Reply.obj("data", array(Store.table("departments"))));
        r.api("fetch_emp_diractory", q -> Reply.obj("data", array(Store.where("departments", "id", q.get("dept_id")), "department", "name")));
        r.api("mobvisible", q -> {
            Store.update("employees", "emp_id", q.get("emp_id"), Reply.object("mob_visible", q.get("status")));
            return Reply.obj("status", 1, "message", "Updated");
        });
        r.api("uploadempphoto", q -> {
            JsonObject e = Store.update("employees", "employee_number", q.get("empnumber"), Reply.object("photo_file_name", q.get("filename")));
            return Reply.obj("status", e == null ? 0 : 1, "message", e == null ? "Employee not found" : "Photo updated");
        });
        r.api("image_file_upload.php", q -> Reply.obj("message", "Image uploaded", "filename", q.get("example1")));
        r.api("getallteammember", q -> Reply.obj("All_TEAMEMP_Details", rows(team(q), e -> true)));
        r.api("reporting_manager", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : team(q)) {
                for (JsonObject d : Store.where("daily_reports", "user_id", Store.str(e, "user_id"))) {
                    if (Store.str(d, "date").equals(q.get("date1"))) data.add(Reply.object("emp_name", StartApi.name(e),
                            "employee_number", e.get("employee_number"), "report", d.get("report"), "user_id", e.get("user_id")));
                }
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No report on " + q.get("date1")) : Reply.obj("status", 1, "data", data);
        });
        r.api("task_display_reporting", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : team(q)) {
                JsonObject task = null;
                List<JsonObject> punches = AttendanceApi.punchesOn(e, q.get("date1"));
                for (JsonObject t : Store.where("tasks", "responsible_id", Store.str(e, "emp_id"))) if (Store.str(t, "task_staus").equals("10")) task = t;
                data.add(Reply.object("emp_name", StartApi.name(e), "photo_file_name", e.get("photo_file_name"),
                        "punchingcode", punches.isEmpty() ? null : punches.get(0).get("punchid"),
                        "task_name", task == null ? null : task.get("task_name"), "project_name", task == null ? null : task.get("project_name")));
            }
            JsonObject reply = new JsonObject();
            reply.add("DATA", data); // added as it is, so that the nulls of the absent stay
            return Reply.json(reply);
        });
        r.api("monthly_report", q -> {
            JsonArray data = new JsonArray();
            String month = q.get("datee").length() >= 7 ? q.get("datee").substring(0, 7) : q.get("datee");
            for (JsonObject d : Store.where("daily_reports", "user_id", q.get("user_id"))) if (Store.str(d, "date").startsWith(month)) data.add(d);
            return Reply.obj("DATA", data);
        });
        r.api("today_daily_report_emp", q -> Reply.obj("DATA", array(today(q.get("user_id")))));
        r.api("insert_daily_report", q -> {
            List<JsonObject> mine = today(q.get("user_id"));
            String report = q.get("report").replace("\\'", "'");
            if (mine.isEmpty()) Store.insert("daily_reports", Reply.object("user_id", q.get("user_id"), "date", LocalDate.now().toString(), "report", report));
            else mine.get(0).addProperty("report", report);
            return Reply.obj("status", "1", "message", "Report saved");
        });
        for (String list : new String[] {"for_me", "created_by_me", "observer", "assigning_responsible"}) {
            r.api(list, q -> {
                JsonArray data = new JsonArray();
                for (JsonObject t : Store.table("tasks")) {
                    String emp = q.get("emp_id");
                    boolean mine = list.equals("for_me") ? Store.str(t, "responsible_id").equals(emp)
                            : list.equals("created_by_me") ? Store.str(t, "task_cre_by").equals(emp)
                            : ids(t, list.equals("observer") ? "observer_ids" : "participant_ids").contains(emp);
                    if (!mine) continue;
                    JsonObject row = t.deepCopy();
                    JsonObject by = Store.find("employees", "emp_id", Store.str(t, "task_cre_by"));
                    row.addProperty(list.equals("assigning_responsible") ? "emp_name" : "emps_name", by == null ? "" : StartApi.name(by));
                    if (list.equals("assigning_responsible")) row.add("proj_name", row.remove("project_name"));
                    data.add(row);
                }
                return Reply.obj("DATA", data);
            });
        }
        r.api("task_status_change", q -> {
            JsonObject t = Store.update("tasks", "task_id", q.get("task_id"), Reply.object("task_staus", q.get("status_id")));
            return Reply.obj("succes", t == null ? 0 : 1);
        });
        r.api("task_start_time", q -> taskTime(q, "10", "start_time"));
        r.api("task_end_time", q -> taskTime(q, "9", "end_time"));
        r.api("participent_observer_name", q -> {
            JsonArray data = new JsonArray();
            for (String id : q.get("partici_ids").split(",")) {
                JsonObject e = Store.find("employees", "emp_id", id.trim());
                if (e != null) data.add(Reply.object("participent_name", StartApi.name(e)));
            }
            return Reply.obj("DATA", data);
        });
        r.api("fetch_inserted_password_type", q -> Reply.obj("status", 1, "data", array(Store.table("password_types"))));
        r.api("insert_pass_mng_details", q -> {
            if (Store.find("password_types", "id", q.get("type_id")) == null) return Reply.obj("status", 0, "message", "Unknown password type");
            Store.insert("passwords", Reply.object("type_id", Integer.valueOf(q.get("type_id")), "user_id", q.get("user_id"), "host_name", q.get("url"),
                    "user_name", q.get("uname"), "password", q.get("password"), "remark", q.get("remark")));
            return Reply.obj("status", 1, "message", "Password saved");
        });
        r.api("edit_pass_by_allowed_users", q -> {
            JsonObject p = Store.find("passwords", "id", q.get("pass_mng_id"));
            if (p == null || !Store.str(p, "password").equals(q.get("old_pass"))) return Reply.obj("status", 0, "message", "Old password does not match");
            p.addProperty("user_name", q.get("uname"));
            p.addProperty("host_name", q.get("url"));
            p.addProperty("password", q.get("new_pass"));
            return Reply.obj("status", 1, "message", "Password updated");
        });
        r.api("share_pass_mng_details", q -> {
            for (String user : q.get("share_user_ids").split(",")) {
                Store.insert("pass_shares", Reply.object("pass_mng_id", q.get("pass_mng_id"), "user_id", user, "by_user_id", q.get("user_id")));
            }
            return Reply.obj("status", 1, "message", "Password shared");
        });
        r.api("pass_created_by_me", q -> passwords(p -> Store.str(p, "user_id").equals(q.get("user_id"))));
        r.api("pass_shared_with_me", q -> passwords(p -> shared(p, "user_id", q.get("user_id"))));
        r.api("pass_shared_by_me", q -> passwords(p -> shared(p, "by_user_id", q.get("user_id"))));
        r.api("salary_details", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject s : Store.where("salaries", "emp_id", q.get("emp_id"))) if (Store.str(s, "date").startsWith(q.get("year") + "-")) data.add(s);
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No salary slip for " + q.get("year")) : Reply.obj("status", 1, "data", data);
        });
        r.on("/hrm/salary_slip_new_2_app.php", q -> {
            JsonObject e = Store.find("employees", "emp_id", q.get("empl_id"));
            for (JsonObject s : Store.where("salaries", "emp_id", q.get("empl_id"))) {
                if (Store.str(s, "date").startsWith(q.get("date"))) return Reply.html("<html><body><h2>Salary slip " + q.get("date") + "</h2><p>"
                        + StartApi.name(e) + "</p><p>CTC " + Store.str(s, "ctc") + "</p><p>Gross " + Store.str(s, "gross") + "</p><p>Deduction "
                        + Store.str(s, "deduction") + "</p><p>Net " + Store.str(s, "generate") + "</p></body></html>");
            }
            return Reply.html("<html><body>No salary slip</body></html>");
        });
        r.api("purpose", q -> Reply.obj("status", 1, "data", array(Store.table("purposes"))));
        r.api("purpose_of_visit", q -> Reply.obj("status", 1, "data", array(Store.table("visit_purposes"))));
        r.api("visitor_info", q -> {
            JsonObject v = Store.find("visitors", "visi_mob", q.get("phone"));
            return v == null ? Reply.obj("status", 0, "message", "New visitor") : Reply.obj("status", 1, "data", v);
        });
        r.api("visitor_entrybyuser", q -> {
            JsonObject v = visitor(q.get("v_mobile"), q.get("v_name"));
            for (String f : new String[] {"email", "co_name", "address"}) {
                v.addProperty("visi_" + f, q.get(f.equals("co_name") ? "v_company" : "v_" + f));
            }
            meeting(q, v, q.get("meeting_time"), q.get("v_purpose"), q.get("visit_purpose_id"));
            return Reply.obj("status", 1, "message", "Visitor invited");
        });
        r.api("bulk_upload", q -> {
            JsonArray users = q.fields.getAsJsonArray("USERS");
            for (JsonElement u : users) {
                JsonObject v = visitor(Store.str(u.getAsJsonObject(), "mobile"), Store.str(u.getAsJsonObject(), "name"));
                meeting(q, v, q.get("time"), q.get("purpose1"), q.get("purpose2"));
            }
            return Reply.obj("status", 1, "message", users.size() + " visitors invited");
        });
        r.api("get_meeting_by_emp_detail", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject v : Store.table("visitors")) if (!meetings(q.get("emp_id"), v, null).isEmpty()) data.add(v);
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No visitors") : Reply.obj("status", 1, "data", data);
        });
        r.api("get_meeting_emp_detail_time", q -> {
            JsonObject v = Store.find("visitors", "visi_id", q.get("visi_id"));
            return Reply.obj("status", 1, "data", array(meetings(q.get("emp_id"), v, null)));
        });
        r.api("get_meeting_emp_detail", q -> {
            JsonObject v = Store.find("visitors", "visi_id", q.get("visi_id"));
            JsonArray data = new JsonArray();
            for (JsonObject m : meetings(q.get("emp_id"), v, q.get("enter_time"))) {
                JsonObject row = v.deepCopy();
                row.add("enter_time", m.get("meeting_time"));
                row.add("visi_img", v.get("img_name"));
                row.addProperty("pur_name", Store.str(Store.find("purposes", "pur_id", Store.str(m, "v_purpose")), "pur_name"));
                row.addProperty("purpose_of_visit_name", Store.str(Store.find("visit_purposes", "pur_id", Store.str(m, "visit_purpose_id")), "pur_name"));
                data.add(row);
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "Meeting not found") : Reply.obj("status", 1, "data", data);
        });
        r.api("receive", q -> messages(q, "to_user", "name", "from_user"));
        r.api("senderlistnotify", q -> messages(q, "from_user", "Receivers_Name", "to_user"));
        r.api("insertnotification", q -> {
            List<String> to = Arrays.asList(q.get("emp_id").split(","));
            if (q.get("emp_id").equals("all")) to = Store.table("employees").stream().map(e -> Store.str(e, "user_id")).filter(u -> !u.equals(q.get("user_idReal"))).toList();
            String at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            for (String user : to) {
                Store.insert("messages", Reply.object("from_user", q.get("user_idReal"), "to_user", user, "subject", q.get("subject"), "msg", q.get("msg"), "create_at", at));
            }
            return Reply.obj("status", 1, "message", "Message sent");
        });
    }

    /** The employees reporting to the sender (report_mng). */
    private static List<JsonObject> team(Req q) {
        return Store.where("employees", "reporting_manager", q.get("report_mng"));
    }

    /** Employee rows as the directory, team and message screens read them. */
    private static JsonArray rows(List<JsonObject> employees, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject e : employees) {
            if (keep.test(e)) out.add(Reply.object("emp_id", e.get("emp_id"), "user_id", e.get("user_id"), "emp_name", StartApi.name(e),
                    "employee_number", e.get("employee_number"), "dept", e.get("department"), "mob", e.get("mobile"),
                    "push_notify_id", e.get("pushnotifyid"), "photo_file_name", e.get("photo_file_name"), "offcial_email", e.get("email")));
        }
        return out;
    }

    /** Rows as an array; with a pair, renames field pair[1] to pair[0]. */
    private static JsonArray array(List<JsonObject> rows, String... pair) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(pair.length == 0 ? row : Reply.object(pair[0], row.get(pair[1])));
        return out;
    }

    private static List<JsonObject> today(String user) {
        return Store.where("daily_reports", "user_id", user).stream().filter(d -> Store.str(d, "date").equals(LocalDate.now().toString())).toList();
    }

    private static List<String> ids(JsonObject row, String field) {
        return Arrays.asList(Store.str(row, field).split(","));
    }

    private static Reply taskTime(Req q, String status, String field) {
        JsonObject t = Store.find("tasks", "task_id", q.get("task_id"));
        if (t == null || !Store.str(t, "responsible_id").equals(q.get("emp_id")) && !ids(t, "participant_ids").contains(q.get("emp_id"))) return Reply.obj("succes", 0);
        t.addProperty("task_staus", status);
        t.addProperty(field, LocalDateTime.now().toString());
        return Reply.obj("succes", 1);
    }

    private static boolean shared(JsonObject p, String field, String user) {
        for (JsonObject s : Store.where("pass_shares", "pass_mng_id", Store.str(p, "id"))) if (Store.str(s, field).equals(user)) return true;
        return false;
    }

    private static Reply passwords(Predicate<JsonObject> keep) {
        JsonArray data = new JsonArray();
        for (JsonObject p : Store.table("passwords")) {
            if (!keep.test(p)) continue;
            JsonObject row = p.deepCopy();
            row.addProperty("type_name", Store.str(Store.find("password_types", "id", Store.str(p, "type_id")), "type_name"));
            data.add(row);
        }
        return data.isEmpty() ? Reply.obj("status", 0, "message", "No passwords") : Reply.obj("status", 1, "data", data);
    }

    /** The visitor with this mobile, added when new. */
    private static JsonObject visitor(String mobile, String name) {
        JsonObject v = Store.find("visitors", "visi_mob", mobile);
        if (v == null) {
            v = Store.insert("visitors", Reply.object("visi_id", String.valueOf(Store.table("visitors").size() + 1), "visi_mob", mobile,
                    "visi_email", "", "visi_co_name", "", "visi_address", "", "img_name", "visitor.jpg"));
        }
        v.addProperty("visi_name", name);
        return v;
    }

    private static void meeting(Req q, JsonObject v, String time, String purpose, String visitPurpose) {
        Store.insert("meetings", Reply.object("visi_id", Store.str(v, "visi_id"), "emp_id", q.get("emp_id"), "meeting_time", time,
                "v_purpose", purpose, "visit_purpose_id", visitPurpose));
    }

    /** The employee's meetings with visitor v, at one time when given. */
    private static List<JsonObject> meetings(String emp, JsonObject v, String time) {
        return Store.where("meetings", "visi_id", Store.str(v, "visi_id")).stream()
                .filter(m -> Store.str(m, "emp_id").equals(emp) && (time == null || Store.str(m, "meeting_time").equals(time))).toList();
    }

    /** A message tab: the user's rows in field mine, each with the other side's name under nameField. */
    private static Reply messages(Req q, String mine, String nameField, String other) {
        JsonArray data = new JsonArray();
        JsonObject me = Store.find("employees", "user_id", q.get("user_id"));
        for (JsonObject m : Store.where("messages", mine, q.get("user_id"))) {
            JsonObject row = m.deepCopy();
            row.addProperty(nameField, StartApi.name(Store.find("employees", "user_id", Store.str(m, other))));
            if (mine.equals("from_user")) row.addProperty("Senders_Name", StartApi.name(me));
            data.add(row);
        }
        return data.isEmpty() ? Reply.obj("status", 0, "message", "No messages") : Reply.obj("status", 1, "data", data);
    }
}
