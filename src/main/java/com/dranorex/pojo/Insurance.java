/*
 * Holds an insurance option as a String id and name, each with a getter and setter.
 */
package com.dranorex.pojo;

/** An insurance option of checkbox_type. */
public class Insurance {
    private String id, name;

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
