package com.dranorex.clockhrm.admin.adapter;

import java.io.Serializable;

/**
 * One day of a monthly attendance report, handed on in an Intent extra.
 */
public class MonthlyReportBean implements Serializable {
    String date;

    public String getDate() {
        return date;
    }
}
