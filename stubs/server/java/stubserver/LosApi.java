// Server stand-in for the company's web API (stubs/server): loan origination (LOS) and leads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

final class LosApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 10;

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-los.json");
        // Option lists that LOS_Home caches.
        r.api("fetch_loan_relation", q -> list("los_relations"));
        r.api("loan_state", q -> list("los_states"));
        r.api("loan_martial_status", q -> list("los_marital"));
        r.api("loan_education", q -> list("los_education"));
        r.api("house_type_list", q -> list("los_house_types"));
        r.api("checkbox_type", q -> Reply.json(Store.table("los_checkbox").get(0)));
        r.api("fetch_scheme_no", q -> list("los_schemes"));
        r.api("fetch_loan_purpose", q -> list("los_purposes"));
        r.api("bank_list", q -> list("los_banks"));
        r.api("loan_application_status", q -> list("los_app_statuses"));
        r.api("loanotplogin", q -> {
            if (!q.get("mobnumber").matches("\\d{10}")) return fail("Invalid mobile number");
            String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
            Store.insert("los_otps", Reply.object("mobile", q.get("mobnumber"), "otp", otp));
            System.out.println("SMS to " + q.get("mobnumber") + ": your OTP is " + otp); // the SMS gateway's part
            return Reply.obj("status", 1, "message", "OTP sent", "otp", otp);
        });
        r.api("add_loan", q -> {
            if (q.get("name").isEmpty() || !q.get("phone").matches("\\d{10}")) return fail("Name and a 10 digit mobile are required");
            if (Store.find("los_members", "phone", q.get("phone")) != null) return fail("A member with this mobile already exists");
            Store.insert("los_members", q.fields.deepCopy());
            return ok("Member added successfully");
        });
        // Centres.
        r.api("fetch_branch", q -> {
            JsonObject staff = Store.find("los_staff", "user_id", q.get("responsible_user_id"));
            if (staff == null) return Reply.obj("status", 0, "message", "No branch assigned", "data", new JsonArray());
            return data(List.of(Store.find("los_branches", "loc_id", Store.str(staff, "loc_id"))));
        });
        r.api("fetch_center_no", q -> {
            JsonObject branch = Store.find("los_branches", "loc_id", q.get("loc_id"));
            if (branch == null) return fail("Unknown branch");
            int next = Store.where("los_centers", "loc_id", q.get("loc_id")).size() + 1;
            return Reply.obj("status", 1, "data", String.format("%s-%03d", Store.str(branch, "code"), next));
        });
        r.api("add_center", q -> {
            for (String f : new String[] {"center_name", "meeting_day", "contact_no", "center_no", "loc_id"})
                if (q.get(f).isEmpty()) return fail(f + " is required");
            if (Store.find("los_centers", "center_no", q.get("center_no")) != null) return fail("Centre number " + q.get("center_no") + " already exists");
            JsonObject c = q.fields.deepCopy();
            c.addProperty("center_id", String.valueOf(100 + Store.table("los_centers").size() + 1));
            c.addProperty("center_pics", "1");
            c.addProperty("center_pic", "");
            Store.insert("los_centers", c);
            return ok("Centre " + q.get("center_name") + " added");
        });
        r.api("employee_center", q -> centers(c -> Store.str(c, "responsible_user_id").equals(q.get("user_id"))));
        r.api("branch_mng_center", q -> centers(c -> branchOf(c, "manager", q.get("user_id"))));
        r.api("credit_mng_center", q -> centers(c -> branchOf(c, "credit", q.get("user_id"))));
        r.api("upload_center", q -> {
            JsonObject c = Store.find("los_centers", "id", q.get("id"));
            if (c == null || q.get("center_pic").isEmpty()) return fail("Centre or photo missing");
            String name = "center_" + Store.str(c, "center_id") + ".jpg";
            Store.saveFile(name, Base64.getMimeDecoder().decode(q.get("center_pic")));
            c.addProperty("center_pic", name);
            c.addProperty("center_pics", "0");
            return ok("Centre photo uploaded");
        });
        // Applications.
        r.api("form_filed_by_me", q -> apps(a -> Store.str(a, "user_id").equals(q.get("user_id"))));
        r.api("location_branch_mng", q -> apps(a -> Store.str(a, "center_id").equals(q.get("center_id"))));
        r.api("location_credit_mng", q -> apps(a -> Store.str(a, "center_id").equals(q.get("center_id"))));
        r.api("change_loan_application_status", LosApi::changeStatus);
        r.api("loan_application_approve_by_credit_mng", LosApi::changeStatus);
        r.on("/webapi/api/upload_image.php", q -> q.files.containsKey("file") && !new String(q.files.get("file").bytes(), "ISO-8859-1").isBlank()
                ? ok("File uploaded") : fail("Empty file"));
        r.api("loan_application", q -> {
            JsonObject frag1 = q.fields.getAsJsonObject("frag1"), frag2 = q.fields.getAsJsonObject("frag2");
            String aadhaar = "";
            for (JsonElement d : q.fields.getAsJsonObject("frag4").getAsJsonArray("my_applicant"))
                if (Store.str(d.getAsJsonObject(), "doc_id").equals("1")) aadhaar = Store.str(d.getAsJsonObject(), "number");
            JsonObject dup = aadhaar.isEmpty() ? null : Store.find("los_applications", "aadhaar", aadhaar);
            if (dup != null) return Reply.obj("status", 0, "message", "Duplicate", "aadharcheck",
                    "Aadhaar " + aadhaar + " is already in application " + Store.str(dup, "application_no"));
            JsonObject center = Store.find("los_centers", "center_id", q.get("center_no"));
            JsonObject a = Reply.object("user_id", q.get("user_id"), "center_id", q.get("center_no"),
                    "center_no", center == null ? q.get("center_no") : Store.str(center, "center_no"),
                    "name", Store.str(frag2.getAsJsonObject("my_applicant"), "name"), "loan_amount", q.get("loan_amount"),
                    "pro_name", Store.str(frag1, "product_rg_val"), "status", "1", "status_name", "Submitted", "final_status", 0,
                    "kyc_url", null, "aadhaar", aadhaar, "form", q.fields.deepCopy());
            Store.insert("los_applications", a);
            a.addProperty("application_no", String.format("LAF%04d", a.get("id").getAsInt()));
            return ok("Application " + Store.str(a, "application_no") + " submitted");
        });
        r.on("/los_management/loan_application_report_app.php", q -> {
            JsonObject a = Store.find("los_applications", "id", q.get("app_id"));
            if (a == null) return Reply.html("<html><body><h3>No application " + q.get("app_id") + "</h3></body></html>");
            return Reply.html("<html><body><h2>Loan Application " + Store.str(a, "application_no") + "</h2><table>"
                    + row("Name", a, "name") + row("Amount", a, "loan_amount") + row("Product", a, "pro_name")
                    + row("Centre", a, "center_no") + row("Status", a, "status_name") + row("Remark", a, "remark") + "</table></body></html>");
        });
        r.on("/los_management/los_report_app.php", q -> {
            StringBuilder b = new StringBuilder("<html><body><h2>LOS Report</h2><table><tr><th>No</th><th>Name</th><th>Amount</th><th>Status</th></tr>");
            for (JsonObject a : Store.table("los_applications"))
                b.append("<tr><td>").append(Store.str(a, "application_no")).append("</td><td>").append(Store.str(a, "name"))
                        .append("</td><td>").append(Store.str(a, "loan_amount")).append("</td><td>").append(Store.str(a, "status_name")).append("</td></tr>");
            return Reply.html(b.append("</table></body></html>").toString());
        });
        registerLeads(r);
    }

    private static void registerLeads(Routes r) {
        r.api("lms_activity", q -> leads(q, l -> own(l, q)));
        r.api("remaining_leads", q -> leads(q, l -> own(l, q) && !shared(l)));
        r.api("shared_lead_by_emp", q -> leads(q, l -> own(l, q) && shared(l)));
        r.api("lead_activity_contact_rights", q -> leads(q, l -> sharedTo(l, q.get("user_id"))));
        r.api("remaining_shared_lead_by_user", q -> leads(q, l -> sharedTo(l, q.get("user_id")) && Store.where("lead_shares", "from_user_id", q.get("user_id")).stream()
                .noneMatch(s -> Store.str(s, "lead_id").equals(Store.str(l, "log_id")))));
        r.api("lms_act_type_contact_report", q -> leads(q, l -> inType(l, q)));
        r.api("shared_lead_acc_to_sub_lead", q -> leads(q, l -> inType(l, q) && shared(l)));
        r.api("act_remaining_leads", q -> leads(q, l -> inType(l, q) && !shared(l)));
        r.api("activity_zero_shared", q -> leads(q, l -> own(l, q) && Store.str(l, "act_id").equals("0") && shared(l)));
        r.api("act_zero_remaining_leads", q -> leads(q, l -> own(l, q) && Store.str(l, "act_id").equals("0") && !shared(l)));
        r.api("lms_activity_dash_data", q -> {
            JsonArray rows = new JsonArray();
            rows.add(Reply.object("id", 0, "name", "No Activity", "count", Store.where("leads", "act_id", "0").stream().filter(l -> own(l, q)).count()));
            for (JsonObject a : Store.table("lead_activities"))
                rows.add(Reply.object("id", a.get("id").getAsInt(), "name", a.get("name"), "count", Store.where("leads", "act_id", Store.str(a, "id")).stream().filter(l -> own(l, q)).count()));
            return data(rows);
        });
        r.api("lms_activity_type_datas", q -> {
            // Level two of the report: the statuses of one activity type, then id 0 for its leads with no status yet;
            // act_type_id 0 lists the leads with no activity.
            if (q.get("act_type_id").equals("0")) return leads(q, l -> own(l, q) && Store.str(l, "act_id").equals("0"));
            JsonArray rows = new JsonArray();
            for (JsonObject s : Store.table("lead_statuses")) {
                long n = Store.where("leads", "act_id", q.get("act_type_id")).stream().filter(l -> own(l, q) && Store.str(l, "status_id").equals(Store.str(s, "act_status_id"))).count();
                rows.add(Reply.object("id", s.get("act_status_id").getAsInt(), "name", s.get("status_name"), "count", n));
            }
            rows.add(Reply.object("id", 0, "name", "No Status", "count", Store.where("leads", "act_id", q.get("act_type_id")).stream().filter(l -> own(l, q) && Store.str(l, "status_id").isEmpty()).count()));
            return data(rows);
        });
        r.api("lead_shareby_emp", q -> {
            JsonArray leads = q.fields.has("leads") ? q.fields.getAsJsonArray("leads") : new JsonArray();
            if (leads.isEmpty()) return fail("No lead selected");
            for (JsonElement l : leads) Store.insert("lead_shares", l.getAsJsonObject().deepCopy());
            return ok(leads.size() + " lead share(s) saved");
        });
        r.api("lms_lead_status_list", q -> list("lead_statuses"));
        r.api("lms_lead_sub_status_list", q -> {
            List<JsonObject> subs = Store.where("lead_sub_statuses", "status_id", q.get("status_id"));
            return subs.isEmpty() ? fail("No sub-status for this status") : data(subs);
        });
        r.api("lms_update_status_id", q -> {
            JsonObject lead = Store.find("leads", "log_id", q.get("lead_id"));
            JsonObject status = Store.find("lead_statuses", "act_status_id", q.get("status_id"));
            if (lead == null || status == null) return fail("Lead or status not found");
            JsonObject sub = Store.find("lead_sub_statuses", "sub_status_id", q.get("sub_status_id"));
            if (sub != null && Store.str(sub, "date_allow").equals("1") && q.get("call_date").isEmpty()) return fail("Call back date is required");
            lead.addProperty("status_id", q.get("status_id"));
            lead.addProperty("status_name", Store.str(status, "status_name"));
            lead.addProperty("sub_status_id", q.get("sub_status_id"));
            lead.addProperty("substatus_name", Store.str(sub, "substatus_name"));
            lead.addProperty("call_back_date", q.get("call_date"));
            lead.addProperty("status_remark", q.get("status_remark"));
            return ok("Lead status updated");
        });
        r.api("get_admin_employees", q -> {
            JsonArray rows = new JsonArray();
            for (JsonObject e : Store.table("employees")) {
                if (Store.str(e, "emp_id").equals(q.get("emp_id"))) continue;
                JsonObject right = Store.find("lead_rights", "user_id", Store.str(e, "user_id"));
                rows.add(Reply.object("emp_name", StartApi.name(e), "dep_name", e.get("department"), "mobile_phone", e.get("mobile"),
                        "emp_status", right == null ? null : Store.str(right, "emp_status"), "user_id", e.get("user_id").getAsInt()));
            }
            return data(rows);
        });
        r.api("insert_update_admin_rights", q -> {
            if (q.get("user_id").isEmpty() || !q.get("emp_status").matches("[01]")) return fail("Employee and status are required");
            JsonObject right = Store.find("lead_rights", "user_id", q.get("user_id"));
            if (right == null) right = Store.insert("lead_rights", Reply.object("user_id", q.get("user_id")));
            right.addProperty("emp_status", q.get("emp_status"));
            right.addProperty("sess_id", q.get("sess_id"));
            return Reply.obj("status", 1, "message", "Lead rights updated", "emp_status", q.get("emp_status"));
        });
    }

    private static Reply changeStatus(Req q) throws Exception {
        JsonObject a = Store.find("los_applications", "id", q.get("app_id"));
        JsonObject s = Store.find("los_app_statuses", "status_id", q.get("status"));
        if (a == null || s == null) return fail("Application or status not found");
        if (q.get("remark").isEmpty()) return fail("Remark is required");
        for (String f : new String[] {"remark", "go_location"}) a.addProperty(f, q.get(f));
        if (!q.get("pic").isEmpty()) {
            String name = "app_" + q.get("app_id") + "_" + System.currentTimeMillis() + ".jpg";
            Store.saveFile(name, Base64.getMimeDecoder().decode(q.get("pic")));
            a.addProperty("pic", name);
        }
        a.addProperty("status", q.get("status"));
        a.addProperty("status_name", Store.str(s, "status_name"));
        a.add("final_status", s.get("final_status"));
        return ok("Status changed to " + Store.str(s, "status_name"));
    }

    private static Reply leads(Req q, Predicate<JsonObject> keep) {
        String val = q.get("val").toLowerCase();
        List<JsonObject> rows = Store.table("leads").stream().filter(keep)
                .filter(l -> (Store.str(l, "customer_name") + " " + Store.str(l, "mobile_num")).toLowerCase().contains(val)).toList();
        int from = q.get("ranges").isEmpty() ? 0 : Integer.parseInt(q.get("ranges"));
        if (rows.isEmpty()) return fail("No leads found");
        JsonArray page = new JsonArray();
        for (JsonObject l : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            JsonObject row = l.deepCopy();
            JsonObject act = Store.find("lead_activities", "id", Store.str(l, "act_id"));
            row.addProperty("activity_name", act == null ? "No Activity" : Store.str(act, "name"));
            StringBuilder to = new StringBuilder();
            for (JsonObject s : Store.where("lead_shares", "lead_id", Store.str(l, "log_id")))
                to.append(to.length() == 0 ? "" : ", ").append(StartApi.name(Store.find("employees", "user_id", Store.str(s, "to_user_id"))));
            row.addProperty("emp_deatils", to.toString());
            page.add(row);
        }
        JsonObject reply = Reply.object("status", 1, "message", "", "length", rows.size());
        reply.add("data", page);
        return Reply.json(reply);
    }

    private static boolean own(JsonObject lead, Req q) {
        return Store.str(lead, "user_id").equals(q.get("user_id"));
    }

    private static boolean shared(JsonObject lead) {
        return Store.find("lead_shares", "lead_id", Store.str(lead, "log_id")) != null;
    }

    private static boolean sharedTo(JsonObject lead, String userId) {
        return Store.where("lead_shares", "to_user_id", userId).stream().anyMatch(s -> Store.str(s, "lead_id").equals(Store.str(lead, "log_id")));
    }

    private static boolean inType(JsonObject lead, Req q) {
        return own(lead, q) && Store.str(lead, "act_id").equals(q.get("act_type_id")) && Store.str(lead, "status_id").equals(q.get("close_id").equals("0") ? "" : q.get("close_id"));
    }

    private static boolean branchOf(JsonObject center, String role, String userId) {
        return Store.str(Store.find("los_branches", "loc_id", Store.str(center, "loc_id")), role).equals(userId);
    }

    private static Reply centers(Predicate<JsonObject> keep) {
        List<JsonObject> rows = Store.table("los_centers").stream().filter(keep).toList();
        return rows.isEmpty() ? fail("No centre found") : data(rows);
    }

    private static Reply apps(Predicate<JsonObject> keep) {
        List<JsonObject> rows = Store.table("los_applications").stream().filter(keep).toList();
        return rows.isEmpty() ? fail("No application found") : data(rows);
    }

    private static String row(String label, JsonObject a, String field) {
        return "<tr><th>" + label + "</th><td>" + Store.str(a, field) + "</td></tr>";
    }

    private static Reply list(String table) {
        return data(Store.table(table));
    }

    private static Reply data(Iterable<? extends JsonElement> rows) {
        // Built by hand: Gson's tree copy would drop the null fields (kyc_url, emp_status) that the app reads.
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject reply = Reply.object("status", 1, "message", "");
        reply.add("data", a);
        return Reply.json(reply);
    }

    private static Reply ok(String message) {
        return Reply.obj("status", 1, "message", message);
    }

    private static Reply fail(String message) {
        return Reply.obj("status", 0, "message", message);
    }
}
