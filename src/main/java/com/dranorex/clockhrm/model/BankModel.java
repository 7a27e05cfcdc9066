package com.dranorex.clockhrm.model;

/** A bank of the bank list: id, name and the company it belongs to. */
public class BankModel {
    String bankId, bankName, companyId;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
