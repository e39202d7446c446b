// Stand-in for the Facebook SDK's ShareApi: keeps each post and answers its id on the main thread.
// A test may make the next post fail.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    public static final List<SharePhotoContent> posts = new ArrayList<>();
    /** Whether the next post fails; a test's own call may set it. */
    public static boolean failNext;

    public static void share(final SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        final boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (fail) {
                    callback.onError(new FacebookException("The post failed"));
                } else {
                    posts.add(content);
                    // The id counts the posts kept, unlike the ids Facebook gives.
                    callback.onSuccess(new Sharer.Result("post-" + posts.size()));
                }
            }
        });
    }
}
