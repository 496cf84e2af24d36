package com.app;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Text helpers shared by the app's screens and models.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for text of length 0.
     */
    public static boolean isEmpty(@Nullable CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
