// Stand-in for the Facebook SDK's LoginManager (shrunk to com.facebook.login.i): a login grants the
// local user the permissions asked for and reports it, on the main thread, to the callbacks
// registered by the screens still alive. A test may make the next login cancel or be refused.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.h;
import com.facebook.j;
import com.facebook.k;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class i {
    public enum Answer { GRANT, CANCEL, REFUSE }

    /** What the next login answers; a test's own call may change it. */
    public static Answer nextAnswer = Answer.GRANT;

    private static final i instance = new i();
    private final Map<h, k<l>> callbacks = new WeakHashMap<>();

    /** getInstance() */
    public static i a() {
        return instance;
    }

    /** registerCallback(CallbackManager, FacebookCallback) */
    public void a(h callbackManager, k<l> callback) {
        callbacks.put(callbackManager, callback);
    }

    /** logInWithPublishPermissions(Activity, Collection) */
    public void b(Activity activity, final Collection<String> permissions) {
        final Answer answer = nextAnswer;
        nextAnswer = Answer.GRANT;
        final List<k<l>> receivers = new ArrayList<>(callbacks.values());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                l result = answer == Answer.GRANT ? new l(AccessToken.grant(permissions)) : null;
                for (k<l> callback : receivers) {
                    if (answer == Answer.GRANT) callback.a(result);
                    else if (answer == Answer.CANCEL) callback.a();
                    else callback.a(new j("Permission refused"));
                }
            }
        });
    }
}
