/*
 * Gives subclasses a notification channel id that is created lazily. The first getChannelId() call
 * builds the id from the package name and the subclass description and caches it. On API 26 and
 * above it also creates the channel if the system lacks one, using the subclass name, importance
 * and onConfigureChannel hook. Later calls return the cached id without touching the system.
 */
package app.notification2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import compat.ChannelFactory;
import http.HttpResponse;

import java.util.Locale;

public abstract class NotificationChannelHelper {

    @NonNull
    private final Context context;
    /**
     * Null when the system service lookup returns null, in which case channel creation is skipped.
     */
    @Nullable
    private NotificationManager notificationManager;
    @NonNull
    protected final Resources resources;
    /**
     * Null until the first getChannelId() call. After that it never changes, even if channel
     * creation was skipped, so creation is not attempted again by this instance.
     */
    private String channelId = null;

    public NotificationChannelHelper(@NonNull Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.resources = context.getResources();
    }

    // Creates the channel on API 26+ only if it does not exist yet.
    private void createChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            if (notificationManager.getNotificationChannel(channelId) == null) {
                HttpResponse.init();
                NotificationChannel notificationChannel = ChannelFactory.create(channelId,
                        getChannelName(),
                        getChannelImportance());
                // Runs before createNotificationChannel so that settings applied in the hook are
                // part of the created channel. Once the channel exists, the existence check above
                // keeps the hook from running for it again.
                onConfigureChannel(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @NonNull
    public String getChannelId() {
        if (this.channelId == null) {
            // For example, package "pkg" and description "Sync" give "pkg.Sync". The id is built
            // from the description, not the name, so a different description yields a different
            // channel id.
            this.channelId = String.format(Locale.getDefault(),
                    "%s.%s",
                    context.getPackageName(),
                    getChannelDescription());
            createChannel(this.channelId);
        }
        return this.channelId;
    }

    /**
     * Called at most once per helper instance, and only when a new channel is about to be created.
     */
    protected abstract void onConfigureChannel(NotificationChannel notificationChannel);

    @NonNull
    protected abstract String getChannelName();

    @NonNull
    protected abstract String getChannelDescription();

    protected abstract int getChannelImportance();
}
