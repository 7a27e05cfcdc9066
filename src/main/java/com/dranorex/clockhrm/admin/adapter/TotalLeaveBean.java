package com.dranorex.clockhrm.admin.adapter;

/**
 * One employee row of the on-leave list; name is the leave type.
 */
public class TotalLeaveBean {
    String emp_name, name, emp_number;

    public TotalLeaveBean(String emp_name, String name, String emp_number) {
        this.emp_name = emp_name;
        this.name = name;
        this.emp_number = emp_number;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getName() {
        return name;
    }

    public String getEmp_number() {
        return emp_number;
    }
}
