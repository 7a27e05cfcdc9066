// Server stand-in for the payments module's servers: AEPS, micro-ATM, authentication, bank list and money transfer (DMT).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

final class PaymentsApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The largest single transfer; a bulk transfer is sent in parts of at most this much. */
    private static final long PART = 5000;
    private static final String DMT = "https://dmt.dmt-gateway.example/dmt/";

    static void register(Routes r) {
        Store.loadSeed("/stubserver/seed-payments.json");
        // Authentication gateway: a retailer's login id and credential blob give a session token.
        Routes.Handler auth = q -> {
            JsonObject u = retailer(q.get("retailerUserName"), q.get("encryptedData"));
            if (u == null) return Reply.obj("status", "failed", "message", "Invalid encrypted data");
            u.addProperty("usertoken", Long.toHexString(RANDOM.nextLong()));
            return Reply.obj("status", "success", "username", u.get("userName"), "usertoken", u.get("usertoken"));
        };
        // The app asks for "//api/getAuthenticateData": the server reads "//api" as an authority, so the path is this.
        r.on("/getAuthenticateData", auth);
        r.on("/aepsbusiness/api/v1/transaction", PaymentsApi::aeps);
        r.on("/bankNamebusiness/api/v1/bankNameGetbank", q -> {
            JsonArray banks = new JsonArray();
            Store.table("pay_banks").forEach(banks::add);
            return Reply.obj("data", Reply.object("banks", banks));
        });
        r.on("/user/dashboard.json", q -> {
            JsonObject u = Store.table("pay_retailers").get(0);
            return Reply.obj("userInfo", Reply.object("userName", u.get("userName"), "adminName", u.get("adminName"),
                    "userBalance", u.get("userBalance"), "userType", u.get("userType"),
                    "userProfile", Reply.object("firstName", u.get("firstName"), "lastName", u.get("lastName"))));
        });
        // Micro-ATM: the card in the paired reader draws on the account seeded for that reader.
        r.on("/doCashWithdral", q -> unauthorized(q) ? denied() : matm(q, true));
        r.on("/doBalanceInquiry", q -> unauthorized(q) ? denied() : matm(q, false));
        dmt(r);
    }

    private static JsonObject retailer(String user, String credential) {
        JsonObject u = Store.find("pay_retailers", "userName", user);
        return u != null && Store.str(u, "encryptedData").equals(credential) ? u : null;
    }

    private static boolean unauthorized(Req q) {
        String token = q.header("Authorization");
        return token == null || Store.find("pay_retailers", "usertoken", token) == null;
    }

    private static Reply denied() {
        return error(401, "Session expired, please log in again");
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "application/json; charset=utf-8", Reply.object("message", message).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** AEPS cash withdrawal or balance enquiry against the bank account linked to the Aadhaar number. */
    private static Reply aeps(Req q) {
        boolean withdrawal = q.get("transactionType").equals("1");
        JsonObject result = Reply.object("aadharCard", q.get("aadharNo"), "bankName", q.get("bankName"),
                "transactionAmount", q.get("amount"), "transactionType", withdrawal ? "Cash Withdrawal" : "Balance Enquiry");
        JsonObject account = null;
        for (JsonObject a : Store.where("pay_bank_accounts", "aadhaar", q.get("aadharNo"))) {
            if (Store.str(a, "bankName").equalsIgnoreCase(q.get("bankName"))) account = a;
        }
        long amount = amount(q.get("amount"));
        String fail = retailer(q.get("retailerUserName"), q.get("encryptedData")) == null ? "Invalid retailer credentials"
                : q.get("pidData").isEmpty() ? "Fingerprint not captured"
                : account == null ? "Aadhaar number not linked to this bank"
                : withdrawal && (amount <= 0 || amount > 10000) ? "Amount must be between 1 and 10000"
                : withdrawal && account.get("balance").getAsLong() < amount ? "Insufficient balance" : null;
        if (fail != null) {
            result.addProperty("status", "1");
            result.addProperty("apiComment", fail);
            return Reply.json(result);
        }
        if (withdrawal) account.addProperty("balance", account.get("balance").getAsLong() - amount);
        JsonObject txn = Store.insert("pay_aeps_txns", Reply.object("paramA", q.get("paramA"), "paramB", q.get("paramB"),
                "paramC", q.get("paramC"), "aadhaar", q.get("aadharNo"), "amount", amount, "status", "0"));
        result.addProperty("status", "0");
        result.addProperty("txnID", "AEPS" + txn.get("id").getAsString());
        result.addProperty("referenceNo", String.valueOf(100000000000L + RANDOM.nextInt(900000000)));
        result.addProperty("balanceAmount", "Bal: " + account.get("balance").getAsLong() + ".00");
        result.addProperty("apiComment", "Transaction successful");
        return Reply.json(result);
    }

    /** Micro-ATM withdrawal or balance enquiry on the reader's account: the result screen's values under "data". */
    private static Reply matm(Req q, boolean withdrawal) {
        JsonObject a = Store.find("pay_matm_accounts", "readerId", q.get("deviceId"));
        if (a == null) return error(404, "Card reader not registered");
        long amount = withdrawal ? amount(q.get("amount")) : 0;
        if (withdrawal && amount <= 0) return error(400, "Enter a valid amount");
        long balance = a.get("balance").getAsLong();
        boolean ok = amount <= balance;
        if (ok) a.addProperty("balance", balance -= amount);
        String type = withdrawal ? "cash" : "balance";
        long id = Store.insert("pay_matm_txns", Reply.object("readerId", q.get("deviceId"), "type", type, "amount", amount,
                "status", ok ? "00" : "51")).get("id").getAsLong();
        return Reply.obj("data", Reply.object("TRANSACTION_TYPE", type, "TRANSACTION_AMOUNT", String.valueOf(amount * 100),
                "TRANSACTION_ID", "MATM" + id, "APP_NAME", a.get("appName"), "AID", a.get("aid"),
                "RRN_NO", String.valueOf(100000000000L + RANDOM.nextInt(900000000)), "MID", a.get("mid"), "TID", a.get("tid"),
                "TXN_ID", String.valueOf(800000 + id), "INVOICE", String.format("%06d", id), "CARD_TYPE", a.get("cardType"),
                "APPR_CODE", ok ? String.format("%06d", RANDOM.nextInt(1000000)) : "", "CARD_NUMBER", Store.str(a, "track2"),
                "AMOUNT", String.valueOf(balance * 100), "RESPONSE_CODE", ok ? "0000" : "0051", "flag", ok ? "success" : "failure"));
    }

    private static long amount(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The address of the next call, Base64-encoded under "hello" (the money-transfer protocol). */
    private static Reply hello(String url) {
        return Reply.obj("hello", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
    }

    private static void dmt(Routes r) {
        r.on("/generate/v20", q -> hello("https://dmt.payments.example/dmt/wallet?number=" + q.get("number")));
        String[][] next = {{"v14", "addCustomer"}, {"v18", "verifyOtp"}, {"v25", "deleteBene"}, {"v6", "addAndPay"},
                {"v13", "addBene"}, {"v17", "verifyBene"}, {"v4", "transfer/1"}, {"v83", "transfer/3"}, {"v42", "transfer/2"},
                {"v5", "bulk/1"}, {"v84", "bulk/3"}};
        for (String[] n : next) r.on("/generate/" + n[0], q -> hello(DMT + n[1]));
        r.on("/generate/v19", q -> hello(DMT + "resendOtp?number=" + q.get("number")));
        r.on("/dmt/wallet", q -> unauthorized(q) ? denied() : wallet(q.get("number")));
        r.on("/dmt/resendOtp", q -> {
            if (unauthorized(q)) return denied();
            JsonObject c = Store.find("pay_customers", "mobile", q.get("number"));
            if (c == null) return error(404, "Customer not enrolled");
            c.addProperty("otp", otp());
            System.out.println("SMS to " + q.get("number") + ": your OTP is " + Store.str(c, "otp")); // the SMS gateway's part
            return Reply.obj("status", "0", "statusDesc", "OTP sent");
        });
        r.on("/dmt/addCustomer", q -> {
            if (unauthorized(q)) return denied();
            if (q.get("customerName").isEmpty() || !q.get("mobile").matches("\\d{10}")) return error(400, "Name and mobile number are required");
            if (Store.find("pay_customers", "mobile", q.get("mobile")) != null) return error(409, "Customer already enrolled");
            Store.insert("pay_customers", Reply.object("mobile", q.get("mobile"), "customerId", "C" + (1000 + Store.table("pay_customers").size() + 1),
                    "name", q.get("customerName"), "verified", "0", "otp", otp(), "wallet1", 25000, "wallet2", 25000, "wallet3", 25000));
            System.out.println("SMS to " + q.get("mobile") + ": your OTP is " + Store.str(Store.find("pay_customers", "mobile", q.get("mobile")), "otp")); // the SMS gateway's part
            return Reply.obj("status", "0", "statusDesc", "OTP sent to " + q.get("mobile"));
        });
        r.on("/dmt/verifyOtp", q -> {
            if (unauthorized(q)) return denied();
            JsonObject c = Store.find("pay_customers", "mobile", q.get("mobile"));
            if (c == null) return Reply.obj("status", "1", "statusDesc", "Customer not enrolled");
            if (Store.str(c, "otp").isEmpty() || !Store.str(c, "otp").equals(q.get("otp"))) return Reply.obj("status", "1", "statusDesc", "Invalid OTP");
            c.addProperty("verified", "1");
            c.addProperty("otp", "");
            return Reply.obj("status", "0", "statusDesc", "Mobile number verified");
        });
        r.on("/dmt/addBene", q -> {
            if (unauthorized(q)) return denied();
            String problem = beneProblem(q.get("customerNumber"), q.get("bankName"), q.get("accountNo"), q.get("beneName"), q.get("ifscCode"));
            if (problem != null) return error(400, problem);
            addBene(q.get("customerNumber"), q.get("beneName"), q.get("accountNo"), q.get("bankName"), q.get("ifscCode"));
            return Reply.obj("status", "0", "statusDesc", "Beneficiary added");
        });
        r.on("/dmt/verifyBene", q -> {
            if (unauthorized(q)) return denied();
            JsonObject a = Store.find("pay_bank_accounts", "accountNo", q.get("accountNo"));
            if (a == null || !Store.str(a, "ifsc").equalsIgnoreCase(q.get("ifscCode"))) return error(404, "Account not found at this IFSC");
            return Reply.obj("beneName", a.get("holderName"), "statusDesc", "Account verified");
        });
        r.on("/dmt/deleteBene", q -> {
            JsonObject b = Store.find("pay_benes", "id", q.get("beneId"));
            if (b == null || !Store.str(b, "customerNumber").equals(q.get("customerNumber"))) return error(404, "Beneficiary not found");
            Store.table("pay_benes").remove(b);
            return Reply.obj("status", "0", "statusDesc", "Beneficiary deleted");
        });
        r.on("/dmt/addAndPay", q -> {
            if (unauthorized(q)) return denied();
            String problem = beneProblem(q.get("customerNumber"), q.get("bankName"), q.get("accountNo"), q.get("beneName"), q.get("ifsc"));
            if (problem != null) return error(400, problem);
            JsonObject c = Store.find("pay_customers", "mobile", q.get("customerNumber"));
            JsonObject b = addBene(q.get("customerNumber"), q.get("beneName"), q.get("accountNo"), q.get("bankName"), q.get("ifsc"));
            JsonObject t = pay(c, q.get("pipeNo"), b, amount(q.get("amount")), q.get("transactionMode"));
            return t.has("message") ? error(400, t.get("message").getAsString()) : Reply.json(t);
        });
        for (String pipe : new String[]{"1", "2", "3"}) {
            r.on("/dmt/transfer/" + pipe, q -> {
                if (unauthorized(q)) return denied();
                JsonObject t = pay(Store.find("pay_customers", "customerId", q.get("customerId")), pipe,
                        Store.find("pay_benes", "id", q.get("beneId")), amount(q.get("amount")), q.get("transactionMode"));
                return t.has("message") ? error(400, t.get("message").getAsString()) : Reply.json(t);
            });
            r.on("/dmt/bulk/" + pipe, q -> {
                if (unauthorized(q)) return denied();
                JsonObject c = Store.find("pay_customers", "customerId", q.get("customerId"));
                JsonObject b = Store.find("pay_benes", "id", q.get("beneId"));
                long total = amount(q.get("amount"));
                if (c != null && total > c.get("wallet" + pipe).getAsLong()) return error(400, "Amount exceeds the wallet's limit");
                JsonArray parts = new JsonArray();
                for (long left = total; left > 0; left -= PART) {
                    JsonObject t = pay(c, pipe, b, Math.min(PART, left), q.get("transactionMode"));
                    if (t.has("message")) return error(400, t.get("message").getAsString());
                    parts.add(t);
                }
                return Reply.obj("transactionResponse", parts);
            });
        }
    }

    private static Reply wallet(String mobile) {
        JsonObject c = Store.find("pay_customers", "mobile", mobile);
        if (c == null) return Reply.obj("status", "11", "statusDesc", "Customer not enrolled");
        if (!Store.str(c, "verified").equals("1")) return Reply.obj("status", "12", "statusDesc", "Mobile number not verified");
        JsonArray wallets = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            wallets.add(Reply.object("id", id, "pipeFlag", true, "balance", c.get("wallet" + id).getAsDouble(),
                    "channelList", Reply.object("imps", id != 2, "neft", true), "verificationFlag", id == 1));
        }
        JsonArray benes = new JsonArray();
        Store.where("pay_benes", "customerNumber", mobile).forEach(benes::add);
        return Reply.obj("status", "0", "customerId", c.get("customerId"), "gateWayList", wallets, "beneList", benes);
    }

    private static String beneProblem(String customer, String bank, String account, String name, String ifsc) {
        if (Store.find("pay_customers", "mobile", customer) == null) return "Customer not enrolled";
        JsonObject b = Store.find("pay_banks", "bankName", bank);
        if (b == null) return "Unknown bank";
        if (!account.matches(Store.str(b, "PATTERN"))) return "Invalid account number for " + bank;
        if (name.trim().isEmpty() || ifsc.trim().length() < 5) return "Beneficiary name and IFSC are required";
        for (JsonObject o : Store.where("pay_benes", "customerNumber", customer)) {
            if (Store.str(o, "accountNo").equals(account)) return "Beneficiary already added";
        }
        return null;
    }

    private static JsonObject addBene(String customer, String name, String account, String bank, String ifsc) {
        return Store.insert("pay_benes", Reply.object("id", String.valueOf(500 + Store.table("pay_benes").size() + 1 + RANDOM.nextInt(1000) * 1000),
                "customerNumber", customer, "beneMobileNo", customer, "beneName", name, "accountNo", account,
                "bankName", bank, "ifscCode", ifsc.toUpperCase(), "status", "1"));
    }

    /** One transfer from a customer's wallet (pipe) to a beneficiary: a txnId, or a message saying why not. */
    private static JsonObject pay(JsonObject customer, String pipe, JsonObject bene, long amount, String mode) {
        if (customer == null || bene == null) return Reply.object("message", "Select a beneficiary of this customer");
        if (amount <= 0) return Reply.object("message", "Enter a valid amount");
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) return Reply.object("message", "Choose IMPS or NEFT");
        if (mode.equals("IMPS") && pipe.equals("2")) return Reply.object("message", "IMPS is not available from wallet 2");
        JsonObject bank = Store.find("pay_banks", "bankName", Store.str(bene, "bankName"));
        if (mode.equals("IMPS") && bank != null && !Store.str(bank, "IMPS_AVAILABILITY").equals("Y")) {
            return Reply.object("message", "IMPS is not available for " + Store.str(bene, "bankName"));
        }
        long left = customer.get("wallet" + pipe).getAsLong();
        if (amount > left) return Reply.object("message", "Amount exceeds the wallet's limit of " + left);
        customer.addProperty("wallet" + pipe, left - amount);
        JsonObject t = Store.insert("pay_dmt_txns", Reply.object("customerId", customer.get("customerId"), "beneId", bene.get("id"),
                "pipe", pipe, "amount", amount, "mode", mode));
        return Reply.object("txnId", "DMT" + (700000 + t.get("id").getAsLong()), "statusDesc", mode + " transfer of " + amount + " successful");
    }

    private static String otp() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
