/*
 * Holds one bank's details as seven strings plus a nullable active flag, and can be passed between
 * Android components either as a Parcelable or through Java serialization. Parceling writes the
 * seven strings and then the flag. The private Parcel constructor reads them back in exactly that
 * order, and CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BankListModel implements Parcelable,Serializable {
    /**
     * Boxed Boolean, so it can be null; writeValue and readValue carry that null across a parcel.
     */
    private Boolean active;
    private String ACCOUNT_VERAFICATION_AVAILABLE;
    private String PATTERN;
    private String BANKCODE;
    private String IMPS_AVAILABILITY;
    private String NEFT_AVAILABILITY;
    private String BANKNAME;
    private String FLAG;

    public String getACCOUNT_VERAFICATION_AVAILABLE() {
        return ACCOUNT_VERAFICATION_AVAILABLE;
    }

    public void setACCOUNT_VERAFICATION_AVAILABLE(String ACCOUNT_VERAFICATION_AVAILABLE) {
        this.ACCOUNT_VERAFICATION_AVAILABLE = ACCOUNT_VERAFICATION_AVAILABLE;
    }

    public String getPATTERN() {
        return PATTERN;
    }

    public void setPATTERN(String PATTERN) {
        this.PATTERN = PATTERN;
    }

    public String getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(String BANKCODE) {
        this.BANKCODE = BANKCODE;
    }

    public String getIMPS_AVAILABILITY() {
        return IMPS_AVAILABILITY;
    }

    public void setIMPS_AVAILABILITY(String IMPS_AVAILABILITY) {
        this.IMPS_AVAILABILITY = IMPS_AVAILABILITY;
    }

    public String getNEFT_AVAILABILITY() {
        return NEFT_AVAILABILITY;
    }

    public void setNEFT_AVAILABILITY(String NEFT_AVAILABILITY) {
        this.NEFT_AVAILABILITY = NEFT_AVAILABILITY;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * No-arg constructor for building an instance and then filling it through the setters.
     */
    public BankListModel() {
    }
    /**
     * Reads fields in the same order writeToParcel writes them; changing the order on one side
     * only shifts every value into the wrong field, so PATTERN would receive the bank code.
     */
    private BankListModel(Parcel in) {
        ACCOUNT_VERAFICATION_AVAILABLE = in.readString();
        PATTERN = in.readString();
        BANKCODE = in.readString();
        IMPS_AVAILABILITY = in.readString();
        NEFT_AVAILABILITY = in.readString();
        BANKNAME = in.readString();
        FLAG = in.readString();
        // readValue needs a class loader to rebuild the value, and the cast yields null when a
        // null flag was written.
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Writes seven strings and the active flag in a fixed order that the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ACCOUNT_VERAFICATION_AVAILABLE);
        dest.writeString(PATTERN);
        dest.writeString(BANKCODE);
        dest.writeString(IMPS_AVAILABILITY);
        dest.writeString(NEFT_AVAILABILITY);
        dest.writeString(BANKNAME);
        dest.writeString(FLAG);
        dest.writeValue(active);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by name when it recreates instances from a parcel.
     */
    public static final Creator<BankListModel> CREATOR = new Creator<BankListModel>() {
        @Override
        public BankListModel createFromParcel(Parcel in) {
            return new BankListModel(in);
        }

        @Override
        public BankListModel[] newArray(int size) {
            return new BankListModel[size];
        }
    };

}
