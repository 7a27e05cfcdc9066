package com.dranorex.clockhrm;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * The app's Apache HttpClient calls (DefaultHttpClient over https) need httpclient 4.5's own
 * classes; android-all carries older org.apache.http classes that clash with them, so the
 * sandbox takes that package from the class path as it is.
 */
public class AppAndroidConfigurer extends AndroidConfigurer {

    public AppAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
