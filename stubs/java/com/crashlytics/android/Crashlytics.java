// Stand-in for the Crashlytics kit: no crash reports leave this machine.
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit {
}
