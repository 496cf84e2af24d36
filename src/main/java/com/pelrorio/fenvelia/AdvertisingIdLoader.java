/*
 * Resolves the advertising ID once per process and shares it. The first request starts a
 * background thread that asks AdvertisingIdClient. Every request arriving before that finishes is
 * queued and answered from the thread, and later ones get the cached UserInfo at once on the
 * caller's thread. cachedResult is never reset, so a failed lookup is kept as well, with
 * advertisingId null.
 */
package com.pelrorio.fenvelia;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import util.UserInfo;

public class AdvertisingIdLoader {

    private static final String TAG = "e";

    private static final List<AdvertisingIdCallback> pendingCallbacks = new ArrayList<>();

    private static UserInfo cachedResult;

    public static void requestAdvertisingId(Context context, AdvertisingIdCallback callback) {
        UserInfo resolved = null;
        // callbacks are queued from the caller's thread and drained by the loader thread
        synchronized (pendingCallbacks) {
            if (cachedResult == null) {
                pendingCallbacks.add(callback);
                // A placeholder is stored under the lock, so later callers see a non-null
                // cachedResult and queue up instead of starting a second thread.
                cachedResult = new UserInfo();
                new Thread(() -> {
                    String advertisingId = resolveAdvertisingId(context);
                    List<AdvertisingIdCallback> callbacks;
                    synchronized (pendingCallbacks) {
                        cachedResult.advertisingId = advertisingId;
                        cachedResult.resolved = true;
                        // The queue is copied and cleared under the lock, and the callbacks run
                        // after it is released. A callback that requests again then sees resolved
                        // true and is answered directly.
                        callbacks = new ArrayList<>(pendingCallbacks);
                        pendingCallbacks.clear();
                    }
                    for (AdvertisingIdCallback pendingCallback : callbacks) {
                        pendingCallback.onResult(cachedResult);
                    }
                }).start();
            } else {
                if (cachedResult.resolved) {
                    resolved = cachedResult;
                } else {
                    pendingCallbacks.add(callback);
                }
            }
        }
        if (resolved != null) {
            // Called outside the lock, on the caller's thread.
            callback.onResult(resolved);
        }
    }

    /**
     * Returns null on any failure, including limit ad tracking being enabled, after logging the
     * message.
     */
    private static String resolveAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.AdIdInfo info = AdvertisingIdClient.fetchInfo(context);
            if (info.isLimitAdTrackingEnabled()) {
                throw new Exception("LimitAdTrackingEnabled");
            }

            info.getId();
            String adId = info.getId();
            return adId;
        } catch (Exception e) {
            Log.e(TAG, "resolveAdvertisingId: " + e.getMessage());
        }
        return null;
    }

    public interface AdvertisingIdCallback {
        void onResult(UserInfo userinfo);
    }

}
