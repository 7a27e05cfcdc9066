// Stand-in for the AEPS fingerprint scanner's RD service (a device): no scanner, a capture gives an empty PID block
package com.nortenia.matmsdk.aepsmodule.rdservice;

public class RdService {
    /** The PID block of one finger capture; the scanner stand-in holds no biometric data. */
    public static String capture() {
        return "<PidData><Resp errCode=\"0\" errInfo=\"stand-in\" fCount=\"1\" fType=\"0\"/><Data type=\"X\"></Data></PidData>";
    }
}
