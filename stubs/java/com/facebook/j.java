// Stand-in for the Facebook SDK's FacebookAuthorizationException (shrunk to com.facebook.j).
package com.facebook;

public class j extends m {
    public j(String message) {
        super(message);
    }
}
