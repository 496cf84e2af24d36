package com.gardanor.sdk.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardanor.sdk.util.SdkLogger;

/**
 * A link followed inside the ad is opened by the app that handles it (usually the browser), not
 * inside the ad's own web view.
 */
public class AdWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openExternally(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openExternally(view, Uri.parse(url));
    }

    private boolean openExternally(WebView view, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLogger.error("GardaNor", "No application can open " + uri);
        }
        return true;
    }
}
