/*
 * Holds a gender option as an id and a display name, both Strings, with a getter and setter each.
 */
package com.dranorex.pojo;

/** A gender of checkbox_type. */
public class GenderPojo {
    private String genderId, genderName;

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }
}
