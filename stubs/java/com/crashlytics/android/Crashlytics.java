// Stand-in for the Crashlytics kit: no crash reports leave this machine.
package com.crashlytics.android;

public class Crashlytics extends c.a.a.a.l {
}
