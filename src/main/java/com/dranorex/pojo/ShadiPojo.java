package com.dranorex.pojo;

import java.util.Comparator;

/** A marital status of loan_martial_status. */
public class ShadiPojo {
    private String id, name;

    /** Orders by id, as the server numbers them. */
    public static Comparator<ShadiPojo> byId = (a, b) -> Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
