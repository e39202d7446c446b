// Stand-in for NanoTasks' BackgroundWork (shrunk to com.b.b_2).
package com.b;

public interface b_2<T> {
    /** doInBackground() */
    T b() throws Exception;
}
