// Server stand-in for the company's web API (stubs/server): the collection calls (centres, clients, payments, hand-over, bank transfers, reports).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class CollectionApi {

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-collection.json");
        // Field officer: centres of the logged-in user and their clients.
        r.api("fetch_loan_staff", q -> list(centresOf(q.get("user_id"), c -> centreRow(c, "emi", ""))));
        r.api("fetch_arrear_staff", q -> list(centresOf(q.get("user_id"), c -> centreRow(c, "arrear", q.get("ptp_status")))));
        r.api("fetch_center_data", q -> list(clients(q.get("centreid"), "emi", "")));
        r.api("fetch_center_arrear", q -> list(clients(q.get("centreid"), "arrear", q.get("ptp_status"))));
        r.api("fetch_total_center_collection", q -> total(q, "emi"));
        r.api("fetch_total_arrear_center_collection", q -> total(q, "arrear"));
        for (String kind : new String[] {"emi", "arrear"}) {
            String pre = kind.equals("emi") ? "" : "arrear_";
            r.api(pre + "absent_present_client", q -> change(q.get("id"), "ab_status", q.get("status"), "Attendance saved"));
            r.api("update_" + pre + "reschedule_date", q -> change(q.get("id"), "reschedule_date", q.get("re_date"), "Reschedule date updated"));
            r.api(pre + "meeting_time_start", q -> meeting(q, kind, "start"));
            r.api(pre + "meeting_time_end", q -> meeting(q, kind, "end"));
        }
        r.api("pushindivisualuser", q -> Reply.obj("status", "1", "message", "Notification sent"));
        // Payment screen.
        r.api("fetch_client_loan_data", q -> list(one(q.get("clientid"))));
        r.api("fetch_client_arrear_data", q -> list(one(q.get("clientid"))));
        r.api("client_loan_insert", CollectionApi::insert);
        r.api("client_arrear_insert", CollectionApi::insert);
        r.api("client_loan_confirm", q -> confirm(q.get("emi_id"), q));
        r.api("client_arrear_confirm", q -> confirm(q.get("arr_id"), q));
        r.api("sms_send_client", q -> Reply.obj("status", String.valueOf(1000 + (int) (Math.random() * 9000))));
        r.api("loan_mobile_update", q -> mobile(q));
        r.api("arrear_mobile_update", q -> mobile(q));
        r.api("update_loan_death_new", q -> death(q));
        r.api("update_arrear_death_new", q -> death(q));
        // The manager's approval of partial payments.
        r.api("client_loan_approval", q -> approvals(q, "emi", false));
        r.api("client_arrear_approval", q -> approvals(q, "arrear", false));
        r.api("client_loan_approval_by_admin", q -> approvals(q, "emi", true));
        r.api("client_arrear_approval_by_admin", q -> approvals(q, "arrear", true));
        r.api("client_loan_approved", q -> approve(q.get("emi_id"), q));
        r.api("client_arrear_approved", q -> approve(q.get("arr_id"), q));
        // Assigning centres to staff, changing a centre's staff and meeting time.
        r.api("get_empdetails_collection", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : staffOf(q.get("user_id"))) {
                List<String> ids = new ArrayList<>();
                for (JsonObject c : Store.where("coll_centres", "user_id", Store.str(e, "user_id"))) ids.add(Store.str(c, "centreid"));
                JsonObject o = Reply.object("emp_id", e.get("emp_id"), "emp_name", StartApi.name(e), "employee_number", e.get("employee_number"),
                        "dept", e.get("department"), "user_id", e.get("user_id"));
                java.util.Collections.sort(ids);
                o.add("assign_center", ids.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(String.join(", ", ids)));
                a.add(o);
            }
            return Reply.obj("All_EMP_Details", a);
        });
        r.api("fetch_staff_member_new", q -> list(centresManaged(q.get("report_mng_id"), "emi", q.get("report_mng_id"))));
        r.api("staff_member_change_new", q -> {
            JsonArray data = q.fields.has("data") ? q.fields.getAsJsonArray("data") : new JsonArray();
            if (data.isEmpty()) return Reply.obj("status", "0", "message", "Select at least one center");
            for (JsonElement d : data) {
                JsonObject row = d.getAsJsonObject(), c = centre(Store.str(row, "center_id"));
                if (c == null || Store.find("employees", "user_id", Store.str(row, "user_id")) == null) {
                    return Reply.obj("status", "0", "message", "Center or employee not found");
                }
            }
            for (JsonElement d : data) centre(Store.str(d.getAsJsonObject(), "center_id")).addProperty("user_id", Store.str(d.getAsJsonObject(), "user_id"));
            return Reply.obj("status", "1", "message", "Centers assigned");
        });
        r.api("fetch_staff_member", q -> list(centresManaged(q.get("report_mng_id"), "emi", "")));
        r.api("fetch_arrear_staff_member", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : centresManaged(q.get("report_mng_id"), "arrear", "")) if (num(Store.str(c, "sum_arrear")) > 0) out.add(c);
            return list(out);
        });
        r.api("getallempdetails_collection", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : Store.where("employees", "branch_id", q.get("branchid"))) {
                a.add(Reply.object("emp_id", e.get("emp_id"), "emp_name", StartApi.name(e), "dept", e.get("department"), "employee_number", e.get("employee_number")));
            }
            return Reply.obj("All_EMP_Details", a);
        });
        r.api("staff_member_change", CollectionApi::changeStaff);
        r.api("arrea_staff_member_change", CollectionApi::changeStaff);
        r.api("update_meeting_time", q -> {
            JsonObject c = centre(q.get("centreid"));
            if (c == null) return Reply.obj("status", "0", "message", "Center not found");
            if (!q.get("centertime").matches("([01]\\d|2[0-3]):[0-5]\\d:00")) return Reply.obj("status", "0", "message", "Invalid time");
            c.addProperty("centertime", q.get("centertime"));
            return Reply.obj("status", "1", "message", "Meeting time updated");
        });
        // Centre closing and cash hand-over.
        r.api("fetch_loan_staff_new", q -> total(q.get("center_id"), "emi", ""));
        r.api("fetch_arrear_staff_new", q -> total(q.get("center_id"), "arrear", ""));
        r.api("staff_today", q -> present(q.get("centreid"), "emi"));
        r.api("arrear_staff_today", q -> present(q.get("centreid"), "arrear"));
        r.api("meeting_close", q -> close(q, q.get("center_id"), "emi"));
        r.api("arrear_meeting_close", q -> close(q, q.get("centreid"), "arrear"));
        r.api("fetch_meeting_close", q -> list(closings(q.get("user_id"))));
        r.api("update_meeting_status", q -> {
            JsonObject m = Store.find("coll_closings", "id", q.get("id"));
            if (m == null) return Reply.obj("status", "0", "message", "Record not found");
            m.addProperty("status", 1);
            m.addProperty("branch_manager", StartApi.name(emp("user_id", q.get("user_id"))));
            return Reply.obj("status", "1", "message", "Payment receipt acknowledged");
        });
        r.api("meeting_close_update", q -> {
            JsonObject m = Store.find("coll_closings", "id", q.get("id"));
            if (m == null) return Reply.obj("status", "0", "message", "Record not found");
            double amount = num(q.get("transfer_amnt"));
            if (amount <= 0 || amount > num(Store.str(m, "collection_done"))) return Reply.obj("status", "0", "message", "Enter valid amount");
            if (q.get("bank_receipt").isEmpty()) return Reply.obj("status", "0", "message", "Bank receipt missing");
            m.addProperty("transfer_amnt", amount);
            m.addProperty("bank_receipt", picture(q.get("bank_receipt"), "bank"));
            return Reply.obj("status", "1", "message", "Transfer saved");
        });
        r.api("center_uploaded_data", q -> {
            List<JsonObject> found = Store.where("coll_closings", "center_id", q.get("centreid"));
            if (found.isEmpty()) return Reply.obj("status", "0", "message", "No photos uploaded for this center");
            JsonObject m = closing(found.get(found.size() - 1));
            m.addProperty("loc_name", Store.str(m, "branch_name"));
            m.addProperty("name", Store.str(m, "customer_name"));
            m.addProperty("createdat", Store.str(m, "created_at"));
            JsonArray a = new JsonArray();
            a.add(m);
            return Reply.obj("status", "1", "message", "Success", "DATA", a);
        });
    }

    // ---- rows ----

    static JsonObject centre(String id) {
        return Store.find("coll_centres", "centreid", id);
    }

    static JsonObject emp(String field, String value) {
        JsonObject e = Store.find("employees", field, value);
        return e == null ? new JsonObject() : e;
    }

    static List<JsonObject> centresOf(String userId, java.util.function.Function<JsonObject, JsonObject> row) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.where("coll_centres", "user_id", userId)) out.add(row.apply(c));
        return out;
    }

    /** The clients of a centre of one kind; for arrears ptp_status "1" keeps the promises to pay, "0" the others. */
    static List<JsonObject> clients(String centreId, String kind, String ptp) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : Store.where("coll_loans", "centreid", centreId)) {
            if (Store.str(l, "kind").equals(kind) && (ptp.isEmpty() || kind.equals("emi") || Store.str(l, "ptp").equals(ptp))) {
                out.add(client(l));
            }
        }
        return out;
    }

    /** A client row as the screens read it: the loan, its centre and its staff. */
    static JsonObject client(JsonObject l) {
        JsonObject c = centre(Store.str(l, "centreid"));
        JsonObject o = l.deepCopy();
        boolean arrear = Store.str(l, "kind").equals("arrear");
        String id = Store.str(l, "id");
        o.addProperty(arrear ? "centerid" : "centreid", Store.str(l, "centreid"));
        o.addProperty(arrear ? "customername" : "name", Store.str(l, "name"));
        o.addProperty(arrear ? "arr_id" : "emi_id", id);
        o.addProperty("branchid", Store.str(c, "branchid"));
        o.addProperty("staffid", Store.str(c, "user_id"));
        o.addProperty("start_time", Store.str(c, arrear ? "arr_start_time" : "start_time"));
        o.addProperty("end_time", Store.str(c, arrear ? "arr_end_time" : "end_time"));
        o.addProperty("start_latlong", Store.str(c, "start_latlong"));
        o.addProperty("start_address", Store.str(c, "start_address"));
        JsonObject staff = emp("user_id", Store.str(c, "user_id"));
        o.addProperty("push_notify_id", Store.str(staff, "pushnotifyid"));
        JsonObject b = Store.find("branches", "branch_id", Store.str(c, "branchid"));
        o.addProperty("loc_name", Store.str(b, "branch_name"));
        o.addProperty("state", Store.str(b, "state"));
        return o;
    }

    /** What a client has paid that counts: a full or interest payment, or a partial one approved and confirmed. */
    static double received(JsonObject l) {
        String s = Store.str(l, "status");
        boolean counts = s.equals("2") || s.equals("3")
                || s.equals("1") && Store.str(l, "approve_status").equals("1") && Store.str(l, "cnfirm_status").equals("1");
        return counts ? num(Store.str(l, "amnt_received")) : 0;
    }

    static JsonObject centreRow(JsonObject c, String kind, String ptp) {
        boolean arrear = kind.equals("arrear");
        JsonObject o = c.deepCopy();
        if (arrear) o.addProperty("centerid", Store.str(c, "centreid"));
        o.addProperty("staffid", Store.str(c, "user_id"));
        double sum = 0, got = 0;
        for (JsonObject l : Store.where("coll_loans", "centreid", Store.str(c, "centreid"))) {
            if (!Store.str(l, "kind").equals(kind) || arrear && !ptp.isEmpty() && !Store.str(l, "ptp").equals(ptp)) continue;
            sum += num(Store.str(l, "emi"));
            got += received(l);
        }
        o.addProperty("sum_emi", sum);
        if (arrear) o.addProperty("sum_arrear", sum);
        o.addProperty("collect_amnt", got);
        o.addProperty("balance", sum - got);
        JsonObject b = Store.find("branches", "branch_id", Store.str(c, "branchid"));
        o.addProperty("loc_name", Store.str(b, "branch_name"));
        o.addProperty("branch_name", Store.str(b, "branch_name"));
        o.addProperty("state", Store.str(b, "state"));
        JsonObject staff = emp("user_id", Store.str(c, "user_id"));
        o.addProperty("staff_name", StartApi.name(staff));
        o.addProperty("staff_number", Store.str(staff, "employee_number"));
        if (arrear) {
            o.addProperty("start_time", Store.str(c, "arr_start_time"));
            o.addProperty("end_time", Store.str(c, "arr_end_time"));
        }
        return o;
    }

    static Reply total(Req q, String kind) {
        return total(q.get("centreid"), kind, kind.equals("arrear") ? q.get("ptp_status") : "");
    }

    static Reply total(String centreId, String kind, String ptp) {
        JsonObject c = centre(centreId);
        if (c == null) return Reply.obj("status", "0", "message", "Center not found");
        return list(List.of(centreRow(c, kind, ptp)));
    }

    static JsonObject one(String id) {
        JsonObject l = Store.find("coll_loans", "id", id);
        return l == null ? null : client(l);
    }

    // ---- changes ----

    static Reply change(String id, String field, String value, String message) {
        JsonObject l = Store.find("coll_loans", "id", id);
        if (l == null) return Reply.obj("status", "0", "message", "Client not found");
        l.addProperty(field, value);
        return Reply.obj("status", "1", "message", message);
    }

    static Reply meeting(Req q, String kind, String end) {
        JsonObject c = centre(q.get("centreid"));
        if (c == null) return Reply.obj("status", "0", "message", "Center not found");
        String time = LocalDateTime.now().toLocalTime().withNano(0).toString();
        c.addProperty((kind.equals("arrear") ? "arr_" : "") + end + "_time", time.length() == 5 ? time + ":00" : time);
        c.addProperty(end + "_latlong", q.get(end + "_latlong"));
        c.addProperty(end + "_address", q.get(end + "_address"));
        return Reply.obj("status", "1", "message", "Meeting " + (end.equals("start") ? "started" : "closed"));
    }

    static Reply insert(Req q) {
        JsonObject l = Store.find("coll_loans", "id", q.get("clientid"));
        if (l == null) return Reply.obj("status", "0", "message", "Client not found");
        if (!Store.str(l, "status").equals("0")) return Reply.obj("status", "0", "message", "Payment already recorded");
        double amount = num(q.get("amount"));
        if (amount <= 0) return Reply.obj("status", "0", "message", "Enter a valid amount");
        l.addProperty("status", q.get("int_status").equals("2") ? "3" : q.get("status"));
        l.addProperty("cnfirm_status", q.get("cnfirm_status"));
        l.addProperty("approve_status", "0");
        l.addProperty("pay_status", q.get("pay_status"));
        l.addProperty("amnt_received", q.get("amount"));
        return Reply.obj("status", "1", "message", q.get("status").equals("1") ? "Payment request sent for approval" : "Payment saved");
    }

    static Reply confirm(String id, Req q) {
        JsonObject l = Store.find("coll_loans", "id", id);
        if (l == null) return Reply.obj("status", "0", "message", "Payment not found");
        if (!Store.str(l, "approve_status").equals("1")) return Reply.obj("status", "0", "message", "Payment is not approved");
        l.addProperty("cnfirm_status", q.get("cnfrm_status"));
        l.addProperty("pay_status", q.get("pay_status"));
        return Reply.obj("status", "1", "message", "Payment confirmed");
    }

    static Reply mobile(Req q) {
        if (!q.get("mobile_no").matches("\\d{10}")) return Reply.obj("status", "0", "message", "Invalid mobile number");
        return change(q.get("id"), "mobile_no", q.get("mobile_no"), "Mobile number updated");
    }

    static Reply death(Req q) {
        JsonObject l = Store.find("coll_loans", "id", q.get("id"));
        if (l == null) return Reply.obj("status", "0", "message", "Client not found");
        l.addProperty("death_status", q.get("death_status"));
        return change(q.get("id"), "death_date", q.get("death_date"), "Death date updated");
    }

    /** Partial payments waiting for (or given) a decision: the manager's staff's, or everyone's for the admin list. */
    static Reply approvals(Req q, String kind, boolean all) {
        String mng = Store.str(emp("user_id", q.get("report_mng_id")), "emp_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : Store.where("coll_loans", "status", "1")) {
            JsonObject staff = emp("user_id", Store.str(centre(Store.str(l, "centreid")), "user_id"));
            if (Store.str(l, "kind").equals(kind) && (all || Store.str(staff, "reporting_manager").equals(mng))) out.add(client(l));
        }
        if (out.isEmpty()) return Reply.obj("status", "0", "message", "No payment request found");
        return list(out);
    }

    static Reply approve(String id, Req q) {
        JsonObject l = Store.find("coll_loans", "id", id);
        if (l == null || !Store.str(l, "status").equals("1")) return Reply.obj("status", "0", "message", "Payment request not found");
        l.addProperty("approve_status", q.get("approve_status"));
        l.addProperty("amnt_received", q.get("amnt_received"));
        return Reply.obj("status", "1", "message", q.get("approve_status").equals("1") ? "Payment approved" : "Payment disapproved");
    }

    // ---- centre closing ----

    /** The clients marked present today, who may take the cash over. */
    static Reply present(String centreId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : clients(centreId, kind, "")) if (Store.str(l, "ab_status").equals("1")) out.add(l);
        if (out.isEmpty()) return Reply.obj("status", "0", "message", "No client is marked present today");
        return list(out);
    }

    static Reply close(Req q, String centreId, String kind) {
        JsonObject c = centre(centreId);
        if (c == null) return Reply.obj("status", "0", "message", "Center not found");
        String today = LocalDate.now().toString();
        for (JsonObject m : Store.where("coll_closings", "center_id", centreId)) {
            if (Store.str(m, "kind").equals(kind) && Store.str(m, "created_at").startsWith(today)) {
                return Reply.obj("status", "0", "message", "Center already closed today");
            }
        }
        JsonObject h = Store.find("coll_loans", "customerid", q.get("handover"));
        if (h == null) return Reply.obj("status", "0", "message", "Select the handover person");
        if (q.get("meeting_pic").isEmpty() || q.get("receipt").isEmpty()) return Reply.obj("status", "0", "message", "Photos missing");
        JsonObject m = new JsonObject();
        m.addProperty("center_id", centreId);
        m.addProperty("kind", kind);
        m.addProperty("created_at", today + " " + LocalDateTime.now().toLocalTime().withNano(0));
        m.addProperty("collection_done", num(q.get("rece_amnt")));
        m.addProperty("transfer_amnt", 0);
        m.addProperty("handover", q.get("handover"));
        m.addProperty("status", 0);
        m.addProperty("meeting_pic", picture(q.get("meeting_pic"), "meeting"));
        m.addProperty("receipt", picture(q.get("receipt"), "receipt"));
        m.addProperty("bank_receipt", "");
        m.addProperty("branch_manager", "");
        Store.insert("coll_closings", m);
        return Reply.obj("status", "1", "message", "Center closed");
    }

    /** The closings of the centres that the user or the user's staff run. */
    static List<JsonObject> closings(String userId) {
        String me = Store.str(emp("user_id", userId), "emp_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Store.table("coll_closings")) {
            JsonObject staff = emp("user_id", Store.str(centre(Store.str(m, "center_id")), "user_id"));
            if (Store.str(staff, "user_id").equals(userId) || Store.str(staff, "reporting_manager").equals(me)) out.add(closing(m));
        }
        return out;
    }

    static JsonObject closing(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject h = Store.find("coll_loans", "customerid", Store.str(m, "handover"));
        o.addProperty("customer_name", Store.str(h, "name"));
        o.addProperty("contact", Store.str(h, "contact"));
        JsonObject b = Store.find("branches", "branch_id", Store.str(centre(Store.str(m, "center_id")), "branchid"));
        o.addProperty("branch_name", Store.str(b, "branch_name"));
        return o;
    }

    // ---- staff ----

    /** The employees who report to the user. */
    static List<JsonObject> staffOf(String userId) {
        return Store.where("employees", "reporting_manager", Store.str(emp("user_id", userId), "emp_id"));
    }

    /** The centres at the branches of the user and of the user's staff. */
    static List<JsonObject> centresManaged(String userId, String kind, String mngId) {
        List<String> branches = new ArrayList<>();
        branches.add(Store.str(emp("user_id", userId), "branch_id"));
        for (JsonObject e : staffOf(userId)) branches.add(Store.str(e, "branch_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.table("coll_centres")) {
            if (!branches.contains(Store.str(c, "branchid"))) continue;
            JsonObject o = centreRow(c, kind, "");
            o.addProperty("branch_mng_id", mngId);
            out.add(o);
        }
        return out;
    }

    static Reply changeStaff(Req q) {
        JsonObject c = centre(q.get("centre_id")), e = Store.find("employees", "employee_number", q.get("emp_number"));
        if (c == null || e == null) return Reply.obj("status", "0", "message", "Center or employee not found");
        if (!Store.str(e, "branch_id").equals(Store.str(c, "branchid"))) return Reply.obj("status", "0", "message", "Employee works at another branch");
        c.addProperty("user_id", Store.str(e, "user_id"));
        return Reply.obj("status", "1", "message", "Staff changed");
    }

    // ---- helpers ----

    static Reply list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) if (o != null) a.add(o);
        if (a.isEmpty()) return Reply.obj("status", "0", "message", "No data found");
        return Reply.obj("status", "1", "message", "Success", "data", a);
    }

    static Reply list(JsonObject row) {
        return list(row == null ? List.of() : List.of(row));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps a Base64 picture under a new name and returns that name ("" for none). */
    static String picture(String base64, String prefix) {
        if (base64 == null || base64.isEmpty()) return "";
        String name = prefix + "_" + System.nanoTime() + ".jpg";
        Store.saveFile(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }
}
