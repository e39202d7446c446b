// Stand-in for NanoTasks' Completion (shrunk to com.b.c_2).
package com.b;

import android.content.Context;

public interface c_2<T> {
    /** onSuccess(Context, T) */
    void a(Context context, T result);

    /** onError(Context, Exception) */
    void a(Context context, Exception e);
}
