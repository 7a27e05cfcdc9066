/*
 * Plain serializable holder for one bank in the picker: its display name, a nullable active flag
 * and the same string fields that BankListModel carries. It does not override equals or hashCode.
 * As a result, list lookups such as the indexOf in DMTBankAdapter compare instances by identity.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import java.io.Serializable;

public class DMTBankModel implements Serializable {
    /**
     * DMTBankAdapter reads this for both the row text and the search matching.
     */
    private String bankName;
    /**
     * Boxed, so it stays null unless setActive is called.
     */
    private Boolean active;
    private String IMPS_AVAILABILITY;

    private String BANKCODE;
    private String ACCOUNT_VERAFICATION_AVAILABLE;
    private String FLAG;
    private String PATTERN;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIMPS_AVAILABILITY() {
        return IMPS_AVAILABILITY;
    }

    public void setIMPS_AVAILABILITY(String IMPS_AVAILABILITY) {
        this.IMPS_AVAILABILITY = IMPS_AVAILABILITY;
    }

    public String getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(String BANKCODE) {
        this.BANKCODE = BANKCODE;
    }

    public String getACCOUNT_VERAFICATION_AVAILABLE() {
        return ACCOUNT_VERAFICATION_AVAILABLE;
    }

    public void setACCOUNT_VERAFICATION_AVAILABLE(String ACCOUNT_VERAFICATION_AVAILABLE) {
        this.ACCOUNT_VERAFICATION_AVAILABLE = ACCOUNT_VERAFICATION_AVAILABLE;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getPATTERN() {
        return PATTERN;
    }

    public void setPATTERN(String PATTERN) {
        this.PATTERN = PATTERN;
    }

    public String getNEFT_AVAILABILITY() {
        return NEFT_AVAILABILITY;
    }

    public void setNEFT_AVAILABILITY(String NEFT_AVAILABILITY) {
        this.NEFT_AVAILABILITY = NEFT_AVAILABILITY;
    }

    /**
     * Declared after its accessors; this placement has no effect on how the getter and setter use
     * it.
     */
    private String NEFT_AVAILABILITY;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
