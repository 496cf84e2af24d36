package com.gardanor.sdk;

import android.content.Context;

/**
 * One ad request of an AdView; once an ad has arrived it carries the address its clicks open.
 */
public class AdRequest {

    private final Context context;
    private String clickUrl;

    public AdRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
