/*
 * Holds one leave record of the employee's history as plain strings, filled by setters and read by
 * getters; the row number no can be set but has no getter, so only code in this package can read
 * it.
 */
package com.dranorex.clockhrm.adapter;

/** One leave record of the employee's own history. */
public class ViewLeaveBean {
    int no;
    /**
     * The dates and the total are kept exactly as received, unparsed, so any format checking or
     * day arithmetic is up to the caller.
     */
    String paid_unpaid, leave_type, start_date, end_date, total_leave;

    public void setNo(int no) {
        this.no = no;
    }

    public String getPaid_unpaid() {
        return paid_unpaid;
    }

    public void setPaid_unpaid(String paid_unpaid) {
        this.paid_unpaid = paid_unpaid;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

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

    public String getTotal_leave() {
        return total_leave;
    }

    public void setTotal_leave(String total_leave) {
        this.total_leave = total_leave;
    }
}
