// Stand-in for the Fabric SDK (io.fabric.sdk.android): starts no crash-reporting service, only notes the kits it is given
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric instance;

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
            Log.i("Fabric", "crash reporting is off in this build; kits: " + kits.length);
        }
        return instance;
    }
}
