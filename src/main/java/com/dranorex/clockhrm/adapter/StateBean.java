package com.dranorex.clockhrm.adapter;

/** A state, as StateAdapter lists it: the same record as StatePojo; CityAdapter and LoanReasonAdapter list its city and reason. */
public class StateBean extends com.dranorex.pojo.StatePojo {
    private String city_name, reason;

    public String getCity_name() {
        return city_name;
    }

    public String getReason() {
        return reason;
    }
}
