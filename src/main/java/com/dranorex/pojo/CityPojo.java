/*
 * Holds one city as the server returns it. Only its id and name can be read back; district, state,
 * creation time, status and zip code have setters alone.
 */
package com.dranorex.pojo;

/** A city of fetch_lms_main_city. */
public class CityPojo {
    /**
     * All values are kept as Strings, including the ids and the zip code.
     */
    private String city_id, city_name, dist_id, created_at, state_id, status, zip_code;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDist_id(String dist_id) {
        this.dist_id = dist_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
