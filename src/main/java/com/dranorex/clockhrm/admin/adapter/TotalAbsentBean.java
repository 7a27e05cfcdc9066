/*
 * One absent-list row, filled in one step by the constructor and read through getters; the
 * argument order is name, department, number, id.
 */
package com.dranorex.clockhrm.admin.adapter;

/**
 * One employee row of the absent list.
 */
public class TotalAbsentBean {
    /**
     * empIDS holds the reply's emp_id value and department its emp_dept value.
     */
    String emp_name, department, emp_number, empIDS;

    public TotalAbsentBean(String emp_name, String department, String emp_number, String empIDS) {
        this.emp_name = emp_name;
        this.department = department;
        this.emp_number = emp_number;
        this.empIDS = empIDS;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmp_number() {
        return emp_number;
    }

    public String getEmpIDS() {
        return empIDS;
    }
}
