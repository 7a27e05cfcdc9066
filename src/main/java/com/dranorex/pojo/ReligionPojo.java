/*
 * Holds a religion option as a String id and a display name, each with a getter and a setter.
 */
package com.dranorex.pojo;

/** A religion of checkbox_type. */
public class ReligionPojo {
    private String religionId, religionName;

    public String getReligionId() {
        return religionId;
    }

    public void setReligionId(String religionId) {
        this.religionId = religionId;
    }

    public String getReligionName() {
        return religionName;
    }

    public void setReligionName(String religionName) {
        this.religionName = religionName;
    }
}
