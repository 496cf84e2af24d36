package com.gardanor.sdk.internal;

import android.graphics.Bitmap;

import com.gardanor.sdk.AdRequest;

/**
 * A loaded ad: its image and the request it answers.
 */
public class AdResult {
    public final Bitmap bitmap;
    public final AdRequest request;

    public AdResult(Bitmap bitmap, AdRequest request) {
        this.bitmap = bitmap;
        this.request = request;
    }
}
