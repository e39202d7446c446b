// Stand-in for the Facebook SDK's ShareApi (shrunk to com.facebook.share.a_2): keeps each post and
// answers its id on the main thread. A test may make the next post fail.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.k;
import com.facebook.m;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final List<SharePhotoContent> posts = new ArrayList<>();
    /** Whether the next post fails; a test's own call may set it. */
    public static boolean failNext;

    public static void share(final SharePhotoContent content, final k<c_2> callback) {
        final boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (fail) {
                    callback.a(new m("The post failed"));
                } else {
                    posts.add(content);
                    callback.a(new c_2("post-" + posts.size()));
                }
            }
        });
    }
}
