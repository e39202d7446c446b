// Stand-in for the Facebook SDK's FacebookException (shrunk to com.facebook.m).
package com.facebook;

public class m extends RuntimeException {
    public m(String message) {
        super(message);
    }
}
