package com.dranorex.clockhrm.adapter;

/** One bank of the bank lists; an ArrayAdapter shows it by its name. */
public class BankBean {
    private String bankName, bankId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
