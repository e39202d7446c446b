// Stand-in for the Facebook SDK's Profile: the signed-in local user.
package com.facebook;

public class Profile {
    static Profile current;
    private final String id, name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
