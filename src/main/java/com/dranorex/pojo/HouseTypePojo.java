/*
 * Holds a house type as an id and its label, both Strings, each with a getter and a setter.
 */
package com.dranorex.pojo;

/** A house type of house_type_list. */
public class HouseTypePojo {
    private String house_id, house_type;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }
}
