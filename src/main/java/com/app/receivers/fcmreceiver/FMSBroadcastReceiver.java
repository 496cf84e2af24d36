/*
 * Turns a push payload into a system notification on an IntentService worker thread.
 * onHandleIntent unpacks a NotificationMessage and a MusicSetBean from a bundle extra.
 * showNotification then builds a notification whose tap opens MainActivity with that music set.
 * When the message has a picture URL, the image is fetched before posting and shown in big-picture
 * style.
 */
package com.app.receivers.fcmreceiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.App;
import com.app.AppLogger;
import com.app.analytics.AnalyticsTracker;
import com.app.feed.model.MusicSetBean;
import com.app.receivers.NotificationMessage;
import com.app.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;
import com.p74.player.R;

import java.io.IOException;

public class FMSBroadcastReceiver extends IntentService
{
	/**
	 * Set in onCreate, which runs before any onHandleIntent call, so the builder always has a
	 * channel.
	 */
	private String channelId;
	private AnalyticsTracker eventTracker;

	public FMSBroadcastReceiver()
	{
		// IntentService uses this name for its worker thread.
		super( FMSBroadcastReceiver.class.getName() );
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		final AppNotificationChannelManager channelManager = new AppNotificationChannelManager( this );

		channelId = channelManager.getChannelId();

		eventTracker = App.appComponent.getAnalyticsTracker();
	}

	@Override
	protected void onHandleIntent( final Intent intent )
	{
		AppLogger.log( "FCMNOTIFICATION", "Показ уведомления" );
		// The event is counted before the payload is checked, so intents that end without a
		// notification are counted too.
		eventTracker.trackEvent( "show_fcm" );

		try {
			// A missing bundle throws inside the try and is only logged. A missing message or
			// music set returns silently.
			final Bundle pushData = intent.getBundleExtra( "com.app.PUSH_DATA_BUNDLE" );

			final NotificationMessage message = pushData.getParcelable( "com.app.EXTRA_NOTIFICATION_OBJECT" );
			final MusicSetBean musicSetBean = pushData.getParcelable( "com.app.EXTRA_MUSIC_SET_BEAN_OBJECT" );

			if( message == null || musicSetBean == null )
				return;

			showNotification( message, musicSetBean );
		} catch( final Exception e ) {
			AppLogger.logException( this, e );
		}
	}

	private void showNotification( final NotificationMessage message, final MusicSetBean setBean )
	{
		final PendingIntent contentIntent = createContentIntent( setBean );

		final Bitmap icon = BitmapFactory.decodeResource( getResources(), R.mipmap.ic_launcher );
		final Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );

		final NotificationCompat.Builder builder = new NotificationCompat.Builder( this, channelId )
			.setSmallIcon( R.drawable.headzayac )
			.setLargeIcon( icon )
			.setContentTitle( message.getTitle() )
			.setTicker( message.getTitle() )
			.setContentText( message.getText() )
			.setAutoCancel( true )
			.setSound( defaultSoundUri )
			.setContentIntent( contentIntent )
			.setPriority( 1 );

		// The message text is reused as the big-picture summary line.
		loadLargeIconAndShow( message.getPictureUrl(), builder, message.getText() );
	}

	private void loadLargeIconAndShow( final String iconUrl, final NotificationCompat.Builder builder, final String artistReleases )
	{
		// A null or empty URL skips the download and posts the plain notification.
		if( TextUtils.isEmpty( iconUrl ) ) {
			postNotification( builder.build() );
		} else {
			// The image is loaded synchronously on the worker thread. If an IOException is thrown,
			// the plain notification is posted instead.
			try {
				notifyWithBigPicture( Picasso.get().load( iconUrl ).get(), builder, artistReleases );
			} catch( IOException e ) {
				e.printStackTrace();
				postNotification( builder.build() );
			}
		}
	}

	private void notifyWithBigPicture( final Bitmap iconUrl, final NotificationCompat.Builder builder, final String artistReleases )
	{
		final Notification notification = new NotificationCompat.BigPictureStyle( builder )
			.setSummaryText( artistReleases )
			.bigPicture( iconUrl )
			.build();
		postNotification( notification );
	}

	private void postNotification( final Notification builder )
	{
		final NotificationManager manager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );

		// Every post uses the same id, so a new push replaces a previous notification still
		// showing. The same value is sent as EXTRA_START_ID.
		manager.notify( 101, builder );
	}

	private PendingIntent createContentIntent( final MusicSetBean setBean )
	{
		final Intent intent = new Intent( this, MainActivity.class );
		// NEW_TASK is needed to start an activity from a service context. CLEAR_TASK clears the
		// existing task before MainActivity starts.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		intent.putExtra( "com.app.EXTRA_START_ID", 101 );
		// The whole MusicSetBean is stored under the EXTRA_MUSIC_SET_ID key.
		intent.putExtra( "com.app.EXTRA_MUSIC_SET_ID", setBean );

		// FLAG_ONE_SHOT lets the PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives a waiting
		// one this push's music set.
		return PendingIntent.getActivity( this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT );
	}
}
