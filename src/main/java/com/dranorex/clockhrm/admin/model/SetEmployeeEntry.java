/*
 * Gson target mapping the lowercase JSON key "employeedetails" to a list of
 * SetEmployeeEntryDetails; callers must handle null, which is what remains when the key is absent.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetEmployeeEntry {

    @SerializedName("employeedetails")
    @Expose
    private List<SetEmployeeEntryDetails> employeedetails = null;

    public List<SetEmployeeEntryDetails> getEmployeedetails() {
        return employeedetails;
    }

    public void setEmployeedetails(List<SetEmployeeEntryDetails> employeedetails) {
        this.employeedetails = employeedetails;
    }

}
