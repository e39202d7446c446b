// Stand-in for the Facebook SDK's FacebookCallback (shrunk to com.facebook.k).
package com.facebook;

public interface k<R> {
    /** onSuccess(R) */
    void a(R result);

    /** onCancel() */
    void a();

    /** onError(FacebookException) */
    void a(m error);
}
