/*
 * Decides what a deep-link launch resolves to. On bind it checks storage permission, then either
 * sends the user to the permission screen or inspects the intent. A MAIN intent with data is
 * resolved through DeepLinkHandler, and anything else gets the handler's default result. The
 * result goes to the bound view, which unbindView clears.
 */
package com.app.deeplinks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.app.Logger;
import com.app.deeplinks.DeepLinkHandler;
import com.app.deeplinks.domain.action.DeepLinkResult;
import com.app.tools.PermissionUtils;
import com.app.ui.activity.PermissionDescriptionActivity;

public class ConductorPresenter implements ConductorContract.Presenter {
    private static final String TAG = "c";
    private ConductorContract.View2 view;
    private DeepLinkHandler deepLinkHandler;

    public ConductorPresenter(DeepLinkHandler deepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    public void bindView(ConductorContract.View2 view, Intent intent, Activity binder) {
        Logger.logInfo(TAG, "bindView");
        this.view = view;
        // Runtime permissions start at API 23 (M); below it the permission is granted at install,
        // so the intent is handled directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasStoragePermission((Context) binder)) {
                // The intent is not handled on this bind; the view gets no result until a later
                // bindView finds the permission granted.
                PermissionDescriptionActivity.Companion.start(binder);
            } else {
                handleIntent(intent);
            }
        } else {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        // Example: ACTION_VIEW with data, or ACTION_MAIN without data, both give the default
        // result; only ACTION_MAIN carrying a URI reaches handleUri.
        if (intent == null || intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_MAIN) || intent.getData() == null) {
            view.showResult(deepLinkHandler.getDefaultResult());
        } else {
            handleUri(intent.getData());
        }
    }

    @Override
    public void unbindView() {
        view = null;
    }

    private void handleUri(Uri data) {
        if (data != null) {
            Logger.logDebug(TAG, "handle deep link " + data.toString());
            DeepLinkResult result = deepLinkHandler.resolve(data.toString());
            // Skips delivery if the view was unbound in the meantime.
            if (view != null) {
                view.showResult(result);
            }
        } else {
            view.showResult(deepLinkHandler.getDefaultResult());
        }
    }
}
