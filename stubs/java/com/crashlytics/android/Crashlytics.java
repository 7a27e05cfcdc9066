// Stand-in for the Crashlytics kit (com.crashlytics.android): sends no crash reports
package com.crashlytics.android;

public class Crashlytics {
}
