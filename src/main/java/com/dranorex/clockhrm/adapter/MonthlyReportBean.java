/*
 * A plain holder with no computing: diff is stored as given, not derived from intime and outtime
 * here.
 */
package com.dranorex.clockhrm.adapter;

import java.util.ArrayList;

/** One day's punch summary: first and last punch, worked time and all the day's punch times. */
public class MonthlyReportBean {
    int no;
    String date, intime, outtime, diff;
    ArrayList<String> arrayList;

    public void setNo(int no) {
        this.no = no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getArrayList; null is kept as is.
     */
    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }
}
