package com.gardanor.sdk;

/**
 * The ad formats an AdView can show, named by their size in dp.
 */
public enum AdType {
    Banner_320x50
}
