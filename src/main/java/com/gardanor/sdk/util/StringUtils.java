package com.gardanor.sdk.util;

/**
 * String checks of the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
