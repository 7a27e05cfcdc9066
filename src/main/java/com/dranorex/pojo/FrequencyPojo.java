/*
 * Holds one scheme row of four String values (frequency, tenure, scheme type and scheme number),
 * each readable and writable through its getter and setter.
 */
package com.dranorex.pojo;

/** A scheme row of fetch_scheme_no: frequency, tenure, scheme type and number. */
public class FrequencyPojo {
    /**
     * Tenure and frequency stay as text, so callers parse them before computing with them.
     */
    private String frequency, tenure, schemetype, scheme_No;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getSchemetype() {
        return schemetype;
    }

    public void setSchemetype(String schemetype) {
        this.schemetype = schemetype;
    }

    public String getScheme_No() {
        return scheme_No;
    }

    public void setScheme_No(String scheme_No) {
        this.scheme_No = scheme_No;
    }
}
