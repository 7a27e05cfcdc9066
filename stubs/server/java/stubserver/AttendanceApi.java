// Server stand-in for the company's web API (stubs/server): attendance, leave, approvals, holidays, PO and death claims.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

final class AttendanceApi {
    private static final int PAGE = 10;

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-attendance.json");
        attendance(r);
        leave(r);
        approvals(r);
        deathClaims(r);
    }

    private static void attendance(Routes r) {
        r.api("punchdetailsmonthly", q -> {
            String bio = Store.str(emp(q.get("emp_id")), "biometric_id"), month = q.get("date1").substring(0, 7);
            TreeSet<String> days = new TreeSet<>();
            JsonArray details = new JsonArray();
            for (JsonObject p : rows("punches", p -> Store.str(p, "punchid").equals(bio) && Store.str(p, "date").startsWith(month))) {
                days.add(Store.str(p, "date"));
                details.add(Reply.object("date", p.get("date"), "time", p.get("time")));
            }
            JsonArray dates = new JsonArray();
            days.forEach(d -> dates.add(Reply.object("present_date", d)));
            return Reply.obj("Total_Punch_date", dates, "Total_Punch_Details", details);
        });
        // A punch of the attendance log: the manager's approval of an OD or a manual punch.
        r.api("punch", q -> {
            if (q.get("punchid").isEmpty() || q.get("date1").isEmpty()) return Reply.text("0");
            Store.insert("punches", Reply.object("punchid", q.get("punchid"), "date", q.get("date1"),
                    "time", q.get("time1"), "punch_type", q.get("punch_type")));
            return Reply.text("1");
        });
        r.api("employees_monthly_od_list", q -> {
            JsonArray data = arr("od_punches", p -> Store.str(p, "punchingcode").equals(q.get("punch_code"))
                    && Store.str(p, "date_time").startsWith(q.get("date")));
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No OD punch in this month") : Reply.obj("status", 1, "message", "", "data", data);
        });
        r.api("manual_punch2", q -> {
            JsonObject e = Store.find("employees", "user_id", q.get("user_id"));
            if (e == null || q.get("date1").isEmpty() || q.get("time1").isEmpty()) return Reply.obj("status", 0, "message", "Date and time are required");
            String at = q.get("date1") + " " + q.get("time1");
            if (!rows("manual_punches", m -> Store.str(m, "date_time1").equals(at) && Store.str(m, "user_id").equals(q.get("user_id"))).isEmpty())
                return Reply.obj("status", 0, "message", "A manual punch at " + at + " is already saved");
            Store.insert("manual_punches", Reply.object("user_id", q.get("user_id"), "punchingcode", q.get("punchid"), "date", q.get("date1"),
                    "time", q.get("time1"), "date_time1", at, "remark", q.get("remark"), "lat", q.get("lat"), "lng", q.get("lng"), "details_update", 0));
            return Reply.obj("status", 1, "message", "Manual punch saved, waiting for approval");
        });
        r.api("show_manual_od_u", q -> {
            JsonArray data = arr("manual_punches", m -> Store.str(m, "user_id").equals(q.get("user_id")) && Store.str(m, "date").startsWith(q.get("date1")));
            return Reply.obj("status", 1, "message", data.isEmpty() ? "No manual punch in this month" : data.size() + " manual punch(es)", "data", data);
        });
        r.api("add_office_location", q -> {
            JsonObject e = Store.find("employees", "user_id", q.get("user_id"));
            if (e == null || !Store.str(e, "location_status").equals("1")) return Reply.obj("status", 0, "message", "You may not set the office location");
            if (q.get("lat").isEmpty() || q.get("lng").isEmpty()) return Reply.obj("status", 0, "message", "No location");
            JsonObject b = Store.update("branches", "branch_id", Store.str(e, "branch_id"), Reply.object("lat", q.get("lat"), "lng", q.get("lng"), "address", q.get("address")));
            return Reply.obj("status", 1, "message", "Office location of " + Store.str(b, "branch_name") + " saved");
        });
        r.api("holidaylist", q -> Reply.obj("Holiday_Details", arr("holidays", h -> Store.str(h, "year").equals(q.get("year")))));
        // The admin dashboard asks the same per-state counts under its own names.
        for (String name : new String[] {"total_by_state_manager", "total_by_state1"}) r.api(name, q -> {
            JsonArray data = new JsonArray();
            for (String state : new TreeSet<>(Store.table("branches").stream().map(b -> Store.str(b, "state")).toList()))
                data.add(counts(Reply.object("state", state), q.get("rec_date"), e -> state.equals(Store.str(branch(e), "state"))));
            return Reply.obj("status", 1, "message", "", "data", data);
        });
        for (String name : new String[] {"all_emp_detail_state_manager", "all_emp_detail_state1"}) r.api(name, q -> {
            JsonArray data = new JsonArray();
            for (JsonObject b : Store.where("branches", "state", q.get("state"))) {
                String id = Store.str(b, "branch_id");
                data.add(counts(Reply.object("loc_id", id, "loc_name", b.get("branch_name")), q.get("rec_date"), e -> Store.str(e, "branch_id").equals(id)));
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No branch in this state") : Reply.obj("status", 1, "message", "", "data", data);
        });
        String[] kinds = {"total_emp_brach", "total_preset_brach", "total_leave_brach", "total_abset_brach"};
        for (String kind : kinds) r.api(kind, q -> {
            JsonArray data = new JsonArray();
            String day = q.get("rec_date");
            for (JsonObject e : rows("employees", e -> Store.str(e, "branch_id").equals(q.get("branch_id")))) {
                List<JsonObject> in = punchesOn(e, day);
                boolean leave = onLeave(e, day), match = switch (kind) {
                    case "total_preset_brach" -> !in.isEmpty();
                    case "total_leave_brach" -> leave;
                    case "total_abset_brach" -> in.isEmpty() && !leave;
                    default -> true;
                };
                if (match) data.add(Reply.object("username", StartApi.name(e), "department", e.get("department"), "designation", e.get("position"),
                        "mobile_phone", e.get("mobile"), "email", e.get("email"), "photo_file_name", e.get("photo_file_name"),
                        "punch_in_time", in.isEmpty() ? null : day + " " + Store.str(in.get(0), "time"),
                        "punch_out_time", in.size() < 2 ? null : day + " " + Store.str(in.get(in.size() - 1), "time")));
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No employee") : Reply.obj("status", 1, "message", "", "data", data);
        });
    }

    private static void leave(Routes r) {
        r.api("leavedetails", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject l : rows("leave_applications", l -> Store.str(l, "employee_id").equals(q.get("emp_id")) && Store.str(l, "approved").equals("1")))
                data.add(Reply.object("paid_unpaid", Store.str(l, "leave_type").equals("1") ? "Paid" : "Unpaid", "leave_type", l.get("leave_name"),
                        "start_date", l.get("start_date"), "end_date", l.get("end_date"), "total_leave", l.get("leave_sum")));
            return Reply.obj("Total_Leave_Details", data);
        });
        r.api("fetchappliedleavedetails", q -> {
            JsonArray data = arr("leave_applications", l -> Store.str(l, "user_id").equals(q.get("user_id")));
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No leave applied") : Reply.obj("status", 1, "message", "", "data", data);
        });
        r.api("deleteappliedleave", q -> {
            JsonObject l = Store.find("leave_applications", "id", q.get("id"));
            if (l == null || Store.str(l, "approved").equals("1")) return Reply.obj("status", 0, "message", "An approved leave can't be deleted");
            Store.table("leave_applications").remove(l);
            return Reply.obj("status", 1, "message", "Leave deleted");
        });
        r.api("restrictedleavelist", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject h : rows("restricted_holidays", h -> Store.str(h, "year").equals(q.get("year")))) {
                JsonObject a = rhApplication(q.get("emp_u_id"), date(h));
                JsonObject row = h.deepCopy();
                row.add("applied_status", a == null ? new JsonPrimitive("null") : a.get("status"));
                data.add(row);
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No restricted holiday this year") : Reply.obj("status", 1, "message", "", "data", data);
        });
        r.api("applyrestrictedleave", q -> {
            JsonObject h = null;
            for (JsonObject x : Store.table("restricted_holidays")) if (date(x).equals(q.get("h_date"))) h = x;
            if (h == null) return Reply.obj("status", 0, "message", "No restricted holiday on " + q.get("h_date"));
            if (q.get("reason").isEmpty()) return Reply.obj("status", 0, "message", "Enter a reason");
            if (rhApplication(q.get("uid"), q.get("h_date")) != null) return Reply.obj("status", 0, "message", "Already applied");
            Store.insert("rh_applications", Reply.object("uid", q.get("uid"), "emp_id", q.get("emp_id"), "h_date", q.get("h_date"),
                    "holiday_name", h.get("holiday_name"), "reason", q.get("reason"), "status", 0));
            return Reply.obj("status", 1, "message", "Restricted leave applied");
        });
        r.api("show_applied_restricted_leave1", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : rows("rh_applications", a -> Store.str(a, "status").equals("0") && isManager(q.get("mng"), a.get("emp_id").getAsString()))) {
                JsonObject e = emp(Store.str(a, "emp_id"));
                data.add(Reply.object("id", a.get("id").getAsInt(), "emp_name", StartApi.name(e), "start_date", a.get("h_date"),
                        "leave_name", a.get("holiday_name"), "reason", a.get("reason"), "push_notify_id", e.get("pushnotifyid")));
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No restricted leave to approve") : Reply.obj("status", 1, "message", "", "data", data);
        });
        for (String[] d : new String[][] {{"approved_restricted_leave", "1", "approved"}, {"disapproved_restricted_leave", "2", "disapproved"}})
            r.api(d[0], q -> decide("rh_applications", q.get("id"), "status", d[1], q.get("mng"), "Restricted leave " + d[2]));
    }

    private static void approvals(Routes r) {
        // The push to an employee's device: kept, as no push service stands in.
        r.api("pushindivisualuser", q -> {
            Store.insert("pushes", Reply.object("pushindid", q.get("pushindid"), "pushtitle", q.get("pushtitle"), "pushmessage", q.get("pushmessage")));
            return Reply.obj("status", 1, "message", "Sent");
        });
        r.api("getappliedleaves", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject l : rows("leave_applications", l -> Store.str(l, "approved").equals("0") && isManager(q.get("emp_id"), Store.str(l, "employee_id")))) {
                JsonObject row = l.deepCopy(), e = emp(Store.str(l, "employee_id"));
                row.addProperty("emp_name", StartApi.name(e));
                row.add("push_notify_id", e.get("pushnotifyid"));
                data.add(row);
            }
            return Reply.obj("GET_APPLIED_LEAVE_DETAILS", data);
        });
        r.api("approvedappliedleave", q -> {
            JsonObject l = Store.find("leave_applications", "id", q.get("apply_leave_id"));
            if (l == null || !Store.str(l, "approved").equals("0")) return Reply.obj("status", 0, "message", "This leave is no longer pending");
            l.addProperty("approved", 1);
            l.addProperty("remark", q.get("remark"));
            return Reply.obj("status", 1, "message", "Leave approved");
        });
        r.api("disapprovedappliedleave", q -> {
            JsonObject l = Store.find("leave_applications", "id", q.get("apply_leave_id"));
            if (l == null || !Store.str(l, "approved").equals("0")) return Reply.obj("status", 0, "message", "This leave is no longer pending");
            l.addProperty("approved", 2);
            l.addProperty("remark", q.get("remark"));
            return Reply.obj("status", 1, "message", "Leave disapproved");
        });
        r.api("list_teammember_on_od_daily", q -> {
            JsonArray team = new JsonArray();
            for (JsonObject e : Store.where("employees", "reporting_manager", q.get("empid")))
                if (Store.find("od_punches", "punchingcode", Store.str(e, "biometric_id")) != null)
                    team.add(Reply.object("emp_dep", e.get("department"), "emp_position", e.get("position"), "emp_id", e.get("emp_id"),
                            "emp_number", e.get("employee_number"), "mobile_phone", e.get("mobile"), "emp_name", StartApi.name(e),
                            "push_notify_id", e.get("pushnotifyid"), "photo_file_name", e.get("photo_file_name"), "email", e.get("email"),
                            "punchingcode", e.get("biometric_id")));
            return Reply.obj("status", Reply.object("status", team.isEmpty() ? "0" : "1", "message", team.isEmpty() ? "No team member on OD" : ""), "Team_Member_List", team);
        });
        r.api("allod_list_member_on_od_daily", q -> {
            JsonObject e = Store.find("employees", "biometric_id", q.get("punchcode"));
            if (e == null || !isManager(q.get("empid"), Store.str(e, "emp_id"))) return Reply.obj("status", Reply.object("status", "0", "message", "Not your team member"));
            JsonArray data = new JsonArray();
            for (JsonObject p : Store.where("od_punches", "punchingcode", q.get("punchcode"))) {
                JsonObject row = p.deepCopy();
                String[] at = Store.str(p, "date_time").split(" ");
                row.add("date_time1", p.get("date_time"));
                row.addProperty("date", at[0]);
                row.addProperty("time", at[1]);
                row.add("push_notify_id", e.get("pushnotifyid"));
                data.add(row);
            }
            return Reply.obj("status", Reply.object("status", "1", "message", ""), "Team_Member_List", data);
        });
        for (String[] d : new String[][] {{"updateodmark", "1", "approved"}, {"updateodmark_dis", "2", "disapproved"}}) r.api(d[0], q -> {
            JsonObject p = Store.update("od_punches", "id", q.get("id"), Reply.object("details_update", Integer.parseInt(d[1])));
            return Reply.obj("status", Reply.object("status", p == null ? "0" : "1", "message", p == null ? "OD punch not found" : "OD punch " + d[2]));
        });
        r.api("show_manual_od_r", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject m : rows("manual_punches", m -> Store.str(m, "date").startsWith(q.get("date1")))) {
                JsonObject e = Store.find("employees", "user_id", Store.str(m, "user_id"));
                if (!isManager(q.get("empid"), Store.str(e, "emp_id"))) continue;
                JsonObject row = m.deepCopy();
                row.addProperty("emp_name", StartApi.name(e));
                row.add("photo_file_name", e.get("photo_file_name"));
                row.add("push_notify_id", e.get("pushnotifyid"));
                data.add(row);
            }
            return data.isEmpty() ? Reply.obj("status", 0, "message", "No manual punch of your team in this month") : Reply.obj("status", 1, "message", "", "data", data);
        });
        r.api("update_manual_odmark", q -> {
            JsonObject m = Store.update("manual_punches", "id", q.get("id"), Reply.object("details_update", 1));
            return m == null ? Reply.obj("status", 0, "message", "Manual punch not found") : Reply.obj("status", 1, "message", "Manual punch approved");
        });
        r.api("apply_c_off", q -> {
            JsonObject c = Store.find("c_off", "id", q.get("tbl_id"));
            if (c == null || !Store.str(c, "status").equals("2")) return Reply.obj("status", "0", "message", "This C-OFF is not granted");
            if (q.get("start_date").isEmpty() || q.get("reason").isEmpty()) return Reply.obj("status", "0", "message", "Enter the date and a reason");
            c.addProperty("status", 3);
            Store.insert("c_off_leaves", Reply.object("tbl_id", q.get("tbl_id"), "employee_id", q.get("user_id"), "start_date", q.get("start_date"),
                    "leave_sum", q.get("day_count"), "reason", q.get("reason"), "is_half", q.get("is_half"), "status", 0));
            return Reply.obj("status", "1", "message", "C-OFF applied");
        });
        r.api("show_c_off_to_report_mng", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : rows("c_off", c -> Store.str(c, "status").equals("1") && isManager(q.get("emp_id"), Store.str(c, "emp_id")))) {
                JsonObject e = emp(Store.str(c, "emp_id"));
                data.add(Reply.object("emp_name", StartApi.name(e), "working_hour", c.get("working_hours"), "c_off_date", c.get("dates1"),
                        "day_count", c.get("day_count"), "photo_file_name", e.get("photo_file_name"), "c_off_id", c.get("id"),
                        "emp_id", c.get("emp_id"), "push_notify_id", e.get("pushnotifyid")));
            }
            return Reply.obj("status", 1, "DATA", data);
        });
        r.api("approve_coff_by_mang", q -> {
            JsonObject c = Store.update("c_off", "id", q.get("c_off_id"), Reply.object("status", 2, "approve_date", q.get("apply_date")));
            return c == null ? Reply.obj("status", 0, "message", "C-OFF not found") : Reply.obj("status", 1, "message", "C-OFF approved");
        });
        r.api("view_apply_c_off", q -> {
            JsonObject mng = Store.find("employees", "user_id", q.get("user_id"));
            JsonArray data = new JsonArray();
            for (JsonObject l : rows("c_off_leaves", l -> Store.str(l, "status").equals("0"))) {
                JsonObject e = Store.find("employees", "user_id", Store.str(l, "employee_id"));
                if (!isManager(Store.str(mng, "emp_id"), Store.str(e, "emp_id"))) continue;
                JsonObject row = l.deepCopy();
                row.addProperty("name", StartApi.name(e));
                row.add("photo_file_name", e.get("photo_file_name"));
                data.add(row);
            }
            return Reply.obj("status", 1, "DATA", data);
        });
        r.api("approve_c_off_then_apply", q -> {
            JsonObject l = Store.update("c_off_leaves", "id", q.get("id"), Reply.object("status", 1));
            return l == null ? Reply.obj("status", 0, "message", "C-OFF leave not found") : Reply.obj("status", 1, "message", "C-OFF leave approved");
        });
        r.api("po_list", q -> Reply.obj("status", 1, "data", arr("purchase_orders", p -> true)));
        for (String[] d : new String[][] {{"po_approve", "app_chck_status"}, {"po_disapprove", "dis_chck_status"}}) r.api(d[0], q -> {
            JsonObject u = Store.find("employees", "user_id", q.get("session")), p = Store.find("purchase_orders", "st_id", q.get("st_id"));
            if (u == null || p == null || Store.str(p, "app_chck_status").equals("1") || Store.str(p, "dis_chck_status").equals("1"))
                return Reply.obj("status", 0, "message", "This order is already decided");
            p.addProperty(d[1], 1);
            p.add("username", u.get("username"));
            return Reply.obj("status", 1, "message", "Saved");
        });
    }

    private static void deathClaims(Routes r) {
        for (String kind : new String[] {"loan", "arrear"}) {
            r.api("fetch_" + kind + "_death", q -> page(q, c -> Store.str(c, "kind").equals(kind) && Store.str(c, "staffid").equals(q.get("staffid"))));
            // To approve: documents and nominee given, no decision yet; pending: still lacking them.
            r.api("fetch_" + kind + "_death_flo_approve", q -> page(q, c -> flo(c, kind, q) && complete(c) && Store.str(c, "flo_status").equals("0")));
            r.api("fetch_" + kind + "_death_flo_pending", q -> page(q, c -> flo(c, kind, q) && !complete(c)));
            r.api("update_" + kind + "_death_doc", q -> save(q, kind, "death_certificate", "deceased_kyc", "nominee_kyc"));
            r.api("update_" + kind + "_death_nominee", q -> {
                JsonObject bank = Store.find("banks", "id", q.get("bank"));
                if (bank == null || q.get("ac_no").isEmpty()) return Reply.obj("status", "0", "message", "Bank and account number are required");
                Reply reply = save(q, kind, "bank_passbook", "statement", "cheque", "signature");
                if (!new String(reply.body).contains("\"status\":\"1\"")) return reply;
                Store.update("death_claims", "id", q.get("id"), Reply.object("bank_name", bank.get("bank_name"), "ifsc", q.get("ifsc"), "branch_name",
                        Store.str(Store.find("bank_branches", "ifsc", q.get("ifsc").trim().toUpperCase()), "branch_name"), "ac_no", q.get("ac_no"), "ac_type", q.get("ac_type"), "language_type",
                        Store.str(Store.find("languages", "id", q.get("language")), "language"), "nominee", 1));
                return reply;
            });
            r.api("update_" + kind + "_death_approve", q -> {
                if (q.get("signature").isEmpty()) return Reply.obj("status", "0", "message", "Signature is required");
                JsonObject c = Store.find("death_claims", "id", q.get("id"));
                Store.saveFile(c.get("id") + "_flo_signature.png", Base64.getMimeDecoder().decode(q.get("signature")));
                return decide("death_claims", q.get("id"), "flo_status", "1", q.get("user_id"), q.get("remark"));
            });
            r.api("update_" + kind + "_death_disapprove", q -> decide("death_claims", q.get("id"), "flo_status", "2", q.get("user_id"), q.get("remark")));
        }
        r.api("fetch_bank_list_for_lms", q -> Reply.obj("data", arr("banks", b -> true)));
        r.api("fetch_language", q -> Reply.obj("data", arr("languages", l -> true)));
        r.api("fetch_bank_branch", q -> {
            JsonArray data = arr("bank_branches", b -> Store.str(b, "bank_id").equals(q.get("bank_id")) && Store.str(b, "ifsc").equalsIgnoreCase(q.get("ifsc")));
            return data.isEmpty() ? Reply.obj("success", 0, "message", "No branch with IFSC " + q.get("ifsc")) : Reply.obj("success", 1, "message", "", "data", data);
        });
    }

    private static boolean flo(JsonObject c, String kind, Req q) {
        return Store.str(c, "kind").equals(kind) && Store.str(c, "flo_user_id").equals(q.get("user_id"));
    }

    private static boolean complete(JsonObject c) {
        return !Store.str(c, "death_certificate").isEmpty() && Store.str(c, "nominee").equals("1");
    }

    /** A page of claims from offset num, with the total count. */
    private static Reply page(Req q, Predicate<JsonObject> p) {
        List<JsonObject> all = rows("death_claims", p);
        int from = q.get("num").isEmpty() ? 0 : Integer.parseInt(q.get("num"));
        if (from >= all.size()) return Reply.obj("status", 0, "total", all.size(), "message", "No more records");
        JsonArray data = new JsonArray();
        all.subList(from, Math.min(all.size(), from + PAGE)).forEach(data::add);
        return Reply.obj("status", 1, "total", all.size(), "message", "", "data", data);
    }

    /** Stores the claim's photos (Base64 strings of bitmaps) as files, their names in the claim. */
    private static Reply save(Req q, String kind, String... fields) {
        JsonObject c = Store.find("death_claims", "id", q.get("id"));
        if (c == null || !Store.str(c, "kind").equals(kind)) return Reply.obj("status", "0", "message", "Claim not found");
        for (String f : fields) if (q.get(f).isEmpty()) return Reply.obj("status", "0", "message", f + " is required");
        for (String f : fields) {
            String name = c.get("id").getAsString() + "_" + f + ".jpg";
            Store.saveFile(name, Base64.getMimeDecoder().decode(q.get(f)));
            c.addProperty(f, name);
        }
        return Reply.obj("status", "1", "message", "Saved");
    }

    private static Reply decide(String table, String id, String field, String value, String by, String remark) {
        JsonObject row = Store.find(table, "id", id);
        if (row == null || !Store.str(row, field).equals("0")) return Reply.obj("status", "0", "message", "Already decided");
        row.addProperty(field, Integer.parseInt(value));
        row.addProperty(field + "_by", by);
        row.addProperty(field + "_remark", remark);
        return Reply.obj("status", "1", "message", remark);
    }

    private static JsonObject counts(JsonObject row, String day, Predicate<JsonObject> in) {
        int total = 0, present = 0, leave = 0;
        for (JsonObject e : Store.table("employees")) {
            if (!in.test(e)) continue;
            total++;
            if (!punchesOn(e, day).isEmpty()) present++;
            else if (onLeave(e, day)) leave++;
        }
        row.addProperty("tol_emp", total);
        row.addProperty("tot_present", present);
        row.addProperty("total_leave", leave);
        return row;
    }

    static List<JsonObject> punchesOn(JsonObject e, String day) {
        String bio = Store.str(e, "biometric_id");
        return rows("punches", p -> Store.str(p, "punchid").equals(bio) && Store.str(p, "date").equals(day));
    }

    static boolean onLeave(JsonObject e, String day) {
        return !rows("leave_applications", l -> Store.str(l, "employee_id").equals(Store.str(e, "emp_id")) && Store.str(l, "approved").equals("1")
                && Store.str(l, "start_date").compareTo(day) <= 0 && Store.str(l, "end_date").compareTo(day) >= 0).isEmpty();
    }

    /** Whether manager is emp's reporting manager, directly or higher up. */
    private static boolean isManager(String manager, String empId) {
        for (JsonObject e = emp(empId); e != null && !Store.str(e, "reporting_manager").isEmpty(); e = emp(Store.str(e, "reporting_manager")))
            if (Store.str(e, "reporting_manager").equals(manager)) return true;
        return false;
    }

    private static JsonObject rhApplication(String uid, String day) {
        for (JsonObject a : Store.where("rh_applications", "uid", uid)) if (Store.str(a, "h_date").equals(day)) return a;
        return null;
    }

    private static String date(JsonObject h) {
        return Store.str(h, "year") + "-" + Store.str(h, "month") + "-" + Store.str(h, "date");
    }

    private static JsonObject emp(String empId) {
        return Store.find("employees", "emp_id", empId);
    }

    private static JsonObject branch(JsonObject e) {
        return Store.find("branches", "branch_id", Store.str(e, "branch_id"));
    }

    private static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return Store.table(table).stream().filter(p).toList();
    }

    private static JsonArray arr(String table, Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        rows(table, p).forEach(a::add);
        return a;
    }
}
