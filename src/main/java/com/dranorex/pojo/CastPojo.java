/*
 * Holds a caste category as an id and a display name, each a String with a plain getter and
 * setter.
 */
package com.dranorex.pojo;

/** A caste category of checkbox_type. */
public class CastPojo {
    private String castId, castName;

    public String getCastId() {
        return castId;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }
}
