/*
 * Holds one holiday's id, name and date as strings plus a row number; id and no have setters but
 * no getters here.
 */
package com.dranorex.clockhrm.admin.adapter;

/**
 * One holiday row: its id, name and day/month/year date.
 */
public class HolidayCalendarBean {
    /**
     * full_date is stored as given, with no parsing or format check.
     */
    String id, holiday_name, full_date;
    int no;

    public void setId(String id) {
        this.id = id;
    }

    public String getHoliday_name() {
        return holiday_name;
    }

    public void setHoliday_name(String holiday_name) {
        this.holiday_name = holiday_name;
    }

    public String getFull_date() {
        return full_date;
    }

    public void setFull_date(String full_date) {
        this.full_date = full_date;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
