package com.dranorex.pojo;

/** An address status or address type of the address form. */
public class AddresTypePojo {
    private String id, reason, address_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /** An address type's name is its label, as a status's is. */
    public void setAddress_type(String address_type) {
        this.reason = address_type;
    }
}
