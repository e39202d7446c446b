// Stand-in for the Facebook SDK's LoginResult (shrunk to com.facebook.login.l).
package com.facebook.login;

import com.facebook.AccessToken;

public class l {
    private final AccessToken token;

    l(AccessToken token) {
        this.token = token;
    }
}
