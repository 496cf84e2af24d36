package com.app.deeplinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.app.deeplinks.domain.action.DeepLinkResult;

/**
 * Opens the app's launcher screen; with a link, as a view of that link, so the screen lands where
 * the link's path says.
 */
public class OpenLauncherResult implements DeepLinkResult {
    private final Context context;
    @Nullable
    private final Uri link;

    public OpenLauncherResult(Context context, @Nullable Uri link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public void perform() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A manifest without a launcher screen has nothing to open.
        if (intent == null) {
            return;
        }
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(link);
        }
        context.startActivity(intent);
    }
}
