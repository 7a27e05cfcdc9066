/*
 * Holds an education level as an id and a name, both Strings, with a getter and a setter for each.
 */
package com.dranorex.pojo;

/** An education level of loan_education. */
public class EducationPojo {
    private String education_id, edu_name;

    public String getEducation_id() {
        return education_id;
    }

    public void setEducation_id(String education_id) {
        this.education_id = education_id;
    }

    public String getEdu_name() {
        return edu_name;
    }

    public void setEdu_name(String edu_name) {
        this.edu_name = edu_name;
    }
}
