// Stand-in for the Facebook SDK's Sharer.Result (shrunk to com.facebook.share.c_2).
package com.facebook.share;

public class c_2 {
    private final String postId;

    c_2(String postId) {
        this.postId = postId;
    }

    /** getPostId() */
    public String a() {
        return postId;
    }
}
