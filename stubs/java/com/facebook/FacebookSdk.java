// Stand-in for the Facebook SDK's FacebookSdk. Sign-in and sharing are a service that can't be
// reached here; these stand-ins sign in a local user and keep the posts.
package com.facebook;

import android.content.Context;

import com.facebook.login.LoginManager;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        LoginManager.start((android.app.Application) context.getApplicationContext());
    }
}
