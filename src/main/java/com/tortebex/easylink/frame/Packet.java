/*
 * Holds one command packet in two halves: toBytes serializes the outgoing side (main code, sub
 * code and optional data), while parse keeps a received byte block as extraData and takes the
 * serial number from it. getPayload then returns whatever follows the first 70 bytes of that
 * stored block. equals and hashCode both cover all five fields, so two packets match only when
 * their sent contents, received contents and serial number all agree.
 */
package com.tortebex.easylink.frame;

import com.pax.gl.utils.impl.Convert;

import java.util.Arrays;

public class Packet {
    private byte mainCode = 0;
    private byte subCode = 0;
    /**
     * Outgoing body appended after the two code bytes; null means the packet is just the two
     * codes.
     */
    private byte[] data = null;
    /**
     * Copy of the last block accepted by parse; null until then, or after a parse of too-short
     * input.
     */
    private byte[] extraData = null;
    /**
     * Stays -1 until parse reads a value or setSerialNo sets one.
     */
    private int serialNo = -1;

    public Packet() {
    }

    public Packet(byte mainCode, byte subCode) {
        this.mainCode = mainCode;
        this.subCode = subCode;
        this.data = null;
    }

    public Packet(byte mainCode, byte subCode, byte[] data) {
        this.mainCode = mainCode;
        this.subCode = subCode;
        this.data = data;
    }

    @Override
    public int hashCode() {
        int prime = 31, result = 1;
        result = prime * result + mainCode;
        result = prime * result + subCode;
        result = prime * result + Arrays.hashCode(data);
        result = prime * result + Arrays.hashCode(extraData);
        result = prime * result + serialNo;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Packet other = (Packet) obj;
        if (mainCode != other.mainCode)
            return false;
        if (subCode != other.subCode)
            return false;
        if (!Arrays.equals(data, other.data))
            return false;
        if (!Arrays.equals(extraData, other.extraData))
            return false;
        return serialNo == other.serialNo;
    }

    /**
     * Example: a 75-byte extraData yields its last 5 bytes, while 70 bytes or fewer, or no
     * extraData at all, yields an empty array.
     */
    public byte[] getPayload() {
        int p_len_tag_len = 70;
        if (extraData == null) {
            return new byte[0];
        } else {
            byte[] payload = null;
            if (extraData.length <= p_len_tag_len) {
                return new byte[0];
            }
            if (extraData.length > p_len_tag_len) {
                payload = new byte[extraData.length - p_len_tag_len];
                System.arraycopy(extraData, p_len_tag_len, payload, 0, extraData.length - p_len_tag_len);
            }
            return payload;
        }
    }

    /**
     * Example: codes 0x10 and 0x02 with data {0xAA} give {0x10, 0x02, 0xAA}.
     */
    public byte[] toBytes() {
        byte rawData[];
        if (this.data != null) {
            int datalen = this.data.length;
            rawData = new byte[2 + datalen];
            rawData[0] = this.mainCode;
            rawData[1] = this.subCode;
            System.arraycopy(this.data, 0, rawData, 2, datalen);
        } else {
            rawData = new byte[]{this.mainCode, this.subCode};
        }
        return rawData;
    }

    public void parse(byte[] rawData) {
        // Cleared first so that input of fewer than 6 bytes leaves no stale block behind, though
        // serialNo keeps its previous value.
        this.extraData = null;
        int mini_extra_len = 6;
        // Six bytes covers the four-byte int that is read starting at offset 2.
        if (rawData != null && rawData.length >= mini_extra_len) {
            this.extraData = new byte[rawData.length];
            System.arraycopy(rawData, 0, extraData, 0, rawData.length);
            this.serialNo = Convert.intFromByteArray(rawData, 2, Convert.EEndian.BIG_ENDIAN);
        }
    }

    public int getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }
}
