/*
 * Keys choosing which analytics tracker the application creates and caches.
 */
package com.solvelia.classical;

public enum AppAnalytics {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
