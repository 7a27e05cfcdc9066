// Stand-in for the EasyLink card-reader SDK's TLVDataObject: one tag and its value
package com.tortebex.easylink.model;

public class TLVDataObject {
    private byte[] tag;
    private byte[] value;

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
