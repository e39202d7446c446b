// Stand-in for the Facebook SDK's LoginManager (shrunk to com.facebook.login.i): a login grants the
// local user the permissions asked for and reports it, on the main thread, to the callbacks that
// the screens still alive have registered (a screen registers its callbacks while it is created,
// and they go with it when it is destroyed). A test may make the next login cancel or be refused.
package com.facebook.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.h;
import com.facebook.j;
import com.facebook.k;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class i implements Application.ActivityLifecycleCallbacks {
    public enum Answer { GRANT, CANCEL, REFUSE }

    /** What the next login answers; a test's own call may change it. */
    public static Answer nextAnswer = Answer.GRANT;

    private static i instance = new i();
    private final Map<Activity, List<k<l>>> callbacks = new LinkedHashMap<>();
    private Activity created;

    /** Starts tracking the screens of this application (FacebookSdk.sdkInitialize does). */
    public static void start(Application application) {
        instance = new i();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /** getInstance() */
    public static i a() {
        return instance;
    }

    /** registerCallback(CallbackManager, FacebookCallback) */
    public void a(h callbackManager, k<l> callback) {
        if (!callbacks.containsKey(created)) callbacks.put(created, new ArrayList<k<l>>());
        callbacks.get(created).add(callback);
    }

    /** logInWithPublishPermissions(Activity, Collection) */
    public void b(Activity activity, final Collection<String> permissions) {
        final Answer answer = nextAnswer;
        nextAnswer = Answer.GRANT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                l result = answer == Answer.GRANT ? new l(AccessToken.grant(permissions)) : null;
                List<k<l>> receivers = new ArrayList<>();
                for (List<k<l>> registered : callbacks.values()) receivers.addAll(registered);
                for (k<l> callback : receivers) {
                    if (answer == Answer.GRANT) callback.a(result);
                    else if (answer == Answer.CANCEL) callback.a();
                    else callback.a(new j("Permission refused"));
                }
            }
        });
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created = activity;
    }

    @Override public void onActivityDestroyed(Activity activity) {
        callbacks.remove(activity);
    }

    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityResumed(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivityStopped(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
