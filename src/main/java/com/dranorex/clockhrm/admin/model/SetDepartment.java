/*
 * Gson target that maps the JSON array under "GET_ALL_DEPARTMENTS" to SetDepartmentDetails
 * entries; getGETALLDEPARTMENTS returns null when the response lacks that key.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetDepartment {

    @SerializedName("GET_ALL_DEPARTMENTS")
    @Expose
    private List<SetDepartmentDetails> gETALLDEPARTMENTS = null;

    public List<SetDepartmentDetails> getGETALLDEPARTMENTS() {
        return gETALLDEPARTMENTS;
    }

    public void setGETALLDEPARTMENTS(List<SetDepartmentDetails> gETALLDEPARTMENTS) {
        this.gETALLDEPARTMENTS = gETALLDEPARTMENTS;
    }

}
