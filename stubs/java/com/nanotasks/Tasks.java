// Stand-in for NanoTasks' Tasks: runs the work on a background thread and delivers its result, or
// the exception it threw, on the main thread.
package com.nanotasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tasks {
    public static <T> void executeInBackground(final Context context, final BackgroundWork<T> work, final Completion<T> completion) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    final T result = work.doInBackground();
                    main.post(new Runnable() {
                        @Override public void run() {
                            completion.onSuccess(context, result);
                        }
                    });
                } catch (final Exception ex) {
                    main.post(new Runnable() {
                        @Override public void run() {
                            completion.onError(context, ex);
                        }
                    });
                }
            }
        }).start();
    }
}
