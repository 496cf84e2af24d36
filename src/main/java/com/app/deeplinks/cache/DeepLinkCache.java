package com.app.deeplinks.cache;

/**
 * Keeps the deep link that is being handled; the cache actions clear it.
 */
public interface DeepLinkCache {

    /** Clears the cache at once. */
    void reset();

    /** Clears the cache once delay milliseconds have passed. */
    void resetAfter(long delay);
}
