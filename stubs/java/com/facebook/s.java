// Stand-in for the Facebook SDK's FacebookSdk (shrunk to com.facebook.s). Sign-in and sharing are
// a service that can't be reached here; these stand-ins sign in a local user and keep the posts.
package com.facebook;

import android.content.Context;

public class s {
    /** sdkInitialize(Context) */
    public static void a(Context context) {
        com.facebook.login.i.start((android.app.Application) context.getApplicationContext());
    }
}
