/*
 * Holds an employee's name and id as strings with getters and setters. It is Serializable so it
 * can be passed inside an Intent or Bundle.
 */
package com.dranorex.clockhrm.adapter;

import java.io.Serializable;

public class EmployeeBean implements Serializable{

    String employeeName,employeeId;
    int no;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setemployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getemployeeId() {
        return employeeId;
    }

    public void setemployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

}
