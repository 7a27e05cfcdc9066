/*
 * Holds one punch-in time string and an int number for a row of TotalPunchinAdapter; it is
 * Serializable, so instances can be written with Java serialization.
 */
package com.dranorex.clockhrm.admin.adapter;

import java.io.Serializable;

public class TotalPunchinBean implements Serializable {
String punch_in;
    int no;

    public String getPunch_in() {
        return punch_in;
    }

    public void setPunch_in(String punch_in) {
        this.punch_in = punch_in;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
