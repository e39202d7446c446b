// Stand-in for the Facebook SDK's LoginManager: a login grants the local user the permissions asked
// for and reports it, on the main thread, to the callbacks that the screens still alive have
// registered (a screen registers its callbacks while it is created, and they go with it when it is
// destroyed). A test may make the next login cancel or be refused.
package com.facebook.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginManager implements Application.ActivityLifecycleCallbacks {
    public enum Answer { GRANT, CANCEL, REFUSE }

    /** What the next login answers; a test's own call may change it. */
    public static Answer nextAnswer = Answer.GRANT;

    private static LoginManager instance = new LoginManager();
    private final Map<Activity, List<FacebookCallback<LoginResult>>> callbacks = new LinkedHashMap<>();
    private Activity created;

    /** Starts tracking the screens of this application (FacebookSdk.sdkInitialize does). */
    public static void start(Application application) {
        instance = new LoginManager();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The callback manager is ignored, unlike the SDK, which delivers results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!callbacks.containsKey(created)) callbacks.put(created, new ArrayList<FacebookCallback<LoginResult>>());
        callbacks.get(created).add(callback);
    }

    /**
     * The activity is ignored and no login screen opens; the answer arrives on the main looper.
     */
    public void logInWithPublishPermissions(Activity activity, final Collection<String> permissions) {
        final Answer answer = nextAnswer;
        nextAnswer = Answer.GRANT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                LoginResult result = answer == Answer.GRANT ? new LoginResult(AccessToken.grant(permissions)) : null;
                List<FacebookCallback<LoginResult>> receivers = new ArrayList<>();
                for (List<FacebookCallback<LoginResult>> registered : callbacks.values()) receivers.addAll(registered);
                for (FacebookCallback<LoginResult> callback : receivers) {
                    if (answer == Answer.GRANT) callback.onSuccess(result);
                    else if (answer == Answer.CANCEL) callback.onCancel();
                    else callback.onError(new FacebookAuthorizationException("Permission refused"));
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
