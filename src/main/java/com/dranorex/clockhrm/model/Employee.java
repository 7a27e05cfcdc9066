// One employee row of the lists and pickers, with a selection flag; alldata keeps the row's JSON.
package com.dranorex.clockhrm.model;

/**
 * A plain holder: each setter stores its argument as given and each getter returns it, with no
 * checks, trimming or conversion.
 */
public class Employee {
    private int id;
    /**
     * Starts false, so a new row is unselected until setChecked changes it.
     */
    private boolean checked;
    /**
     * All text fields start null; a getter for a field that was never set returns null, not an
     * empty string.
     */
    private String dept, empId, userid, empNo, name, adminStatus, mobile, pushid, image, email, alldata, position, punch;

    public void setId(int id) { this.id = id; }
    public boolean getChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getEmpId() { return empId; }
    public void setEmpId(String empId) { this.empId = empId; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getEmpNo() { return empNo; }
    public void setEmpNo(String empNo) { this.empNo = empNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAdminStatus() { return adminStatus; }
    public void setAdminStatus(String adminStatus) { this.adminStatus = adminStatus; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setPushid(String pushid) { this.pushid = pushid; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    /**
     * alldata is stored apart from the separate fields, so changing one of them doesn't update the
     * other.
     */
    public void setAlldata(String alldata) { this.alldata = alldata; }
    public String getAlldata() { return alldata; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    /**
     * punch is kept as the text it was given; no format is imposed here.
     */
    public String getPunch() { return punch; }
    public void setPunch(String punch) { this.punch = punch; }
}
