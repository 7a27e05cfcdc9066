// Server stand-in for the company's web API (stubs/server): the start and login calls.
package stubserver;

import com.google.gson.JsonObject;
import java.security.SecureRandom;

final class StartApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes r) {
        r.api("empotplogin", q -> {
            JsonObject e = Store.find("employees", "mobile", q.get("mobnumber"));
            if (e == null) return Reply.obj("status", "0", "message", "This mobile number is not registered");
            if (!Store.str(e, "active").equals("1")) return Reply.obj("status", "0", "message", "Your account is inactive");
            String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
            e.addProperty("otp", otp);
            System.out.println("SMS to " + q.get("mobnumber") + ": your OTP is " + otp); // the SMS gateway's part
            return Reply.obj("status", "1", "message", "OTP sent to " + q.get("mobnumber"), "otp", otp,
                    "emp_id", e.get("emp_id"), "user_id", e.get("user_id"), "branch_id", e.get("branch_id"),
                    "username", e.get("username"), "biometric_id", e.get("biometric_id"),
                    "first_name", e.get("first_name"), "last_name", e.get("last_name"));
        });
        r.api("updatepushid", q -> {
            JsonObject e = Store.find("employees", "emp_id", q.get("emp_id"));
            if (e == null) return Reply.obj("status", "0", "message", "Employee not found");
            e.addProperty("pushnotifyid", q.get("pushnotifyid"));
            e.addProperty("mob_iemi_number", q.get("mob_iemi_number"));
            return Reply.obj("status", "1", "message", "Push id updated");
        });
        r.api("employee_profile", q -> {
            JsonObject e = Store.find("employees", "emp_id", q.get("emp_id"));
            if (e == null) return Reply.obj("status", "0", "message", "Employee not found");
            JsonObject manager = Store.find("employees", "emp_id", Store.str(e, "reporting_manager"));
            return Reply.obj("status", "1", "Emp_name", name(e), "Emp_number", e.get("employee_number"),
                    "Position", e.get("position"), "Department", e.get("department"), "Contact", e.get("mobile"),
                    "Joining_Date", e.get("joining_date"), "Biometric_id", e.get("biometric_id"), "Gender", e.get("gender"),
                    "Profile_Pic", "/assets/user_image/employee_image/" + Store.str(e, "photo_file_name"),
                    "current_location", Store.str(Store.find("branches", "branch_id", Store.str(e, "branch_id")), "branch_name"),
                    "Reporting_Manager", manager == null ? "" : name(manager), "Email_id", e.get("email"),
                    "mob_visible", e.get("mob_visible"), "pushnotifyid", e.get("pushnotifyid"), "leave_status", e.get("active"));
        });
        r.api("adminlocation_status_new", q -> {
            JsonObject e = Store.find("employees", "emp_id", q.get("emp_id"));
            if (e == null) return Reply.obj("status", "0", "message", "Employee not found");
            return Reply.obj("admin_status", e.get("admin_status"), "location_status", e.get("location_status"),
                    "los", e.get("los"), "app_location", e.get("app_location"), "lead_status", e.get("lead_status"),
                    "collection", e.get("collection"));
        });
        r.api("appver", q -> Reply.json(Store.table("appver").get(0)));
    }

    static String name(JsonObject e) {
        return Store.str(e, "first_name") + " " + Store.str(e, "last_name");
    }
}
