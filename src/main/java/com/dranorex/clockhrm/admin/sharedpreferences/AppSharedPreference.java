/*
 * Reads and writes single app values in the private preferences file "sharedpref", one key per
 * getter/setter pair, holding strings plus one boolean and one int. Callers reach the cached
 * instance through getsharedprefInstance; each setter opens a fresh editor, puts one key and
 * commits synchronously, so the value is on disk when the setter returns. Getters fall back to "",
 * false or 0 for keys never written. AppSharedPreferences opens the same file, so the two classes
 * share one key space and either clear method wipes both.
 */
package com.dranorex.clockhrm.admin.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreference {

    /**
     * Cached instance created on the first getsharedprefInstance call and returned by every later
     * call.
     */
    private static AppSharedPreference appSharedPrefrence;

    private SharedPreferences appSharedPrefs;

    /**
     * Replaced by each setter with a new editor; Commit, clearallSharedPrefernce,
     * createLoginSession and getPrefsEditor act on whichever editor was stored last.
     */
    private SharedPreferences.Editor prefsEditor;

    private Context context;

    private static final String IS_LOGIN= "";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";

    /**
     * Public, so code can build extra instances beside the cached one; they open the same file but
     * each keeps its own editor field.
     */
    public AppSharedPreference(Context context) {
        appSharedPrefs = context.getSharedPreferences("sharedpref",
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();

    }

    /**
     * Only the first call's context is used to open the file; later calls return the cached
     * instance and ignore their argument.
     */
    public static AppSharedPreference getsharedprefInstance(Context context) {

        if (appSharedPrefrence==null) {

            appSharedPrefrence = new AppSharedPreference(context);
        }

        return appSharedPrefrence;
    }

    public Boolean getLeadShared() {
        return appSharedPrefs.getBoolean("LeadShared", false);
    }

    /**
     * Precondition: the argument must be non-null, because putBoolean takes a primitive boolean
     * and unboxing null throws NullPointerException.
     */
    public void setLeadShared(Boolean userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("LeadShared", userName);
        prefsEditor.commit();
    }

    /**
     * Returns 0, never null, when the key was never written, since getInt yields a primitive.
     */
    public Integer getLosBranch() {
        return appSharedPrefs.getInt("LosBranch", 0);
    }

    /**
     * Same non-null rule as setLeadShared: putInt takes a primitive int, so null throws
     * NullPointerException on unboxing.
     */
    public void setLosBranch(Integer userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putInt("LosBranch", userName);
        prefsEditor.commit();
    }

    public SharedPreferences getAppSharedPrefs() {
        return appSharedPrefs;
    }

    public SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }

    /**
     * Changes only the source that getters and later setters use; the stored editor still belongs
     * to the old preferences until a setter creates a new one, so clearallSharedPrefernce called
     * right after this clears the old file.
     */
    public void setAppSharedPrefs(SharedPreferences appSharedPrefs) {
        this.appSharedPrefs = appSharedPrefs;
    }

    /**
     * Commits whatever is pending on the current editor, such as puts made through getPrefsEditor.
     */
    public void Commit() {
        prefsEditor.commit();
    }

    /**
     * Removes every key in "sharedpref", including values set through AppSharedPreferences;
     * Android applies clear before any puts pending on the same editor, so those puts survive the
     * commit.
     */
    public void clearallSharedPrefernce()
    {
        prefsEditor.clear();
        prefsEditor.commit();
    }


    /**
     * Every string getter here returns "" when its key is unset, so callers cannot tell an unset
     * key from one stored as an empty string.
     */
    public String getDate() {
        return appSharedPrefs.getString("Date", "");
    }

    public void setDate(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Date", userName);
        prefsEditor.commit();
    }

    public String getAll() {
        return appSharedPrefs.getString("All", "");
    }

    public void setAll(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("All", userName);
        prefsEditor.commit();
    }

    public String getAssign() {
        return appSharedPrefs.getString("Assign", "");
    }

    public void setAssign(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Assign", userName);
        prefsEditor.commit();
    }

    public String getMobile_no() {
        return appSharedPrefs.getString("Mobile_no", "");
    }

    public void setMobile_no(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Mobile_no", userName);
        prefsEditor.commit();
    }

    public String getUserImage() {
        return appSharedPrefs.getString("user_image", "");
    }

    public void setUserImage(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("user_image", userName);
        prefsEditor.commit();
    }

    public String getEmpName() {
        return appSharedPrefs.getString("EmpName", "");
    }

    public void setEmpName(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("EmpName", userName);
        prefsEditor.commit();
    }

    public String getCompName() {
        return appSharedPrefs.getString("CompName", "");
    }

    public void setCompName(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("CompName", userName);
        prefsEditor.commit();
    }

    public String getCurDate() {
        return appSharedPrefs.getString("CurDate", "");
    }

    public void setCurDate(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("CurDate", userName);
        prefsEditor.commit();
    }

    public String getOtp() {
        return appSharedPrefs.getString("Otp", "");
    }

    public void setOtp(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Otp", userName);
        prefsEditor.commit();
    }

    /**
     * Key "UserId" differs from "Userid" read by getUserid; preference keys are case-sensitive, so
     * the two pairs hold separate values.
     */
    public String getUserId() {
        return appSharedPrefs.getString("UserId", "");
    }

    public void setUserId(String userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("UserId", userName);
        prefsEditor.commit();
    }

    /**
     * Key is "branchId", unrelated to "LosBranch", which holds an int.
     */
    public String  getBranchId() {
        return appSharedPrefs.getString("branchId","");
    }

    public void setBranchId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("branchId", userId);
        prefsEditor.commit();
    }


    public String getEmpId() {
        return appSharedPrefs.getString("EmpId", "");
    }

    public void setEmpId(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("EmpId", userId);
        prefsEditor.commit();
    }


    public String getsave() {
        return appSharedPrefs.getString("save", "");
    }

    public void setsave(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("save", userId);
        prefsEditor.commit();
    }


    public String getptp_status() {
        return appSharedPrefs.getString("ptp_status", "");
    }

    public void setptp_status(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ptp_status", userId);
        prefsEditor.commit();
    }

    public String getsavearray() {
        return appSharedPrefs.getString("savearray", "");
    }

    public void setsavearray(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("savearray", userId);
        prefsEditor.commit();
    }


    public String getsavearrayObserver() {
        return appSharedPrefs.getString("savearrayObserver", "");
    }

    public void setsavearrayObserver(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("savearrayObserver", userId);
        prefsEditor.commit();
    }

    public String getfirebase_id() {
        return appSharedPrefs.getString("firebase_id", "");
    }

    public void setfirebase_id(String  userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("firebase_id", userId);
        prefsEditor.commit();
    }

    public String getEmpNo() {
        return appSharedPrefs.getString("EmpNo", "");
    }

    public void setEmpNo(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("EmpNo", userName);
        prefsEditor.commit();
    }

    public String getUserid() {
        return appSharedPrefs.getString("Userid", "");
    }

    public void setUserid(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Userid", userName);
        prefsEditor.commit();
    }
    public String getBioid() {
        return appSharedPrefs.getString("Bioid", "");
    }

    public void setBioid(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Bioid", userName);
        prefsEditor.commit();
    }

    /**
     * Stored as a string, so numeric callers must parse it; the "" default for an unset key makes
     * Double.parseDouble throw NumberFormatException.
     */
    public String getLat() {
        return appSharedPrefs.getString("Lat", "");
    }

    public void setLat(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Lat", userName);
        prefsEditor.commit();
    }

    public String getBankDetails() {
        return appSharedPrefs.getString("BankDetails", "");
    }

    public void setBankDetails(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("BankDetails", userName);
        prefsEditor.commit();
    }

    /**
     * Same string storage and "" default as getLat.
     */
    public String getLon() {
        return appSharedPrefs.getString("Lon", "");
    }

    public void setLon(String  userName) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Lon", userName);
        prefsEditor.commit();
    }

    /**
     * Writes the login flag, email and password in one commit on the current editor rather than a
     * fresh one, so any uncommitted puts left there through getPrefsEditor are committed with
     * them.
     */
    public void createLoginSession(String email, String password){
        // Storing login value as TRUE
        this.prefsEditor.putBoolean(IS_LOGIN, true);

        // Storing email in pref
        this.prefsEditor.putString(KEY_EMAIL, email);

        // Storing password in pref
        this.prefsEditor.putString(KEY_PASSWORD, password);

        // commit changes
        this.prefsEditor.commit();
    }
}
