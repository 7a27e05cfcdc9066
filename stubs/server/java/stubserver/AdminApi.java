// Server stand-in for the company's web API (stubs/server): the admin console's calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

final class AdminApi {
    /** Office opens at 09:30: a later punch-in is late. */
    private static final String OFFICE_START = "09:30";

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-admin.json");
        // The admin seed's days and months count from today, so its data stays current.
        for (String t : new String[] {"punches", "od_punches", "leave_applications", "daily_reports"})
            for (JsonObject row : Store.table(t)) {
                if (!row.has("day")) continue;
                String date = LocalDate.now().plusDays(row.remove("day").getAsInt()).toString();
                if (t.equals("od_punches")) row.addProperty("date_time", date + " " + row.remove("time").getAsString());
                else if (t.equals("leave_applications")) {
                    row.addProperty("start_date", date);
                    row.addProperty("end_date", date);
                } else row.addProperty("date", date);
            }
        for (JsonObject row : Store.table("salary_approvals"))
            row.addProperty("month", YearMonth.now().plusMonths(row.get("month").getAsInt()).toString());

        // Daily overview: counts and lists for one date.
        r.api("totalemp", q -> Reply.obj("totalemp", List.of(Reply.object("tol_emp", Store.table("employees").size()))));
        r.api("totalpresentdate", q -> Reply.obj("Total_Present", List.of(Reply.object("present", present(q.get("date1")).size()))));
        r.api("totallate", q -> Reply.obj("Total_Late", late(q.get("date1")).size()));
        r.api("totalleave", q -> Reply.obj("Total_Leave", List.of(Reply.object("tol_leave", onLeave(q.get("date1")).size()))));
        r.api("totallod", q -> Reply.obj("Total_OD", onDuty(q.get("date1")).size()));
        r.api("totalpresentdatedetails", q -> Reply.obj("Present", rows(present(q.get("date1")), e -> timed(e, q.get("date1")))));
        r.api("totallatedetails", q -> Reply.obj("data", rows(late(q.get("date1")), e -> timed(e, q.get("date1")))));
        r.api("totalloddetails", q -> Reply.obj("Total_OD_Details", rows(onDuty(q.get("date1")), e -> Reply.object("emp_name", StartApi.name(e),
                "employee_number", e.get("employee_number"), "name", e.get("department"), "mob", e.get("mobile"), "emp_id", e.get("emp_id")))));
        r.api("totalleavedetails", q -> Reply.obj("data", rows(onLeave(q.get("date1")), e -> Reply.object("emp_name", StartApi.name(e),
                "leave_type", leaveOn(e, q.get("date1")).get("leave_name"), "emp_number", e.get("employee_number")))));
        r.api("totalabsentdetails", q -> Reply.obj("data", rows(employees(e -> AttendanceApi.punchesOn(e, q.get("date1")).isEmpty()), AdminApi::person)));

