// Server stand-in for the company's web API (stubs/server): the loan application and KYC form calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class LoanApi {
    /** The applicant fields that the forms post, as the applicant's row names them. */
    private static final String[][] APPLICANT = {{"name", "name"}, {"last_name", "last_name"}, {"middle_name", "middle_name"},
            {"martial_status", "martial_status"}, {"uin_number", "uin_number"}, {"voterid_card", "voterid_card"},
            {"pan_number", "pan_number"}, {"driving_licence", "driving_licence"}, {"dob", "dob"}, {"mobile", "phone"},
            {"gender", "gender"}, {"father_name", "father_name"}, {"mother_name", "mother_name"}, {"no_dependants", "no_dependants"},
            {"occupation", "occupation"}, {"religion_rg", "religion"}, {"caste_rg", "category"}, {"education", "education"},
            {"spouse_name", "spouse_name"}};
    private static final String[] INCOME = {"self_income", "wife_father_sun", "any_income", "total_income", "residual_income",
            "bussness_related", "home_releated", "loan_payment", "total_expense", "total_value_assets", "other_expenses", "loan_app_id"};

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-loan.json");
        list(r, "fetch_loan_category", "loan_categories");
        list(r, "fetch_loan_religion", "loan_religions");
        list(r, "loan_education", "loan_educations");
        list(r, "fetch_martial_status", "loan_marital");
        list(r, "fetch_lms_loan_product", "loan_products");
        list(r, "fetch_for_loan_reason", "loan_reasons");
        list(r, "fetch_loan_relation", "loan_relations");
        r.api("fetch_lms_loan_tenure", q -> data(Store.where("loan_products", "id", q.get("product_id"))));
        r.api("fetch_lms_loan_range", q -> data(Store.where("loan_products", "id", q.get("product_id"))));

        r.api("fetch_lms_loan_mobile_data", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : Store.where("loan_applicants", "mobile", q.get("mobile"))) {
                if (!Store.str(a, "type").equals("1")) continue;
                JsonObject entry = new JsonObject();
                entry.add("Applicant", a);
                entry.add("Co-Applicant", array(coApplicants(Store.str(a, "id"))));
                data.add(entry);
            }
            return ok(data);
        });
        r.api("loan_applicant_coapplicant_data", q -> {
            JsonObject a = Store.find("loan_applicants", "id", q.get("loan_id"));
            return a == null ? Reply.obj("message", "No data found", "data", new JsonArray())
                    : ok(array(List.of(a)));
        });
        Routes.Handler insertApplicant = q -> {
            JsonObject a = Store.find("loan_applicants", "id", q.get("sess_id"));
            if (a == null || !Store.str(a, "type").equals("1") || !Store.str(a, "mobile").equals(q.get("phone"))) {
                a = Store.insert("loan_applicants", Reply.object("type", "1", "co_app", "0", "user_id", "", "signature", null,
                        "bank_id", null, "ifsc", null, "ac_no", null, "relation_id", ""));
            }
            copy(q, a, APPLICANT, "");
            a.addProperty("product_id", q.get("product"));
            a.addProperty("loan_amount", q.get("loan_amt"));
            a.addProperty("duration_cnt", q.get("loan_tenure"));
            a.addProperty("loan_reason", q.get("loan_reason"));
            return Reply.obj("status", "1", "message", "success", "id", Store.str(a, "id"));
        };
        r.api("lms_loan_insert_applicantt_by_app", insertApplicant);
        // The older customer form (CustomerFragment) posts the applicant's fields to the bare API root.
        r.on(Routes.API[0], insertApplicant);
        r.api("lms_fetch_user_id", q -> {
            JsonObject o = Reply.object("success", "1", "message", "success");
            JsonArray datas = new JsonArray();
            for (JsonObject a : Store.where("loan_applicants", "mobile", q.get("user_name"))) datas.add(profile(a));
            o.add("datas", datas);
            return Reply.json(o);
        });
        list(r, "fetch_lms_address_status", "loan_address_status");
        list(r, "fetch_address_list", "loan_address_types");
        list(r, "fetch_lms_main_state", "loan_states");
        r.api("fetch_lms_main_city", q -> data(Store.where("loan_cities", "state_id", q.get("val"))));
        r.api("lms_loan_insert_co_applicantt_by_app", q -> {
            JsonObject row = Store.find("loan_applicants", "id", q.get("sess_id"));
            if (row == null) return Reply.obj("status", "0", "message", "Loan not found");
            JsonObject applicant = Store.str(row, "type").equals("1") ? row : Store.find("loan_applicants", "id", Store.str(row, "co_app"));
            JsonObject co = row != applicant && Store.str(row, "mobile").equals(q.get("co_phone")) ? row
                    : Store.insert("loan_applicants", Reply.object("type", "2", "co_app", Store.str(applicant, "id"),
                            "user_id", Store.str(applicant, "user_id"), "product_id", Store.str(applicant, "product_id"), "signature", null,
                            "bank_id", null, "ifsc", null, "ac_no", null, "loan_amount", null, "duration_cnt", null, "loan_reason", null));
            copy(q, co, APPLICANT, "co_");
            co.addProperty("relation_id", q.get("relation_id"));
            applicant.addProperty("co_app", "1");
            return Reply.obj("status", "1", "message", "success", "id", Store.str(co, "id"));
        });
        r.api("fetch_lms_loan_user_type", q -> {
            JsonObject a = Store.find("loan_applicants", "id", q.get("loan_id"));
            List<JsonObject> rows = new ArrayList<>();
            if (a != null) rows.add(a);
            if (a != null && Store.str(a, "type").equals("1")) rows.addAll(coApplicants(Store.str(a, "id")));
            JsonArray data = new JsonArray();
            for (JsonObject row : rows) {
                data.add(profile(row));
            }
            return ok(data);
        });

        r.api("fetch_lms_income", q -> data(Store.where("loan_income", "loan_app_id", q.get("loan_app_id"))));
        r.api("insert_lms_income", q -> {
            JsonObject row = Store.find("loan_income", "loan_app_id", q.get("loan_app_id"));
            if (row == null) row = Store.insert("loan_income", Reply.object("created_at", java.time.LocalDate.now().toString()));
            for (String f : INCOME) row.addProperty(f, q.get(f));
            return Reply.obj("status", "1", "message", "success");
        });
        r.api("insert_lms_signature", q -> {
            JsonObject a = Store.find("loan_applicants", "id", q.get("loan_id"));
            if (a == null) return Reply.obj("status", "0", "message", "Loan not found");
            String name = "sign_" + q.get("loan_id") + "_" + System.currentTimeMillis() + ".png";
            Store.saveFile(name, java.util.Base64.getMimeDecoder().decode(q.get("signature")));
            a.addProperty("signature", name);
            return Reply.obj("status", "1", "message", "success");
        });

        // Other details: headings, their fields and the answers saved per loan and repeat ("count").
        r.api("fetch_lms_heading", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject h : Store.where("loan_headings", "product_id", q.get("product_id"))) {
                data.add(Reply.object("head_id", Store.str(h, "head_id"), "head_name", Store.str(h, "head_name")));
            }
            return ok(data);
        });
        r.api("fetch_heading_credit_data", q -> data(fields(q, false)));
        r.api("fetch_lms_loan_inform_doc", q -> data(q.get("heading").isEmpty() ? questions(q) : fields(q, true)));
        r.api("information_upload_by_app_new", q -> {
            JsonArray rows = q.fields.getAsJsonArray("data");
            if (rows == null || rows.isEmpty()) return Reply.obj("success", "0", "message", "Nothing to save");
            JsonObject first = rows.get(0).getAsJsonObject();
            Store.table("loan_form_answers").removeIf(a -> Store.str(a, "loan_id").equals(Store.str(first, "loan_id"))
                    && Store.str(a, "heading").equals(Store.str(first, "heading")));
            for (JsonElement e : rows) Store.insert("loan_form_answers", e.getAsJsonObject());
            return Reply.obj("success", "1", "message", "success");
        });
        r.api("information_upload_by_app", q -> {
            for (JsonElement e : q.fields.getAsJsonArray("data")) {
                JsonObject answer = e.getAsJsonObject();
                Store.table("loan_answers").removeIf(a -> Store.str(a, "loan_id").equals(Store.str(answer, "loan_id"))
                        && Store.str(a, "id").equals(Store.str(answer, "id")));
                Store.table("loan_answers").add(answer);
            }
            return Reply.obj("status", "1", "message", "success");
        });

        // KYC: the documents of a product and user type, uploads (banks and branches are AttendanceApi's).
        r.api("fetch_lms_loan_doc", q -> {
            JsonArray data = new JsonArray();
            for (JsonObject d : Store.where("loan_doc_types", "product_id", q.get("product_id"))) {
                if (!Store.str(d, "user_type").equals(q.get("user_type"))) continue;
                JsonObject o = d.deepCopy();
                JsonObject up = upload(q.get("loan_id"), Store.str(d, "id"));
                o.add("doc_url", null);
                o.add("doc_front", up == null ? null : up.get("doc_front"));
                o.add("doc_back", up == null ? null : up.get("doc_back"));
                o.add("doc_number", up == null ? null : up.get("doc_number"));
                // The uploader's user type ("1" applicant, "2" co-applicant) tells the forms that the documents are on file.
                o.add("user_type", up == null ? null : up.get("user_type"));
                data.add(o);
            }
            return ok(data);
        });
        r.api("lms_applicant_docs_uploan_by_app", q -> {
            JsonArray rows = q.fields.getAsJsonArray("data");
            for (JsonElement e : rows) {
                JsonObject d = e.getAsJsonObject();
                String loanId = Store.str(d, "app_id"), docId = Store.str(d, "document_id");
                JsonObject up = upload(loanId, docId);
                if (up == null) up = Store.insert("loan_docs", Reply.object("loan_id", loanId, "document_id", docId));
                up.addProperty("user_type", Store.str(d, "user_type"));
                if (!Store.str(d, "doc_value").isEmpty()) up.addProperty("doc_number", Store.str(d, "doc_value"));
                for (String side : new String[] {"front", "back"}) {
                    String image = Store.str(d, side + "_image");
                    if (image.isEmpty()) continue;
                    String name = "doc_" + loanId + "_" + docId + "_" + side + "_" + System.currentTimeMillis() + ".jpg";
                    Store.saveFile(name, java.util.Base64.getMimeDecoder().decode(image));
                    up.addProperty("doc_" + side, name);
                }
            }
            if (q.fields.has("bank_id") && !rows.isEmpty()) {
                JsonObject a = Store.find("loan_applicants", "id", Store.str(rows.get(0).getAsJsonObject(), "app_id"));
                if (a != null) {
                    a.addProperty("bank_id", q.get("bank_id"));
                    a.addProperty("ac_no", q.get("acc_no"));
                    a.addProperty("ifsc", q.get("ifsc"));
                }
            }
            return Reply.obj("status", "1", "message", "success");
        });

        // My application: documents sent back for re-upload, per employee.
        r.api("fetch_lms_reupload_docs", q -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject d : Store.where("loan_reupload_requests", "user_id", q.get("user_id"))) {
                if (Store.str(d, "status").equals("pending")) open.add(d);
            }
            return data(open);
        });
        r.api("lms_reupload_docs_by_app", q -> {
            for (JsonElement e : q.fields.getAsJsonArray("data")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject req = Store.find("loan_reupload_requests", "request_id", Store.str(d, "request_id"));
                if (req == null) return Reply.obj("status", "0", "message", "Request not found");
                req.addProperty("status", "uploaded");
                req.addProperty("doc_number", Store.str(d, "doc_value"));
                for (String side : new String[] {"front", "back"}) {
                    String image = Store.str(d, side + "_image");
                    if (image.isEmpty()) continue;
                    String name = "reupload_" + Store.str(d, "request_id") + "_" + side + ".jpg";
                    Store.saveFile(name, java.util.Base64.getMimeDecoder().decode(image));
                    req.addProperty(side + "_image", name);
                }
            }
            return Reply.obj("status", "1", "message", "Documents Uploaded");
        });

        // AEPS payment status (the collection screen's payment check): success 0 means paid, also
        // when the AEPS server (PaymentsApi) made a withdrawal under this param A.
        r.api("fetch_lms_aeps_response", q -> {
            JsonObject t = Store.find("aeps_transactions", "param_a", q.get("param_a"));
            if (t == null && Store.find("pay_aeps_txns", "paramA", q.get("param_a")) != null) t = Reply.object("success", 0, "message", "Transaction successful");
            return t == null ? Reply.obj("success", 1, "message", "Transaction not found") : Reply.json(t);
        });
    }

    private static void list(Routes r, String name, String table) {
        r.api(name, q -> data(Store.table(table)));
    }

    private static Reply data(List<JsonObject> rows) {
        return ok(array(rows));
    }

    /** A success with its data; built by hand, since Reply.obj leaves out the rows' JSON nulls that the app reads. */
    private static Reply ok(JsonArray data) {
        JsonObject o = Reply.object("success", "1", "message", "success");
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static List<JsonObject> coApplicants(String applicantId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : Store.where("loan_applicants", "co_app", applicantId)) {
            if (Store.str(c, "type").equals("2")) found.add(c);
        }
        return found;
    }

    private static void copy(Req q, JsonObject row, String[][] fields, String prefix) {
        for (String[] f : fields) if (q.fields.has(prefix + f[1])) row.addProperty(f[0], q.get(prefix + f[1]));
    }

    /** An applicant's row with the profile fields that the forms read (null where the row has none). */
    private static JsonObject profile(JsonObject row) {
        JsonObject o = row.deepCopy();
        o.addProperty("user_name", Store.str(row, "mobile"));
        o.addProperty("wife_father_mother", Store.str(row, "father_name"));
        o.addProperty("level", Store.str(row, "type"));
        for (String f : new String[] {"relation", "pin_code", "address", "buss_type", "buss_year", "state", "city", "permanent_address",
                "permanent_landmark", "permanent_state", "permanent_city", "permanent_pin_code", "email", "landmark"}) {
            if (!o.has(f)) o.add(f, null);
        }
        return o;
    }

    private static JsonObject upload(String loanId, String documentId) {
        for (JsonObject up : Store.where("loan_docs", "loan_id", loanId)) {
            if (Store.str(up, "document_id").equals(documentId)) return up;
        }
        return null;
    }

    /** The fields of a heading: blank, or with saved one row per answer saved for the loan, in repeat ("count") order. */
    private static List<JsonObject> fields(Req q, boolean saved) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.where("loan_form_fields", "heading", q.get("heading"))) {
            if (!Store.str(f, "product_id").equals(q.get("product_id"))) continue;
            if (!saved) rows.add(f);
            else for (JsonObject a : Store.where("loan_form_answers", "id", Store.str(f, "id"))) {
                if (!Store.str(a, "loan_id").equals(q.get("loan_id"))) continue;
                JsonObject o = f.deepCopy();
                o.addProperty("check_credit", Store.str(a, "value"));
                o.addProperty("count", Store.str(a, "count"));
                rows.add(o);
            }
        }
        rows.sort(java.util.Comparator.comparingInt(o -> Integer.parseInt(Store.str(o, "count").isEmpty() ? "1" : Store.str(o, "count"))));
        return rows;
    }

    /** The loan information questions of a product, each with the answer saved for the loan. */
    private static List<JsonObject> questions(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.where("loan_questions", "product_id", q.get("product_id"))) {
            JsonObject o = f.deepCopy();
            o.add("check_credit", null);
            for (JsonObject a : Store.where("loan_answers", "loan_id", q.get("loan_id"))) {
                if (Store.str(a, "id").equals(Store.str(f, "id"))) o.addProperty("check_credit", Store.str(a, "value"));
            }
            rows.add(o);
        }
        return rows;
    }
}
