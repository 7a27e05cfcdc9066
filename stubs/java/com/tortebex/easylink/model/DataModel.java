// Stand-in for the EasyLink card-reader SDK's DataModel: the kinds of TLV data
package com.tortebex.easylink.model;

public class DataModel {
    public enum DataType {
        CONFIGURATION_DATA, TRANSACTION_DATA
    }
}
