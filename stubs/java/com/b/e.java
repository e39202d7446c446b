// Stand-in for NanoTasks' Tasks (shrunk to com.b.e): runs the work on a background thread and
// delivers its result, or the exception it threw, on the main thread.
package com.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {
    /** executeInBackground(Context, BackgroundWork, Completion) */
    public static <T> void a(final Context context, final b_2<T> work, final c_2<T> completion) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    final T result = work.b();
                    main.post(new Runnable() {
                        @Override public void run() {
                            completion.a(context, result);
                        }
                    });
                } catch (final Exception ex) {
                    main.post(new Runnable() {
                        @Override public void run() {
                            completion.a(context, ex);
                        }
                    });
                }
            }
        }).start();
    }
}
