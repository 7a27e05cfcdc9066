/*
 * Holds one project's id, name, creator, start, end and raw row text as plain fields with getters
 * and setters, with no parsing or checks.
 */
package com.dranorex.clockhrm.model;

/** A task project as CreateTaskActivity reads it from the server for the project picker. */
public class Project {
    /**
     * Defaults to 0 until setId runs; the text fields default to null.
     */
    private int id;
    private String name, careatedBy, start, end, alldata;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCareatedBy() { return careatedBy; }
    public void setCareatedBy(String careatedBy) { this.careatedBy = careatedBy; }
    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
    public String getAlldata() { return alldata; }
    public void setAlldata(String alldata) { this.alldata = alldata; }
}
