// Stand-in for the EasyLink card-reader SDK's KeyInfo: a key to write into a reader slot, and the slot key it is encrypted under
package com.tortebex.easylink.model;

public class KeyInfo {
    private byte srcKeyIndex, srcKeyType, dstKeyIndex, dstKeyLen, dstKeyType;
    private byte[] dstKeyValue;

    public void setSrcKeyIndex(byte srcKeyIndex) {
        this.srcKeyIndex = srcKeyIndex;
    }

    public void setSrcKeyType(byte srcKeyType) {
        this.srcKeyType = srcKeyType;
    }

    public void setDstKeyIndex(byte dstKeyIndex) {
        this.dstKeyIndex = dstKeyIndex;
    }

    public void setDstKeyLen(byte dstKeyLen) {
        this.dstKeyLen = dstKeyLen;
    }

    public void setDstKeyType(byte dstKeyType) {
        this.dstKeyType = dstKeyType;
    }

    public void setDstKeyValue(byte[] dstKeyValue) {
        this.dstKeyValue = dstKeyValue;
    }
}