        // Employee directory and the add-employee form.
        r.api("pushindivisualuser", q -> {
            if (q.get("pushindid").isEmpty()) return Reply.obj("status", "0", "message", "No push id");
            Store.insert("pushes", Reply.object("to", q.get("pushindid"), "title", q.get("pushtitle"), "message", q.get("pushmessage")));
            return Reply.obj("status", "1", "message", "Notification sent");
        });
        r.api("getempnumber", q -> {
            int max = 0;
            for (JsonObject e : Store.table("employees"))
                max = Math.max(max, Integer.parseInt("0" + Store.str(e, "employee_number").replaceAll("\\D", "")));
            return Reply.obj("status", 1, "EMP_NUMBER", "EMP" + (max + 1));
        });
        r.api("checkempnumber", q -> Reply.obj("status",
                q.get("empnumber").isEmpty() || Store.find("employees", "employee_number", q.get("empnumber")) != null ? 1 : 0));
        master(r, "Categories", "getCategories", "insertcategories", "cat_name", "emp_categories");
        master(r, "Departments", "get_employee_departmennts", "insertdepartments", "dep_name", "departments");
        master(r, "Designation", "get_employee_position", "insertDesignation", "desg_name", "designations");
        r.api("insertemployee", q -> {
            String no = q.get("employeenumber");
            if (Store.find("employees", "employee_number", no) != null) return Reply.obj("status", 0, "message", "Employee number already exists");
            String[] name = q.get("employeename").trim().split(" ", 2);
            JsonObject e = Reply.object("emp_id", String.valueOf(next("emp_id")), "user_id", String.valueOf(next("user_id")),
                    "employee_number", no, "first_name", name[0], "last_name", name.length > 1 ? name[1] : "",
                    "mobile", q.get("mobile_phone"), "email", q.get("email"), "joining_date", q.get("joining_date"),
                    "category", named("emp_categories", q.get("employee_category_id")),
                    "department", named("departments", q.get("employee_department_id")),
                    "position", named("designations", q.get("employee_position_id")),
                    "admin_status", 0, "location_status", 0, "los", 0, "app_location", 0, "lead_status", 0, "collection", 0,
                    "photo_file_name", "", "pushnotifyid", "", "mob_visible", "Y", "active", 1);
            Store.insert("employees", e);
            return Reply.obj("status", 1, "employeedetails", List.of(e));
        });
        r.api("sendmessage", q -> {
            if (!q.get("usermobile").matches("\\d{10}")) return Reply.obj("status", 0, "message", "Invalid mobile number");
            Store.insert("sms", Reply.object("mobile", q.get("usermobile"), "message", q.get("message")));
            return Reply.obj("status", 1, "message", "Message sent");
        });

