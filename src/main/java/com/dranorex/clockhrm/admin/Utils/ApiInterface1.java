/*
 * Declares the Retrofit service for the admin endpoints. Each method POSTs a Gson JsonObject as
 * the request body and returns a Call. Retrofit's converter fills the Call's model class from the
 * response. Nothing is sent until the caller runs execute or enqueue on that Call. Each path is
 * resolved against the base URL of whichever Retrofit instance creates the implementation.
 */
package com.dranorex.clockhrm.admin.Utils;

import com.google.gson.JsonObject;
import com.dranorex.clockhrm.admin.model.LoginUser;
import com.dranorex.clockhrm.admin.model.SetCategory;
import com.dranorex.clockhrm.admin.model.SetDepartment;
import com.dranorex.clockhrm.admin.model.SetDesignation;
import com.dranorex.clockhrm.admin.model.SetEmpNo;
import com.dranorex.clockhrm.admin.model.SetEmployeeCheck;
import com.dranorex.clockhrm.admin.model.SetEmployeeEntry;
import com.dranorex.clockhrm.admin.model.SetSms;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface1 {

    /**
     * Annotation arguments must be compile-time constants, so every path lives here as an
     * interface String constant. None start with a slash, so Retrofit appends each to the base
     * URL's path instead of replacing it.
     */
    String JSON_ROOT_EMPLOYEE_CHECK ="checkempnumber";
    String JSON_ROOT_USERLOGIN ="adminlogin";
    String JSON_ROOT_CATEGORY ="getCategories";
    String JSON_ROOT_DEPARTMENT ="get_employee_departmennts";
    String JSON_ROOT_EMPLOYEE_ENTRY ="insertemployee";
    String JSON_ROOT_DESIGNATION ="get_employee_position";
    String JSON_ROOT_SEND_SMS ="sendmessage";
    String JSON_ROOT_EMP_NUMBER ="getempnumber";

    //Login
    @POST(JSON_ROOT_USERLOGIN)
    Call<LoginUser> LoginUser(@Body JsonObject jsonObject);

    //EmployeeCheck
    @POST(JSON_ROOT_EMPLOYEE_CHECK)
    Call<SetEmployeeCheck> EmployeeCheck(@Body JsonObject jsonObject);

    //Category
    @POST(JSON_ROOT_CATEGORY)
    Call<SetCategory> SetCategorys(@Body JsonObject jsonObject);

    //Department
    @POST(JSON_ROOT_DEPARTMENT)
    Call<SetDepartment> SetDepartments(@Body JsonObject jsonObject);

    //Employee Number
    @POST(JSON_ROOT_EMP_NUMBER)
    Call<SetEmpNo> SetEmp(@Body JsonObject jsonObject);

    //Employee Entry
    @POST(JSON_ROOT_EMPLOYEE_ENTRY)
    Call<SetEmployeeEntry> EmployeeEntry(@Body JsonObject jsonObject);

    //Designation
    @POST(JSON_ROOT_DESIGNATION)
    Call<SetDesignation> SetDesignations(@Body JsonObject jsonObject);

    //Sms
    @POST(JSON_ROOT_SEND_SMS)
    Call<SetSms> SetSms(@Body JsonObject jsonObject);
}
