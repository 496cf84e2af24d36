/*
 * Full-screen activity without a title bar that renders an HTML string from the "content" extra in
 * an AdWebView, with a close button over its top-left corner. launch starts it from any context. A
 * static AtomicBoolean tracks visibility: onStart sets it, and onStop clears it only while the
 * activity is finishing, so isVisible stays true while the activity is merely in the background.
 */
package com.gardanor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardanor.sdk.util.DimensionUtils;
import com.gardanor.sdk.util.SdkLogger;
import com.gardanor.sdk.internal.AdWebView;
import com.gardanor.sdk.internal.CloseIconFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdActivity extends Activity {

    /**
     * Static, so all instances share it; one instance finishing clears it even if another is still
     * shown.
     */
    private static AtomicBoolean visible = new AtomicBoolean(false);

    private FrameLayout rootLayout;
    private AdWebView webView;
    private ImageView closeButton;
    private CloseIconFactory closeIconProvider;

    /**
     * Only ActivityNotFoundException is caught, which is what a missing manifest entry produces;
     * it is logged and the call returns.
     */
    static void launch(Context context, String content) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("content", content);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            SdkLogger.error("GardaNor", "Could not start AdActivity. Make sure you registered it in your app AndroidManifest.xml");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupViews because createCloseButton reads the icon from it.
        closeIconProvider = new CloseIconFactory(getApplicationContext());
        // requestWindowFeature must run before setContentView (called in setupViews), otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupViews(this);

        // A null extra leaves the web view blank.
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            webView.loadHtml(content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible.set(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing tells a real close apart from the activity being hidden, so leaving for
        // another app doesn't clear the flag.
        if (isFinishing()) {
            visible.set(false);
        }
    }

    public static boolean isVisible() {
        return visible.get();
    }

    private void setupViews(Context context) {
        rootLayout = new FrameLayout(context);
        setContentView(rootLayout);

        webView = createWebView(context);
        rootLayout.addView(webView);

        closeButton = createCloseButton(context);
        // Added after the web view, so the button draws above it; a FrameLayout child with no
        // gravity sits at top-left, offset by the margins.
        rootLayout.addView(closeButton);
    }

    private ImageView createCloseButton(Context context) {
        int size = DimensionUtils.dpToPx(context, 32);
        int margin = DimensionUtils.dpToPx(context, 5);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);

        ImageView closeButton = new ImageView(context);
        closeButton.setLayoutParams(lp);
        closeButton.setBackgroundDrawable(null);
        closeButton.setImageDrawable(closeIconProvider.getCloseIcon());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onStop with isFinishing true, which clears the visibility flag.
                finish();
            }
        });

        return closeButton;
    }

    private AdWebView createWebView(Context context) {
        AdWebView webView = new AdWebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
