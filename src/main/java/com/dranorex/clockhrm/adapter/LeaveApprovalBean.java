/*
 * Holds one leave request's fields for the approval list: who applied, dates, type, day count, the
 * ids needed to answer it and the approving manager's details. Everything except the row number is
 * a string, so dates and the day count are not parsed here.
 */
package com.dranorex.clockhrm.adapter;

/** One applied leave awaiting the manager's decision. */
public class LeaveApprovalBean {
    /**
     * Row number kept as an int; the fields have package access, so classes in this package can
     * read or change them without the accessors.
     */
    int no;
    String emp_name, start_date, end_date, reason, leavetype, no_days, employee_id, employee_leave_types_id, id, leave_type_id, approving_manager, firebase_id;

    public void setNo(int no) {
        this.no = no;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    /**
     * Dates are kept as the text set on them; any ordering or range check between start and end
     * must be done by the caller.
     */
    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getNo_days() {
        return no_days;
    }

    /**
     * Day count kept as text; arithmetic needs a parse, which fails on null or non-numeric values.
     */
    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_leave_types_id() {
        return employee_leave_types_id;
    }

    public void setEmployee_leave_types_id(String employee_leave_types_id) {
        this.employee_leave_types_id = employee_leave_types_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_type_id() {
        return leave_type_id;
    }

    public void setLeave_type_id(String leave_type_id) {
        this.leave_type_id = leave_type_id;
    }

    public String getApproving_manager() {
        return approving_manager;
    }

    public void setApproving_manager(String approving_manager) {
        this.approving_manager = approving_manager;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }
}
