// Stand-in for the Facebook SDK's profile picture listener (shrunk to com.facebook.login.widget.e).
package com.facebook.login.widget;

public interface e {
    /** Called once the picture for a profile id is shown. */
    void d();
}
