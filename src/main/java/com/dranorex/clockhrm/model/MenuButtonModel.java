/*
 * Builds a fixed catalog of menu buttons, each with an id, a label and a drawable, and filters it
 * by a comma-separated id string. The no-argument constructor fills the catalog with 22 entries,
 * ids 0 to 21. getMenu then picks entries from the catalog in the order the ids appear in the
 * string. The three-argument constructor makes single entries and never calls the no-argument one,
 * so building the catalog does not recurse.
 */
package com.dranorex.clockhrm.model;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class MenuButtonModel {
    private Integer id;
    private String name;
    private Integer icon;

    /**
     * Each instance gets its own list, so entries made by the three-argument constructor carry an
     * empty list and only the no-argument instance has a filled catalog.
     */
    private ArrayList<MenuButtonModel> menuArr = new ArrayList<>();

    public MenuButtonModel() {
        // Ids match list positions, and getMenu compares them as decimal strings; some labels hold
        // a newline, which stays part of the name.
        menuArr.add(new MenuButtonModel(0, "Admin", R.drawable.admin));
        menuArr.add(new MenuButtonModel(1, "Profile", R.drawable.ic_user));
        menuArr.add(new MenuButtonModel(2, "Attendance", R.drawable.ic_shopping_bag));
        menuArr.add(new MenuButtonModel(3, "Leave", R.drawable.leave));
        menuArr.add(new MenuButtonModel(4, "Employee\nDirectory", R.drawable.ic_groups));
        menuArr.add(new MenuButtonModel(5, "Holiday", R.drawable.holiday_calender));
        menuArr.add(new MenuButtonModel(6, "Team", R.drawable.ic_people));
        menuArr.add(new MenuButtonModel(7, "Approval", R.drawable.approve));
        menuArr.add(new MenuButtonModel(8, "Task\nManagement", R.drawable.student_category_report));
        menuArr.add(new MenuButtonModel(9, "Daily Report", R.drawable.holiday_calender));
        menuArr.add(new MenuButtonModel(10, "Mark\nAttendance", R.drawable.manual_punch));
        menuArr.add(new MenuButtonModel(11, "Password\nManagement", R.drawable.password));
        menuArr.add(new MenuButtonModel(12, "Visitor\nManagement", R.drawable.meeting));
        menuArr.add(new MenuButtonModel(13, "LEADS", R.drawable.ic_groups));
        menuArr.add(new MenuButtonModel(14, "Location", R.drawable.ic_location_searching_black_24dp));
        menuArr.add(new MenuButtonModel(15, "Salary\nSlip", R.drawable.ic_money));
        menuArr.add(new MenuButtonModel(16, "Branch\nAttendance", R.drawable.leaveregister));
        menuArr.add(new MenuButtonModel(17, "LOS", R.drawable.report_mgr));
        menuArr.add(new MenuButtonModel(18, "FLO Collection", R.drawable.holiday_calender));
        menuArr.add(new MenuButtonModel(19, "Collection", R.drawable.leave));
        menuArr.add(new MenuButtonModel(20, "Death Details", R.drawable.death));
        menuArr.add(new MenuButtonModel(21, "Death Approval", R.drawable.death));

    }

    public MenuButtonModel(Integer id, String name, Integer icon) {

        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    /**
     * For each token in order, scans the whole catalog and adds every entry whose id text equals
     * the token exactly. For example, "3,0" yields Leave then Admin, "3,3" yields Leave twice, and
     * " 3" or "" yields nothing because matching does no trimming. A null string throws inside the
     * try block, so the method logs it and returns an empty list. The returned items are the same
     * instances as in the catalog, so setters called on them also change this instance's catalog.
     */
    public ArrayList<MenuButtonModel> getMenu(String menuStr) {
        ArrayList<MenuButtonModel> arr = new ArrayList<>();
        try {
            String[] strArray = menuStr.split(",");
            for (int i = 0; i < strArray.length; i++) {
                for (int j = 0; j < menuArr.size(); j++) {
                    MenuButtonModel model = menuArr.get(j);
                    if (model.getId().toString().equals(strArray[i])) {
                        arr.add(model);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arr;
    }

}
