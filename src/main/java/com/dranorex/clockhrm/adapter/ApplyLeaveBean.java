/*
 * Carries one leave record as plain data: ids, name, leave counts and leave rules as strings, plus
 * an int no. Every accessor only reads or writes its field, with no parsing or checks, so
 * numeric-looking values stay strings that callers must convert themselves. Implementing
 * Serializable lets the object be put into an Intent extra or Bundle and passed between screens.
 */
package com.dranorex.clockhrm.adapter;

import java.io.Serializable;

public class ApplyLeaveBean implements Serializable {

    /**
     * All these fields are package-private and stay null until their setter runs. Callers that
     * compare or parse them must handle null.
     */
    String emp_id,name,carry_leave,leave_id,leave_credit,
            approved_leave,forward_leave,is_paid,allow_with_holiday,max_leave_month,consecutive_days,half_day;

    public String getHalf_day() {
        return half_day;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public String getConsecutive_days() {
        return consecutive_days;
    }

    public void setConsecutive_days(String consecutive_days) {
        this.consecutive_days = consecutive_days;
    }

    public String getMax_leave_month() {
        return max_leave_month;
    }

    public void setMax_leave_month(String max_leave_month) {
        this.max_leave_month = max_leave_month;
    }

    public String getAllow_with_holiday() {
        return allow_with_holiday;
    }

    public void setAllow_with_holiday(String allow_with_holiday) {
        this.allow_with_holiday = allow_with_holiday;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getLeave_credit() {
        return leave_credit;
    }

    public void setLeave_credit(String leave_credit) {
        this.leave_credit = leave_credit;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarry_leave() {
        return carry_leave;
    }

    public void setCarry_leave(String carry_leave) {
        this.carry_leave = carry_leave;
    }

    public String getApproved_leave() {
        return approved_leave;
    }

    public void setApproved_leave(String approved_leave) {
        this.approved_leave = approved_leave;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Declared after its accessors, which Java permits. It defaults to 0 until setNo is called.
     */
    int no;

    public String getForward_leave() {
        return forward_leave;
    }

    public void setForward_leave(String forward_leave) {
        this.forward_leave = forward_leave;
    }

}
