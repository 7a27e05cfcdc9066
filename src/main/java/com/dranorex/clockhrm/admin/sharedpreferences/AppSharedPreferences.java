/*
 * Persists app and form values as strings in the private preferences file "sharedpref", the same
 * file AppSharedPreference uses, so keys from both classes live side by side. The cached instance
 * comes from getsharedprefInstances; each setter opens a fresh editor, puts one key and calls
 * apply, so the next getter sees the new value at once while the disk write runs in the
 * background. Getters return "" for unset keys. Alongside fixed-key pairs, putString, getString
 * and the set…Tyoe/get…Type pairs take caller-chosen keys and log each key and value through
 * Log.d.
 */
package com.dranorex.clockhrm.admin.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppSharedPreferences {
    /**
     * Cached instance, created by the first getsharedprefInstances call and shared by all later
     * callers.
     */
    private static AppSharedPreferences appSharedPrefrences;

    private SharedPreferences appSharedPrefs;

    /**
     * Overwritten by every setter; clearallSharedPrefernce uses whichever editor was stored last.
     */
    private SharedPreferences.Editor prefsEditor;

    private Context context;

    /**
     * Public constructor, so extra instances can exist beside the cached one; all of them open the
     * same file.
     */
    public AppSharedPreferences(Context context) {
        appSharedPrefs = context.getSharedPreferences("sharedpref",
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * The first caller's context opens the file; later calls return the cached instance and ignore
     * their context.
     */
    public static AppSharedPreferences getsharedprefInstances(Context context) {

        if (appSharedPrefrences==null) {

            appSharedPrefrences = new AppSharedPreferences(context);
        }

        return appSharedPrefrences;
    }


    /**
     * Commits synchronously, unlike the setters here, and removes every key in "sharedpref",
     * including login and employee values written through AppSharedPreference.
     */
    public void clearallSharedPrefernce()
    {
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public String getApi() {
        return appSharedPrefs.getString("Api", "");
    }
    /**
     * apply returns before the write reaches disk but updates the in-memory copy first, so getApi
     * right after returns the new value.
     */
    public void setApi(String api) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Api", api);
        prefsEditor.apply();
    }

    /**
     * Key "ImageUrl2" is separate from "ImageUrl" below; the two pairs never overwrite each other.
     */
    public String  getImageUrl2() {
        return appSharedPrefs.getString("ImageUrl2","");
    }
    public void setImageUrl2(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ImageUrl2", userId);
        prefsEditor.apply();
    }

    public String  getImageUrl() {
        return appSharedPrefs.getString("ImageUrl","");
    }
    public void setImageUrl(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ImageUrl", userId);
        prefsEditor.apply();
    }

    public String getCompCode() {
        return appSharedPrefs.getString("CompCode","");
    }
    public void setCompCode(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("CompCode", userId);
        prefsEditor.apply();
    }

    public String getWhmcsid() {
        return appSharedPrefs.getString("Whmcsid","");
    }
    public void setWhmcsid(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Whmcsid", userId);
        prefsEditor.apply();
    }

    public String getDomainName() {
        return appSharedPrefs.getString("DomainName","");
    }
    public void setDomainName(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("DomainName", userId);
        prefsEditor.apply();
    }
    public String getCode() {
        return appSharedPrefs.getString("Code","");
    }
    public void setCode(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Code", userId);
        prefsEditor.apply();
    }
    public String getPancardUpdate() {
        return appSharedPrefs.getString("PancardUpdate","");
    }
    public void setPancardUpdate(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("PancardUpdate", userId);
        prefsEditor.apply();
    }

    public String getfrequency() {
        return appSharedPrefs.getString("frequency","");
    }
    public void setfrequency(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("frequency", userId);
        prefsEditor.apply();
    }
    public String getproname() {
        return appSharedPrefs.getString("proname","");
    }
    public void setproname(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("proname", userId);
        prefsEditor.apply();
    }

    public String getpurpose() {
        return appSharedPrefs.getString("purpose","");
    }
    public void setpurpose(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("purpose", userId);
        prefsEditor.apply();
    }

    public String getAdharUpdate() {
        return appSharedPrefs.getString("AdharUpdate","");
    }
    public void setAdharUpdate(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("AdharUpdate", userId);
        prefsEditor.apply();
    }

    public String getsess_id() {
        return appSharedPrefs.getString("sess_id","");
    }
    public void setsess_id(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("sess_id", userId);
        prefsEditor.apply();
    }

  /**
   * Reads "loan_id", written by setloan_id; "applicant_loan_id", "my_aap_loan_id",
   * "co_aap_loan_id" and "lon_id_fetch" are separate keys with their own setters.
   */
  public String getloan_id() {
        return appSharedPrefs.getString("loan_id","");
    }
     public String getApplicant_loan_id() {
        return appSharedPrefs.getString("applicant_loan_id","");
    }
    public void setloan_id(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("loan_id", userId);
        prefsEditor.apply();
    }
 /**
  * Pairs with getApplicant_loan_id despite the differing name style; both use key
  * "applicant_loan_id".
  */
 public void set_applicant_loan_id(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("applicant_loan_id", userId);
        prefsEditor.apply();
    }

    /**
     * Key "aap_bank_id" is separate from "bank_id" used by getBankId; the same split holds for
     * "aap_acc_num" vs "acc_num", "aap_ifsc" vs "ifsc_num" and "aap_branch" vs "branch_name".
     */
    public String getAapBankId() {
        return appSharedPrefs.getString("aap_bank_id","");
    }
    public void setAapBankId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("aap_bank_id", userId);
        prefsEditor.apply();
    }

    public String getAapbranch() {
        return appSharedPrefs.getString("aap_branch","");
    }
    public void setAapbranch(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("aap_branch", userId);
        prefsEditor.apply();
    }

    public String getAapIfsc() {
        return appSharedPrefs.getString("aap_ifsc","");
    }
    public void setAapIfsc(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("aap_ifsc", userId);
        prefsEditor.apply();
    }

    public String getAapAccNum() {
        return appSharedPrefs.getString("aap_acc_num","");
    }
    public void setAapAccNum(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("aap_acc_num", userId);
        prefsEditor.apply();
    }

    public String getProductId() {
        return appSharedPrefs.getString("product_id","");
    }
    public void setProductId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("product_id", userId);
        prefsEditor.apply();
    }

    public String getUserType() {
        return appSharedPrefs.getString("user_type","");
    }
    /**
     * Key "user_type" is separate from "co_user_type"; each has its own pair.
     */
    public void setUserType(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("user_type", userId);
        prefsEditor.apply();
    }

    public String getCoUserType() {
        return appSharedPrefs.getString("co_user_type","");
    }
    public void setCoUserType(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("co_user_type", userId);
        prefsEditor.apply();
    }

    /**
     * Key "co_aap_loan_id" is distinct from the "applicant_loan_id" and "my_aap_loan_id" keys.
     */
    public String getCoAapLoanId() {
        return appSharedPrefs.getString("co_aap_loan_id","");
    }
    public void setCoAapLoanId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("co_aap_loan_id", userId);
        prefsEditor.apply();
    }

    /**
     * Reads "co_status"; getCoAapStatus below reads the different key "co_aap_status", so the
     * similarly named pairs keep separate values.
     */
    public String getCoAppStatus() {
        return appSharedPrefs.getString("co_status","");
    }
    public void setCoAppStatus(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("co_status", userId);
        prefsEditor.apply();
    }

    public String getBankId() {
        return appSharedPrefs.getString("bank_id","");
    }
    public void setBankId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("bank_id", userId);
        prefsEditor.apply();
    }

    public String getAccNum() {
        return appSharedPrefs.getString("acc_num","");
    }
    public void setAccNum(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("acc_num", userId);
        prefsEditor.apply();
    }

    public String getIfscNum() {
        return appSharedPrefs.getString("ifsc_num","");
    }
    public void setIfscNum(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ifsc_num", userId);
        prefsEditor.apply();
    }

    /**
     * Key "branch_name" is separate from "aap_branch" here and from "branchId" in
     * AppSharedPreference.
     */
    public String getBranchName() {
        return appSharedPrefs.getString("branch_name","");
    }
    public void setBranchName(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("branch_name", userId);
        prefsEditor.apply();
    }

    /**
     * Stores under the exact key given, with no prefix, so a call such as putString("Api", v)
     * overwrites what setApi stored. The value is also logged under tag "App_" plus the key, so
     * key "k" logs tag "App_k".
     */
    public void putString(String key, String value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        Log.d("App_"+key, value);
    }

    /**
     * Returns "" for an unset key and logs the returned value the same way putString logs writes.
     */
    public String getString(String key){
        String value =  appSharedPrefs.getString(key, "");
        Log.d("App_"+key, value);
        return value;
    }

    /**
     * Key "enter_mobile" is distinct from "Mobile_no" in AppSharedPreference, though both sit in
     * the same file.
     */
    public String getEnterMobile() {
        return appSharedPrefs.getString("enter_mobile","");
    }
    public void setEnterMobile(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("enter_mobile", userId);
        prefsEditor.apply();
    }

    public String getLonIdForFetch() {
        return appSharedPrefs.getString("lon_id_fetch","");
    }
    public void setLonIdForFetch(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("lon_id_fetch", userId);
        prefsEditor.apply();
    }

    public String getFragStatus() {
        return appSharedPrefs.getString("frag_status","");
    }
    public void setFragStatus(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("frag_status", userId);
        prefsEditor.apply();
    }

    public String getCoAapStatus() {
        return appSharedPrefs.getString("co_aap_status","");
    }
    public void setCoAapStatus(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("co_aap_status", userId);
        prefsEditor.apply();
    }

    /**
     * Getter and setter names differ, but getOtherDetialsApi and setOtherFormApi both use key
     * "ApiOther".
     */
    public String getOtherDetialsApi() {
        return appSharedPrefs.getString("ApiOther", "");
    }
    public void setOtherFormApi(String api) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ApiOther", api);
        prefsEditor.apply();
    }

    /**
     * Key "my_aap_loan_id", not "applicant_loan_id" or "co_aap_loan_id"; the three loan-id pairs
     * store independently.
     */
    public String getAapLoanId() {
        return appSharedPrefs.getString("my_aap_loan_id","");
    }
    public void setAapLoanId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("my_aap_loan_id", userId);
        prefsEditor.apply();
    }

    /**
     * Behaves exactly like putString; with no per-type prefix, setStateTyoe("k", v) followed by
     * getShadiType("k") returns v, so callers must pick distinct keys per list.
     */
    public void setStateTyoe(String key, String value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        Log.d("App_"+key, value);
    }

    public String getStateType(String key){
        String value =  appSharedPrefs.getString(key, "");
        Log.d("App_"+key, value);
        return value;
    }

    /**
     * Identical to putString and setStateTyoe; the key alone decides where the value lands.
     */
    public void setShadiTyoe(String key, String value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        Log.d("App_"+key, value);
    }

    public String getShadiType(String key){
        String value =  appSharedPrefs.getString(key, "");
        Log.d("App_"+key, value);
        return value;
    }

    /**
     * Same shared key space as the other set…Tyoe methods and putString.
     */
    public void setEducationTyoe(String key, String value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        Log.d("App_"+key, value);
    }

    public String getEducationType(String key){
        String value =  appSharedPrefs.getString(key, "");
        Log.d("App_"+key, value);
        return value;
    }

    /**
     * Same behavior as putString; any key may collide with the fixed keys above, such as "Api".
     */
    public void setHouseTyoe(String key, String value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        Log.d("App_"+key, value);
    }

    /**
     * Same as getString: returns "" for an unset key and logs the result under "App_" plus the
     * key.
     */
    public String getHouseType(String key){
        String value =  appSharedPrefs.getString(key, "");
        Log.d("App_"+key, value);
        return value;
    }
}
