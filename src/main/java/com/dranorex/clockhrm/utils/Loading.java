// The loading dialog under the name that the attendance screens use.
package com.dranorex.clockhrm.utils;

import android.content.Context;

import com.dranorex.clockhrm.sweetalert.LoadingBox;

public class Loading extends LoadingBox {

    public Loading(Context context) {
        super(context);
    }
}
