/*
 * Converts between TLV byte sequences and TLVDataObject lists: parseTlvs walks a byte array entry
 * by entry and appends each entry it finds, and encodeTlv writes one object back as a hex string.
 * On parse, lengths are read as binary; on encode, they are written as BCD.
 */
package com.tortebex.easylink.protocol;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;

import java.util.List;

public class TlvUtils {
    /**
     * Parses TLV entries from the given data and appends them to listData.
     * Configuration data uses two-byte tags, transaction data uses EMV tag rules.
     */
    public static void parseTlvs(DataModel.DataType type, byte[] mTlvData, List<TLVDataObject> listData) {
        int len = (mTlvData.length);
        int dataIndex = 0;
        int valueLen;
        int extraLenBytes;
        // The loop stops once one byte or fewer remain, and each bounds check below returns early
        // on a truncated entry, keeping the entries already appended.
        while (dataIndex < len-1) {
            int tagLen = 0;
            if (type == DataModel.DataType.TRANSACTION_DATA) {
                if (len < dataIndex + 2) {
                    return;
                }
                // Low five bits all set marks a multi-byte tag, and a set top bit on the second
                // byte adds a third byte; e.g. 0x5A is a one-byte tag and 0x9F 0x02 is a two-byte
                // tag.
                if ((mTlvData[dataIndex] & 0x1F) == 0x1F) {
                    if ((mTlvData[dataIndex + 1] & 0x80) == 0x80) {
                        tagLen += 3;
                    } else
                        tagLen += 2;
                } else {
                    tagLen += 1;
                }
            } else if (type == DataModel.DataType.CONFIGURATION_DATA) {
                if (len < dataIndex + 3) {
                    return;
                }
                // Configuration tags are always two bytes, and the check above demands the tag
                // plus at least one length byte.
                tagLen = 2;
            }
            dataIndex += tagLen;
            if (len <= dataIndex) {
                return;
            }
            // Top bit set means long form: the low seven bits count the length bytes that follow,
            // which are read big-endian; e.g. 0x82 0x01 0x00 gives 256.
            if ((mTlvData[dataIndex] & 0x80) == 0x80) {
                extraLenBytes = mTlvData[dataIndex] & 0x7F;
                if (len <= dataIndex + extraLenBytes) {
                    return;
                }
                valueLen = 0;
                for (int l = 1; l <= extraLenBytes; ++l) {
                    valueLen = valueLen + ((mTlvData[dataIndex + l] & 0xFF) << (extraLenBytes - l) * 8);
                }
            } else {
                extraLenBytes = 0;
                // Short form with the top bit clear, so the value here is 0 to 127.
                valueLen = mTlvData[dataIndex];
            }
            TLVDataObject tlvObject = new TLVDataObject();
            byte[] tag = new byte[tagLen];
            System.arraycopy(mTlvData, dataIndex - tagLen, tag, 0, tagLen);

            tlvObject.setTag(tag);
            // Example: configuration bytes 01 02 03 AA BB CC give tag 0102, length 3 and value
            // AABBCC, after which dataIndex moves to 6 and the loop ends.
            if (len < dataIndex + extraLenBytes + 1 + valueLen) {
                return;
            }
            if (valueLen != 0) {
                byte[] value = new byte[valueLen];
                System.arraycopy(mTlvData, dataIndex + extraLenBytes + 1, value, 0, valueLen);
                tlvObject.setValue(value);
            } else {
                tlvObject.setValue(new byte[0]);
            }
            listData.add(tlvObject);
            dataIndex += extraLenBytes + 1 + valueLen;
        }
    }


    /**
     * Encodes a TLV object as tag, BCD length and value, returned as a hex string.
     * Returns an empty string for a null object or a missing tag.
     */
    public static String encodeTlv(TLVDataObject tlvDataObject) {
        if (null == tlvDataObject) {
            return "";
        }
        byte[] tag = tlvDataObject.getTag();
        byte[] value = tlvDataObject.getValue();
        Logger.debug("tag:" + Convert.bcdToStr(tag) + ", value:" + Convert.bcdToStr(value));

        if (tag == null || tag.length == 0) {
            return "";
        }
        int len = 0;
        byte[] tagLenBuff = null;
        byte[] tagBuff = new byte[1024];

        System.arraycopy(tag, 0, tagBuff, len, tag.length);
        len += tag.length;

        if (value == null || value.length == 0) {
            tagLenBuff = new byte[]{0};
        } else {
            // The decimal digits of the length are packed as BCD, so a 12-byte value gets the
            // length byte 0x12; a missing or empty value gets the single byte 0x00.
            tagLenBuff = Convert.strToBcd(String.valueOf(value.length), Convert.EPaddingPosition.PADDING_LEFT);
        }
        System.arraycopy(tagLenBuff, 0, tagBuff, len, tagLenBuff.length);
        len += tagLenBuff.length;
        if (value != null) {
            System.arraycopy(value, 0, tagBuff, len, value.length);
        }
        len += (value == null ? 0 : value.length);

        byte[] tagBuffFinal = new byte[len];
        System.arraycopy(tagBuff, 0, tagBuffFinal, 0, len);
        return Convert.bcdToStr(tagBuffFinal);
    }
}
