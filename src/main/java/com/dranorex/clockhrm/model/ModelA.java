package com.dranorex.clockhrm.model;

// An id with its label, for the password-type spinner and the task status list.
public class ModelA {
    private final int id;
    private final String item1;

    public ModelA(int id, String item1) {
        this.id = id;
        this.item1 = item1;
    }

    public int getId() {
        return id;
    }

    public String getItem1() {
        return item1;
    }
}
