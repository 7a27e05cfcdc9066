/*
 * Mutable row of the present and on-duty lists, filled one field at a time by setters;
 * TotalLateBean inherits every field, so the late list carries in and out times too.
 */
package com.dranorex.clockhrm.admin.adapter;

/**
 * One employee row of the present and on-duty lists.
 */
public class TotalPresentBean {
    /**
     * Each field stays null until its setter runs, so a getter for a field never set returns null;
     * empPhone has a setter but no getter.
     */
    String emp_name, emp_number, emp_department, empPhone, empIDS, in_time, out_time;
    /**
     * Row number, written only through setNo; it starts at 0 and has no getter.
     */
    int no;

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_number() {
        return emp_number;
    }

    public void setEmp_number(String emp_number) {
        this.emp_number = emp_number;
    }

    public String getEmp_department() {
        return emp_department;
    }

    public void setEmp_department(String emp_department) {
        this.emp_department = emp_department;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getEmpIDS() {
        return empIDS;
    }

    public void setEmpIDS(String empIDS) {
        this.empIDS = empIDS;
    }

    public String getIn_time() {
        return in_time;
    }

    /**
     * Times are kept as the reply's strings, with no parsing or formatting.
     */
    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
