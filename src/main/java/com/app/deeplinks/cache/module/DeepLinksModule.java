package com.app.deeplinks.cache.module;

import android.content.Context;

import com.app.deeplinks.DeepLinkHandler;
import com.app.deeplinks.LauncherDeepLinkHandler;
import com.app.deeplinks.ui.ConductorContract;
import com.app.deeplinks.ui.ConductorPresenter;

/**
 * The link screen's bindings, for the context it was made with.
 */
public class DeepLinksModule {
    private final Context context;

    public DeepLinksModule(Context context) {
        this.context = context;
    }

    public DeepLinkHandler provideDeepLinkHandler() {
        return new LauncherDeepLinkHandler(context);
    }

    public ConductorContract.Presenter providePresenter(DeepLinkHandler deepLinkHandler) {
        return new ConductorPresenter(deepLinkHandler);
    }
}
