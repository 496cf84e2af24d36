package com.app.tools.storage;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks the user to confirm changes to shared storage that the app may not make on its own, such
 * as deleting a media file that another app created.
 */
public final class StorageHelper {

    private static final AtomicInteger requestCounter = new AtomicInteger();

    private StorageHelper() {
    }

    /**
     * Shows the system confirmation that intent leads to, from context's activity, and tells
     * callback the outcome: granted when the user confirms, denied when the user declines or
     * backs out, canceled when the confirmation can't be shown (context is not an activity that
     * can start it, or the activity has gone). The result is delivered on the main thread.
     */
    public static void requestDelete(final IntentSender intent, final Context context,
                                     final DeleteCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof ComponentActivity) || ((Activity) context).isFinishing()) {
                    callback.onPermissionCanceled();
                    return;
                }
                ActivityResultRegistry registry = ((ComponentActivity) context).getActivityResultRegistry();
                final ActivityResultLauncher<IntentSenderRequest>[] launcher = new ActivityResultLauncher[1];
                launcher[0] = registry.register(
                        "storage_delete_" + requestCounter.incrementAndGet(),
                        new ActivityResultContracts.StartIntentSenderForResult(),
                        result -> {
                            launcher[0].unregister();
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                callback.onPermissionGranted();
                            } else {
                                callback.onPermissionDenied();
                            }
                        });
                try {
                    launcher[0].launch(new IntentSenderRequest.Builder(intent).build());
                } catch (RuntimeException e) {
                    launcher[0].unregister();
                    callback.onPermissionCanceled();
                }
            }
        });
    }

    /** Outcome of a confirmation asked for by requestDelete; exactly one method is called. */
    public interface DeleteCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionCanceled();
    }
}
