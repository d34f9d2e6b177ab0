package com.lannevel.union.sdk.core;

/**
 * Runs the callback that the library's user registers, once all cached ads are removed.
 */
public class CacheClearHelper {

    /**
     * Only one callback is held. Setting another replaces it, and null turns it off.
     */
    private static Runnable callback;

    public static void setCallback(Runnable callback) {
        CacheClearHelper.callback = callback;
    }

    public static void onCacheCleared() {
        if (callback != null) {
            callback.run();
        }
    }
}
