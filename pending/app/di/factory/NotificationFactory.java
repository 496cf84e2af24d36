/*
 * Static helper that has AppModule2 create NotificationChannels for a Context and fails fast with
 * a NullPointerException if the result is null.
 */
package app.di.factory;

import android.content.Context;

import notificationconfig.NotificationChannels;

public final class NotificationFactory {
  public static NotificationChannels create(AppModule2 instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createNotificationChannels(context));
  }
}
