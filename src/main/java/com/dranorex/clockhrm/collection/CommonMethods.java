package com.dranorex.clockhrm.collection;

/** Date helpers of the collection screens. */
public class CommonMethods {

    /** Now, in milliseconds; the date pickers add 1 ms and use it as their minimum or maximum date. */
    public static long currentDate() {
        return System.currentTimeMillis();
    }
}
