// Stand-in for the Facebook SDK's AccessToken: the local user's permissions once signed in.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final Set<String> permissions;

    AccessToken(Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** A null token signs the local user out. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        if (token == null) Profile.current = null;
    }

    /** Signs the local user in with these permissions besides those already granted. */
    public static AccessToken grant(Collection<String> permissions) {
        Set<String> all = new HashSet<>(permissions);
        if (current != null) all.addAll(current.permissions);
        current = new AccessToken(all);
        Profile.current = new Profile("100000000000001", "Local listener");
        return current;
    }

    public Set<String> getPermissions() {
        // This set can be changed, unlike the SDK's read-only set.
        return permissions;
    }
}
