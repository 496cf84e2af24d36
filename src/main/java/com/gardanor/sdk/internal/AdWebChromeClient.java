package com.gardanor.sdk.internal;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the ad's web view; the platform's handling of dialogs, titles and progress
 * is kept as it is.
 */
public class AdWebChromeClient extends WebChromeClient {
}