        // Daily work reports and the task board.
        r.api("all_emp_daily_report", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : Store.where("daily_reports", "date", q.get("date"))) {
                JsonObject e = Store.find("employees", "user_id", Store.str(d, "user_id"));
                out.add(Reply.object("emp_name", StartApi.name(e), "date", d.get("date"), "emp_no", e.get("employee_number"),
                        "report", d.get("report"), "userid", d.get("user_id")));
            }
            return Reply.obj("DATA", out, "ROW_COUNT", out.size());
        });
        r.api("all_emp_status", q -> keepNulls("DATA", rows(Store.table("employees"), e -> {
            boolean in = !AttendanceApi.punchesOn(e, q.get("date")).isEmpty();
            // A task counts as active once it is started (status 10), as the people screens count it.
            JsonObject t = null;
            for (JsonObject task : Store.where("tasks", "responsible_id", Store.str(e, "emp_id")))
                if (Store.str(task, "task_staus").equals("10")) t = task;
            return Reply.object("emp_name", StartApi.name(e), "punchingcode", in ? e.get("biometric_id") : JsonNull.INSTANCE,
                    "task_name", t == null ? JsonNull.INSTANCE : t.get("task_name"),
                    "project_name", t == null ? JsonNull.INSTANCE : t.get("project_name"), "photo_file_name", e.get("photo_file_name"));
        })));

        // Salary overview: per-month totals of a year, then one month's employees by status.
        r.api("totalsalary", q -> {
            JsonArray out = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                String month = q.get("year") + "-" + (m < 10 ? "0" : "") + m;
                List<JsonObject> rows = Store.where("salary_approvals", "month", month);
                if (rows.isEmpty()) continue;
                double net = 0, generated = 0;
                for (JsonObject s : rows) {
                    net += s.get("net_salary").getAsDouble();
                    generated += s.get("generated_salary").getAsDouble();
                }
                out.add(Reply.object("Month", m, "Net_Salary", net, "Current_Net_Salary", generated, "Total_Employees", rows.size()));
            }
            if (out.isEmpty()) return Reply.obj("status", 0, "message", "No salary generated in " + q.get("year"));
            return Reply.obj("status", 1, "message", "Success", "salary", out);
        });
        r.api("specificemployeesalary", q -> {
            String month = q.get("date1").length() < 7 ? "" : q.get("date1").substring(0, 7);
            JsonArray out = new JsonArray();
            for (JsonObject s : Store.where("salary_approvals", "month", month)) {
                if (!Store.str(s, "status").equals(q.get("status"))) continue;
                JsonObject e = emp(s);
                out.add(Reply.object("emp_name", StartApi.name(e), "emp_num", e.get("employee_number"), "net_salary", s.get("net_salary"),
                        "generated_salary", s.get("generated_salary"), "photo_file_name", e.get("photo_file_name")));
            }
            if (out.isEmpty()) return Reply.obj("status", 0, "message", "No employees in this list");
            return Reply.obj("status", 1, "message", "Success", "data", out);
        });

        // Password types.
        r.api("insert_password_type", q -> {
            String type = q.get("type").trim();
            for (JsonObject t : Store.table("password_types"))
                if (Store.str(t, "type_name").equalsIgnoreCase(type)) return Reply.obj("status", 0, "message", "Password type already exists");
            Store.insert("password_types", Reply.object("type_name", type));
            return Reply.obj("status", 1, "message", "Password type added");
        });

        // Admin rights: an employee has no admin record (null) until insertadminid makes an inactive one.
        // The caller is left out, as in the people screens' list.
        r.api("gettotalempdetails", q -> keepNulls("data", rows(employees(e -> !Store.str(e, "emp_id").equals(q.get("emp_id"))), e -> {
            JsonObject a = Store.find("admin_users", "emp_id", Store.str(e, "emp_id"));
            return Reply.object("dept", e.get("department"), "emp_id", e.get("emp_id"), "user_id", e.get("user_id"),
                    "employee_number", e.get("employee_number"), "emp_name", StartApi.name(e),
                    "admin_status", a == null ? JsonNull.INSTANCE : a.get("status"));
        })));
        r.api("insertadminid", q -> {
            if (Store.find("employees", "emp_id", q.get("id")) == null) return Reply.obj("status", 0, "message", "Employee not found");
            if (Store.find("admin_users", "emp_id", q.get("id")) != null) return Reply.obj("status", 0, "message", "Already an admin user");
            Store.insert("admin_users", Reply.object("app_id", String.valueOf(next("app_id")), "emp_id", q.get("id"), "status", "0",
                    "created_by", q.get("created_by")));
            return Reply.obj("status", 1, "message", "Admin user added");
        });
        r.api("reportadminappusers", q -> Reply.obj("status", 1, "message", "Success", "data", rows(Store.table("admin_users"),
                a -> Reply.object("employee_number", emp(a).get("employee_number"), "app_id", a.get("app_id")))));
        r.api("updateadminusersstatus", q -> {
            JsonObject a = Store.update("admin_users", "app_id", q.get("id"), Reply.object("status", q.get("status")));
            if (a == null || !q.get("status").matches("[01]")) return Reply.obj("status", 0, "message", "Admin user not found");
            // The main menu shows the admin console from the employee's admin_status.
            emp(a).addProperty("admin_status", Integer.parseInt(q.get("status")));
            return Reply.obj("status", 1, "message", "Status updated");
        });

        // Location rights (the main menu's office-location button) and office addresses.
        r.api("getlocationrights", q -> Reply.obj("status", 1, "data", rows(Store.table("employees"), e -> Reply.object(
                "emp_id", e.get("emp_id"), "emp_name", StartApi.name(e), "employee_number", e.get("employee_number"),
                "dept", e.get("department"), "location_status", e.get("location_status")))));
        r.api("updatelocationrights", q -> {
            if (!q.get("status").matches("[01]")) return Reply.obj("status", 0, "message", "Invalid status");
            JsonObject e = Store.update("employees", "emp_id", q.get("emp_id"), Reply.object("location_status", Integer.parseInt(q.get("status"))));
            if (e == null) return Reply.obj("status", 0, "message", "Employee not found");
            return Reply.obj("status", 1, "message", "Location right updated");
        });
        r.api("getbranchaddress", q -> Reply.obj("status", 1, "data", Store.table("branches")));
        r.api("updatebranchaddress", q -> {
            if (q.get("address").isBlank()) return Reply.obj("status", 0, "message", "Address can't be blank");
            JsonObject b = Store.update("branches", "branch_id", q.get("branch_id"), Reply.object("address", q.get("address")));
            return b == null ? Reply.obj("status", 0, "message", "Office not found") : Reply.obj("status", 1, "message", "Address updated");
        });
    }

    /** {"status": 1, key: rows}, written without Gson's tree conversion, which drops null fields. */
    private static Reply keepNulls(String key, JsonArray rows) {
        JsonObject o = Reply.object("status", 1, "message", "Success");
        o.add(key, rows);
        return Reply.json(o);
    }

    /** A master list (id, name) under GET_ALL_<name>, and its insert call taking field. */
    private static void master(Routes r, String name, String get, String insert, String field, String table) {
        r.api(get, q -> Reply.obj("GET_ALL_" + name.toUpperCase(), Store.table(table)));
        r.api(insert, q -> {
            String value = q.get(field).trim();
            if (value.isEmpty() || !Store.where(table, "name", value).isEmpty()) return Reply.obj("status", 0, "message", "Not added");
            Store.insert(table, Reply.object("name", value));
            return Reply.obj("status", 1, "message", "Added");
        });
    }

    private static List<JsonObject> employees(Predicate<JsonObject> keep) {
        return Store.table("employees").stream().filter(keep).toList();
    }

    private static List<JsonObject> present(String date) {
        return employees(e -> !AttendanceApi.punchesOn(e, date).isEmpty());
    }

    private static List<JsonObject> late(String date) {
        return employees(e -> !times(e, date).isEmpty() && times(e, date).get(0).compareTo(OFFICE_START) > 0);
    }

    private static List<JsonObject> onLeave(String date) {
        return employees(e -> AttendanceApi.onLeave(e, date));
    }

    private static JsonObject leaveOn(JsonObject e, String date) {
        for (JsonObject l : Store.where("leave_applications", "employee_id", Store.str(e, "emp_id")))
            if (Store.str(l, "start_date").compareTo(date) <= 0 && Store.str(l, "end_date").compareTo(date) >= 0) return l;
        return null;
    }

    private static List<JsonObject> onDuty(String date) {
        return employees(e -> Store.where("od_punches", "punchingcode", Store.str(e, "biometric_id")).stream()
                .anyMatch(p -> Store.str(p, "date_time").startsWith(date)));
    }

    /** An employee's punch times (HH:mm) on a date, earliest first. */
    private static List<String> times(JsonObject e, String date) {
        return AttendanceApi.punchesOn(e, date).stream().map(p -> Store.str(p, "time").substring(0, 5)).sorted().toList();
    }

    private static JsonObject emp(JsonObject row) {
        return Store.find("employees", "emp_id", Store.str(row, "emp_id"));
    }

    /** Name, number, department, mobile and id of an employee, as the lists read them. */
    private static JsonObject person(JsonObject e) {
        return Reply.object("emp_name", StartApi.name(e), "emp_number", e.get("employee_number"), "emp_dept", e.get("department"),
                "mob", e.get("mobile"), "emp_id", e.get("emp_id"));
    }

    /** The person with the first and last punch of the date. */
    private static JsonObject timed(JsonObject e, String date) {
        List<String> times = times(e, date);
        JsonObject o = person(e);
        o.addProperty("intime", times.get(0));
        o.addProperty("outtime", times.get(times.size() - 1));
        return o;
    }

    private static JsonArray rows(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(f.apply(row));
        return out;
    }

    private static long next(String field) {
        long max = 0;
        String table = field.equals("app_id") ? "admin_users" : "employees";
        for (JsonObject row : Store.table(table)) max = Math.max(max, Long.parseLong(Store.str(row, field)));
        return max + 1;
    }

    private static String named(String table, String id) {
        return Store.str(Store.find(table, "id", id), "name");
    }
}
