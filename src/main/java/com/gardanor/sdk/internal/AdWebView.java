/*
 * WebView used to render ad HTML. Each constructor calls setupWebView, which enables JavaScript,
 * installs the SDK's web and chrome clients and absorbs long presses. loadHtml passes a string to
 * loadData as Base64.
 */
package com.gardanor.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        setupWebView();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    public void loadHtml(String html) {
        // Base64 avoids loadData's escaping rules for characters such as '#' and '%'; getBytes
        // uses the platform charset, UTF-8 on Android, which matches the declared charset.
        String content = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        loadData(content, "text/html; charset=utf-8", "base64");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new AdWebViewClient());
        setWebChromeClient(new AdWebChromeClient());

        // Consumes long clicks.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's default
                // long-press actions such as text selection don't start.
                return true;
            }
        });
    }
}
