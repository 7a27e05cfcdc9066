/*
 * Holds a marital status with an id, name and reason text, all readable. The status value has only
 * a setter, so nothing here reads it back.
 */
package com.dranorex.pojo;

/** A marital status of fetch_martial_status. */
public class MartialResonPojo {
    private String id, name, status, reason;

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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
