package com.gardanor.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a clicked ad's address in the app that handles it, usually the browser.
 */
public final class AdClickHandler {

    private AdClickHandler() {
    }

    /**
     * An empty address opens nothing.
     */
    public static void handleClick(Context context, String url) {
        if (!StringUtils.isNotEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLogger.error("GardaNor", "No application can open " + url);
        }
    }
}
