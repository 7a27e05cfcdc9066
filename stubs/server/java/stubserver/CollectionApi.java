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
        r.api("sms_send_client", q -> {
            String otp = String.valueOf(1000 + (int) (Math.random() * 9000));
            System.out.println("SMS to " + q.get("mobnumber") + ": your OTP is " + otp); // the SMS gateway's part
            return Reply.obj("status", otp);
        });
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
            return with("All_EMP_Details", a);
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
        // Reports: state, location, centre or staff, customer; "_ptp" ones add the promises to pay.
        r.api("all_state", q -> {
            JsonArray a = new JsonArray();
            for (String st : groups(Store.table("coll_centres"), "state").keySet()) a.add(Reply.object("state", st));
            return Reply.obj("status", "1", "data", a);
        });
        for (String suffix : new String[] {"", "_ptp"}) {
            boolean ptp = !suffix.isEmpty();
            r.api("collection_by_state_user" + suffix, q -> report(managed(q.get("user_id")), "state", true, ptp));
            r.api("collection_by_state_admin" + suffix, q -> report(Store.table("coll_centres"), "state", true, ptp));
            r.api("collection_by_state" + suffix, q -> report(filter(Store.table("coll_centres"), "state", q.get("state")), "state", true, ptp));
            // The PTP report reads a summary first at the branch level too.
            r.api("all_collection_by_location" + suffix, q -> report(filter(managed(q.get("user_id")), "state", q.get("state_name")), "branch", ptp, ptp));
            r.api("all_collection_by_location_for_admin" + suffix, q -> report(filter(Store.table("coll_centres"), "state", q.get("state_name")), "branch", ptp, ptp));
            r.api("collection_by_location" + suffix, q -> report(filter(Store.table("coll_centres"), "state", q.get("state_name")), "branch", false, ptp));
            r.api("all_collection_by_center" + suffix, q -> report(filter(Store.table("coll_centres"), "branchid", q.get("branchid")), "centre", false, ptp));
            r.api("all_collection_staff_location" + suffix, q -> report(filter(Store.table("coll_centres"), "branchid", q.get("branchid")), "staff", false, ptp));
            r.api("all_collection_by_center_staff" + suffix, q -> report(filter(filter(Store.table("coll_centres"), "branchid", q.get("branchid")), "user_id", q.get("staffid")), "centre", false, ptp));
            r.api("collection_by_center" + suffix, q -> q.get("staffid").isEmpty()
                    ? report(filter(Store.table("coll_centres"), "branchid", q.get("branchid")), "staff", false, ptp)
                    : report(filter(filter(Store.table("coll_centres"), "branchid", q.get("branchid")), "user_id", q.get("staffid")), "centre", false, ptp));
            r.api("collection_customer" + suffix, q -> report(filter(Store.table("coll_centres"), "centreid", q.get("center_id")), "customer", false, ptp));
        }
        // The loan's statement of account, a web page.
        r.on("/hrm/account_statement.php", q -> {
            JsonObject l = Store.find("coll_loans", "customerid", q.get("loan_id"));
            if (l == null) return Reply.html("<html><body><h3>Loan " + q.get("loan_id") + " not found</h3></body></html>");
            double emi = num(Store.str(l, "emi"));
            int done = (int) num(Store.str(l, "doneinst")), period = (int) num(Store.str(l, "period"));
            StringBuilder b = new StringBuilder("<html><body><h3>Statement of account: loan " + Store.str(l, "customerid") + "</h3><p>"
                    + Store.str(l, "name") + "</p><table border='1'><tr><th>EMI No</th><th>Amount</th><th>Status</th></tr>");
            for (int i = 1; i <= period; i++) b.append("<tr><td>").append(i).append("</td><td>").append(emi).append("</td><td>").append(i <= done ? "Paid" : "Due").append("</td></tr>");
            return Reply.html(b.append("</table><p>Outstanding: ").append(emi * (period - done)).append("</p></body></html>").toString());
        });
        // Branch cash and its transfers to banks.
        r.api("new_bank_list", q -> list(Store.table("coll_banks")));
        r.api("cash_balance_at_branch", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String b : groups(managed(q.get("user_id")), "branch").keySet()) out.add(cash(b, LocalDate.now().toString()));
            return list(out);
        });
        r.api("fetch_cash_at_branch_balance", q -> {
            if (Store.find("coll_branch_cash", "branch_id", q.get("branch_id")) == null) return Reply.obj("status", "0", "message", "Branch not found");
            if (!q.get("dates").matches("\\d{4}-\\d{2}-\\d{2}") || LocalDate.parse(q.get("dates")).isAfter(LocalDate.now())) {
                return Reply.obj("status", "0", "message", "Select a valid date");
            }
            return list(cash(q.get("branch_id"), q.get("dates")));
        });
        r.api("multi_transfer_at_bank", q -> transfer(q, q.get("date"), ""));
        r.api("update_new_transfer_bal", q -> transfer(q, q.get("date"), q.get("mng_remark")));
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
            return with("DATA", a);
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

    // ---- reports ----

    /** The centres of the user's and the user's staff's branches. */
    static List<JsonObject> managed(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : centresManaged(userId, "emi", "")) out.add(centre(Store.str(c, "centreid")));
        return out;
    }

    /** The centres whose field (a centre's, or "state" of its branch) reads as value; all when value is "". */
    static List<JsonObject> filter(List<JsonObject> centres, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : centres) if (value.isEmpty() || key(c, field).equals(value)) out.add(c);
        return out;
    }

    static String key(JsonObject c, String level) {
        JsonObject b = Store.find("branches", "branch_id", Store.str(c, "branchid"));
        switch (level) {
            case "state": return Store.str(b, "state");
            case "branch": return Store.str(c, "branchid");
            case "staff": return Store.str(c, "user_id");
            case "centre": return Store.str(c, "centreid");
            default: return Store.str(c, level);
        }
    }

    static Map<String, List<JsonObject>> groups(List<JsonObject> centres, String level) {
        Map<String, List<JsonObject>> g = new LinkedHashMap<>();
        for (JsonObject c : centres) g.computeIfAbsent(key(c, level), k -> new ArrayList<>()).add(c);
        return g;
    }

    /**
     * EMI[] and Arrer[] (and Ptp[]) with one row per group of the level, in the same order; with a
     * summary, element 0 of each is the total of all rows.
     */
    static Reply report(List<JsonObject> centres, String level, boolean summary, boolean withPtp) {
        if (centres.isEmpty()) return Reply.obj("status", "0", "message", "No data found", "EMI", new JsonArray(), "Arrer", new JsonArray());
        JsonObject out = Reply.object("status", "1");
        String[] kinds = withPtp ? new String[] {"EMI", "Arrer", "Ptp"} : new String[] {"EMI", "Arrer"};
        for (String kind : kinds) {
            JsonArray a = new JsonArray();
            if (summary) a.add(rowOf(centres, kind, "", null));
            if (level.equals("customer")) {
                for (JsonObject c : centres) for (JsonObject l : loans(c, kind)) a.add(rowOf(List.of(c), kind, "customer", l));
            } else {
                // Below the branch level only the groups that have clients of the kind are listed.
                for (List<JsonObject> g : groups(centres, level).values()) {
                    JsonObject row = rowOf(g, kind, level, null);
                    if (level.equals("state") || level.equals("branch") || row.get("tot_client").getAsInt() > 0) a.add(row);
                }
            }
            out.add(kind, a);
        }
        return Reply.json(out);
    }

    static List<JsonObject> loans(JsonObject c, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : Store.where("coll_loans", "centreid", Store.str(c, "centreid"))) {
            boolean emi = Store.str(l, "kind").equals("emi");
            if (kind.equals("EMI") ? emi : !emi && (kind.equals("Arrer") || Store.str(l, "ptp").equals("1"))) out.add(l);
        }
        return out;
    }

    /** One report row: the totals of the centres' loans of a kind (or of one loan), with the group's names. */
    static JsonObject rowOf(List<JsonObject> centres, String kind, String level, JsonObject one) {
        double total = 0, done = 0;
        int clients = 0, present = 0, absent = 0, paid = 0;
        for (JsonObject c : centres) {
            for (JsonObject l : one != null ? List.of(one) : loans(c, kind)) {
                clients++;
                total += num(Store.str(l, "emi"));
                double got = received(l);
                done += got;
                if (got > 0) paid++;
                String ab = Store.str(l, "ab_status");
                if (ab.equals("1")) present++;
                else if (ab.equals("2")) absent++;
            }
        }
        JsonObject c = centres.get(0);
        JsonObject o = one == null ? new JsonObject() : client(one);
        JsonObject b = Store.find("branches", "branch_id", Store.str(c, "branchid"));
        JsonObject staff = emp("user_id", Store.str(c, "user_id"));
        o.addProperty("state", Store.str(b, "state"));
        o.addProperty("loc_name", Store.str(b, "branch_name"));
        o.addProperty("loc_id", Store.str(c, "branchid"));
        o.addProperty("branchid", Store.str(c, "branchid"));
        if (level.equals("centre") || level.equals("customer")) {
            o.addProperty(kind.equals("EMI") ? "centreid" : "centerid", Store.str(c, "centreid"));
            o.addProperty("centeraddress", Store.str(c, "centeraddress"));
            o.addProperty("centertime", Store.str(c, "centertime"));
            o.addProperty("photo_status", Store.where("coll_closings", "center_id", Store.str(c, "centreid")).size());
        }
        if (!level.isEmpty()) {
            o.addProperty("staffid", Store.str(c, "user_id"));
            o.addProperty("staff_name", StartApi.name(staff));
            o.addProperty("staff_number", Store.str(staff, "mobile"));
        }
        double per = total > 0 ? Math.round(done * 1000 / total) / 10.0 : 0;
        String suffix = kind.equals("EMI") ? "" : "_arr";
        o.addProperty("tot_collection" + suffix, total);
        o.addProperty("collection_done" + suffix, done);
        o.addProperty(kind.equals("EMI") ? "coll_per" : "arrer_per", per);
        o.addProperty("balance", total - done);
        o.addProperty("tot_center", centres.size());
        o.addProperty("tot_client", clients);
        o.addProperty("tot_present", present);
        o.addProperty("tot_absent", absent);
        o.addProperty("tot_pending", clients - present - absent);
        o.addProperty("atten_per", clients > 0 ? Math.round(present * 1000.0 / clients) / 10.0 : 0);
        o.addProperty("payment_done", paid);
        o.addProperty("target_payment", clients);
        return o;
    }

    // ---- branch cash ----

    /** A branch's cash on a date: opening balance plus what was collected, less what went to banks that day. */
    static JsonObject cash(String branchId, String date) {
        JsonObject bc = Store.find("coll_branch_cash", "branch_id", branchId);
        int opening = (int) num(Store.str(bc, "opening_bal")), emi = 0, arrear = 0, sent = 0;
        for (JsonObject c : Store.where("coll_centres", "branchid", branchId)) {
            for (JsonObject l : Store.where("coll_loans", "centreid", Store.str(c, "centreid"))) {
                if (Store.str(l, "kind").equals("emi")) emi += (int) received(l);
                else arrear += (int) received(l);
            }
        }
        for (JsonObject t : Store.where("coll_transfers", "branch_id", branchId)) if (Store.str(t, "date").equals(date)) sent += (int) num(Store.str(t, "transfer_amount"));
        int cash = opening + emi + arrear;
        String name = Store.str(Store.find("branches", "branch_id", branchId), "branch_name");
        return Reply.object("branch_id", branchId, "Location", name, "branch_name", name, "opening_bal", opening, "loan_emi", emi, "arrear_emi", arrear,
                "transfer_at_bank", sent, "transfer_amount", sent, "cash_at_branch", cash, "cash_balance_at_branch", cash - sent,
                "new_op_bal", Store.str(bc, "new_op_bal").isEmpty() ? "0" : Store.str(bc, "new_op_bal"));
    }

    /** Records one transfer per bank row; their sum may not pass the branch's cash of that date. */
    static Reply transfer(Req q, String date, String remark) {
        JsonObject bc = Store.find("coll_branch_cash", "branch_id", q.get("branch_id"));
        if (bc == null) return Reply.obj("status", "0", "message", "Branch not found");
        JsonArray data = q.fields.has("data") ? q.fields.getAsJsonArray("data") : new JsonArray();
        if (data.isEmpty()) return Reply.obj("status", "0", "message", "Add at least one bank");
        int sum = 0;
        for (JsonElement d : data) {
            JsonObject row = d.getAsJsonObject();
            int amount = (int) num(Store.str(row, "transfer_amount"));
            if (amount <= 0 || Store.find("coll_banks", "bankid", Store.str(row, "bank_branch")) == null || Store.str(row, "receipt").isEmpty()) {
                return Reply.obj("status", "0", "message", "Each bank needs a bank, an amount and a receipt");
            }
            sum += amount;
        }
        if (sum > (int) num(Store.str(cash(q.get("branch_id"), date), "cash_balance_at_branch"))) return Reply.obj("status", "0", "message", "Amount is more than the cash at branch");
        for (JsonElement d : data) {
            JsonObject row = d.getAsJsonObject();
            Store.insert("coll_transfers", Reply.object("branch_id", q.get("branch_id"), "date", date, "bank_branch", Store.str(row, "bank_branch"),
                    "transfer_amount", (int) num(Store.str(row, "transfer_amount")), "receipt", picture(Store.str(row, "receipt"), "bank"), "mng_remark", remark));
        }
        return Reply.obj("status", "1", "message", "Amount transferred to bank");
    }

    // ---- helpers ----

    static Reply list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) if (o != null) a.add(o);
        if (a.isEmpty()) return Reply.obj("status", "0", "message", "No data found");
        return with("data", a);
    }

    /** A success with one array; its JSON nulls are kept (Reply.obj would drop them). */
    static Reply with(String name, JsonArray a) {
        JsonObject o = Reply.object("status", "1", "message", "Success");
        o.add(name, a);
        return Reply.json(o);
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
