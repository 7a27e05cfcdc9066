/*
 * Gson target mapping the JSON array under "GET_ALL_DESIGNATION" (singular, unlike the other list
 * keys) to SetDesignationDetails entries; the list is null when that key is missing.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetDesignation {

    @SerializedName("GET_ALL_DESIGNATION")
    @Expose
    private List<SetDesignationDetails> gETALLDESIGNATION = null;

    public List<SetDesignationDetails> getGETALLDESIGNATION() {
        return gETALLDESIGNATION;
    }

    public void setGETALLDESIGNATION(List<SetDesignationDetails> gETALLDESIGNATION) {
        this.gETALLDESIGNATION = gETALLDESIGNATION;
    }

}
