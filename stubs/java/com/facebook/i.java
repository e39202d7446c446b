// Stand-in for the Facebook SDK's CallbackManager.Factory (shrunk to com.facebook.i).
package com.facebook;

import android.content.Intent;

public class i {
    /** create() */
    public static h a() {
        return new h() {
            @Override public boolean a(int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
    }
}
