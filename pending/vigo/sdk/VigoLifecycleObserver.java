/*
 * Tracks whether the app is in the foreground and ties session and config work to lifecycle events
 * once registerLifecycle adds it as an observer. On stop it clears the foreground flag, cancels
 * the pending task and ends any open session. On start it sets the flag, runs config sync for the
 * current service id and opens a session if none exists. Any Throwable in either handler sets
 * FeedbackSettings.isDisabled, after which both handlers return at once.
 */
package vigo.sdk;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class VigoLifecycleObserver extends Application implements LifecycleObserver {
    private final String TAG = "VigoLifecycleObserver";
    /**
     * Volatile, so a write made by a lifecycle callback is visible to other threads.
     */
    public static volatile boolean IS_APP_IN_FOREGROUND;
    /**
     * Set when the foreground arrives without a service id, and never cleared in this class.
     */
    static AtomicBoolean configReqNoSvcid = new AtomicBoolean(false);

    /*
     * This method is called when app is is in background
     * */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        if (FeedbackSettings.isDisabled) return;
        try {
            Logger.log(TAG, "App is in background");
            IS_APP_IN_FOREGROUND = false;
            AsyncTask<Void, Void, Void> mtask = FeedbackSettings.pendingTask;
            // Cancelled with interruption allowed, so pending work does not keep running in the
            // background.
            if (mtask != null)
                mtask.cancel(true);
            if (VigoSessionController.instance != null && VigoSessionController.instance.currentSession != null)
                VigoSessionController.instance.stopSession(false);
        } catch (Throwable e) {
            FeedbackSettings.isDisabled = true;
            Logger.log(TAG, e.getMessage());
        }
    }

    /*
     * This method is called when app is is in the foreground
     * */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        if (FeedbackSettings.isDisabled) return;
        Logger.log(TAG, "App is in foreground");
        try {
            IS_APP_IN_FOREGROUND = true;
            String serviceId = FeedbackSettings.serviceIdProvider.getServiceId();
            if(serviceId == null){
                configReqNoSvcid.set(true);
            }
            else{
                // A pending full sync runs first, then the foreground hook, both with the same id.
                if(FeedbackSettings.configSyncPending) {
                    VigoConfigSync.syncConfig(serviceId);
                }
                // we have valid service id
                VigoConfigSync.onForeground(serviceId);
            }
            // Runs even when no service id was found; the null check stops a repeated ON_START
            // from opening a second session.
            if (VigoSessionController.instance != null && VigoSessionController.instance.currentSession == null)
                VigoSessionController.instance.startSession();
        } catch (Throwable e) {
            FeedbackSettings.isDisabled = true;
            Logger.log(TAG, e.getMessage());
        }
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        Logger.log(TAG, "registerLifecycle: lifecycle registered");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
