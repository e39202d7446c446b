/*
 * Hands a bound client the StreamingService instance it was built with, so the client can call the
 * service's public methods directly.
 */
package com.solvelia.classical.services;

import android.os.Binder;

public class StreamingBinder extends Binder {

    final StreamingService service;

    public StreamingBinder(StreamingService service) {
        this.service = service;
    }

    public StreamingService getService() {
        return service;
    }
}
