// Stand-in for the Facebook SDK's CallbackManager (shrunk to com.facebook.h).
package com.facebook;

import android.content.Intent;

public interface h {
    /** onActivityResult(int, int, Intent): true when the result was the SDK's. */
    boolean a(int requestCode, int resultCode, Intent data);
}
