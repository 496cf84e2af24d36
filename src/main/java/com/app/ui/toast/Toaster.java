/*
 * Shows toasts on the main thread after a fixed delay and keeps at most one toast pending. Each
 * new request cancels any toast not yet shown, so several calls within delayMillis display only
 * the last message.
 */
package com.app.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {
    private final Context appContext;
    private final Handler handler;
    private final Resources resources;
    private int delayMillis;

    public Toaster(Context context, int delayMillis) {
        // Keeping the application context means a long-lived Toaster does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();
        this.resources = context.getResources();
        this.handler = new Handler(Looper.getMainLooper());
        this.delayMillis = delayMillis;
    }

    public void showResource(int resourceId) {
        show(resources.getString(resourceId));
    }

    public void show(final String message) {
        showToast(message, false);
    }

    public void showToast(final String message, final boolean duration) {
        // Removes every pending callback on this private handler, so only this Toaster's queued
        // toast is dropped; a toast already on screen stays.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // duration true selects LENGTH_LONG and false selects LENGTH_SHORT.
                Toast.makeText(appContext, message, duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        }, delayMillis);
    }
}
