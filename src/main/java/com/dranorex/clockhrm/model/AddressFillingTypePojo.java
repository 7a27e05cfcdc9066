/*
 * Groups the parts of one address record as strings: three address lines, landmark, block or
 * taluka, state and city ids, pin, year and month values, a mailing address, a GPS-derived address
 * and the ids and status that tie the record to others. Each field has only a plain getter and
 * setter, so callers fill an instance field by field and read it back in any order. Nothing is
 * validated, trimmed or parsed, so null, empty and malformed values are stored and returned
 * exactly as given.
 */
package com.dranorex.clockhrm.model;

public class AddressFillingTypePojo {
    /**
     * All fields are package-private, so code in the same package can set them without the
     * setters, and every unset field reads as null.
     */
    String address_id;
    String add_status;
    String state_id;
    String city_id;
    String pin;
    String mailing_address;
    /**
     * The year and month fields are strings, not numbers, so any arithmetic or comparison needs
     * parsing by the caller, which must also handle null or non-numeric text.
     */
    String address_year;
    String address_month;
    String city_year;
    String city_month;
    /**
     * The loan and mail ids are stored only as text here; nothing in this class checks that they
     * refer to an existing record.
     */
    String loan_id;
    String mail_id;
    /**
     * The three address lines are kept separately, so any joined display string is built by the
     * caller, which decides how to treat null lines.
     */
    String address_line1;
    String address_line2;
    String address_line3;
    String landmark;
    String addressTypeName;
    String addressStatusId;
    String addressBlockTaluka;
    /**
     * Like the other fields, the GPS address is copied in as given; nothing here calls a geocoder
     * or checks that it matches the state, city or pin.
     */
    String gpsAddress;

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getAddressBlockTaluka() {
        return addressBlockTaluka;
    }

    public void setAddressBlockTaluka(String addressBlockTaluka) {
        this.addressBlockTaluka = addressBlockTaluka;
    }

    public String getAddressStatusId() {
        return addressStatusId;
    }

    public void setAddressStatusId(String addressStatusId) {
        this.addressStatusId = addressStatusId;
    }

    public String getAddressTypeName() {
        return addressTypeName;
    }

    public void setAddressTypeName(String addressTypeName) {
        this.addressTypeName = addressTypeName;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAdd_status() {
        return add_status;
    }

    public void setAdd_status(String add_status) {
        this.add_status = add_status;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAddress_year() {
        return address_year;
    }

    public void setAddress_year(String address_year) {
        this.address_year = address_year;
    }

    public String getAddress_month() {
        return address_month;
    }

    public void setAddress_month(String address_month) {
        this.address_month = address_month;
    }

    public String getCity_year() {
        return city_year;
    }

    public void setCity_year(String city_year) {
        this.city_year = city_year;
    }

    public String getCity_month() {
        return city_month;
    }

    public void setCity_month(String city_month) {
        this.city_month = city_month;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public String getMail_id() {
        return mail_id;
    }

    public void setMail_id(String mail_id) {
        this.mail_id = mail_id;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public String getAddress_line3() {
        return address_line3;
    }

    public void setAddress_line3(String address_line3) {
        this.address_line3 = address_line3;
    }

    public String getMailing_address() {
        return mailing_address;
    }

    public void setMailing_address(String mailing_address) {
        this.mailing_address = mailing_address;
    }
}
