/*
 * Supplies the settings for the notification channel used by downloads to the base channel helper:
 * a localized name, low importance, and a description string resource applied in
 * onConfigureChannel. getChannelDescription returns the fixed literal "downloader" instead, which
 * is separate from the localized text put on the channel.
 */
package app.download;

import android.app.NotificationChannel;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.p74.player.R;

import app.notification2.NotificationChannelHelper;

public class DownloadNotificationChannel extends NotificationChannelHelper {
  public DownloadNotificationChannel(@NonNull Context context) {
    super(context);
  }

  @Override
  protected void onConfigureChannel(NotificationChannel channel) {
    channel.setDescription(
        resources.getString(R.string.notification_channel_downloader_desc));
  }

  @NonNull
  @Override
  protected String getChannelName() {
    return resources.getString(R.string.notification_channel_downloader);
  }

  @NonNull
  @Override
  protected String getChannelDescription() {
    return "downloader";
  }

  @Override
  protected int getChannelImportance() {
    // IMPORTANCE_LOW shows the notifications without sound, which suits progress updates that
    // repeat.
    return NotificationManagerCompat.IMPORTANCE_LOW;
  }
}
