package com.app.deeplinks;

import android.content.Context;
import android.net.Uri;

import com.app.deeplinks.domain.action.DeepLinkResult;

/**
 * Hands every link on to the launcher screen, which routes it; an intent without a link just opens
 * the launcher.
 */
public class LauncherDeepLinkHandler implements DeepLinkHandler {
    private final Context context;

    public LauncherDeepLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public DeepLinkResult resolve(String link) {
        return new OpenLauncherResult(context, Uri.parse(link));
    }

    @Override
    public DeepLinkResult getDefaultResult() {
        return new OpenLauncherResult(context, null);
    }
}
