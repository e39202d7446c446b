/*
 * Caches typefaces loaded from the app's fonts asset folder by path, holding a lock on the shared
 * map so concurrent callers create each font once.
 */
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

@SuppressWarnings("unused")
public class c_2 {

    private static final SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

    public static Typeface a(Context context, String typefacePath) {
        synchronized (a) {
            if (!a.containsKey(typefacePath)) {
                Typeface tf = null;
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
                    a.put(typefacePath, tf);
                } catch (RuntimeException exception) {
                    // ignored
                }
                // A failed load is not stored, so this returns null and the next call tries to
                // load again.
                return tf;
            }
            return a.get(typefacePath);
        }
    }
}
