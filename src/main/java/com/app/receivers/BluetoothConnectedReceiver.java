/*
 * Handles A2DP connection-state broadcasts. onReceive reads the new state and the device from the
 * extras and passes them to handleStateChange. On a connect, handleStateChange asks tryAutoPlay
 * whether to start the music service, then records an analytics event. The Context of the current
 * broadcast is stored in a field so the helper methods can use it.
 */
package com.app.receivers;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.app.App;
import com.app.AppLogger;
import com.app.analytics.event.EventParams;
import com.app.data.MusicService;
import com.app.services.ForegroundServiceStarter;
import com.app.tools.PlaybackPrefs;
import com.p74.player.R;

/**
 * Listens for A2DP connection changes. On connect it may start playback in the music service, and it
 * reports every connect to analytics.
 */
public class BluetoothConnectedReceiver extends BroadcastReceiver
{
	private static final String logTag = BluetoothConnectedReceiver.class.getName();
	/**
	 * This is overwritten by each onReceive and only meant for use during that call.
	 */
	private Context context;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		this.context = context;
		final String action = intent.getAction();

		final Bundle extras = intent.getExtras();

		// A broadcast without extras is dropped before its action is looked at.
		if( extras == null ) {
			return;
		}

		switch( action ) {
			case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
				try {
					// A missing state reads as -1, which matches no A2DP state, so only the log
					// line runs.
					final int state = extras.getInt( BluetoothA2dp.EXTRA_STATE, -1 );

					final BluetoothDevice device = ( BluetoothDevice ) extras.get( BluetoothDevice.EXTRA_DEVICE );

					handleStateChange( state, device );
				} catch( final NullPointerException e ) {
					AppLogger.logException( logTag, e );
				}
				break;
		}
	}

	private void handleStateChange( final int state, final BluetoothDevice device )
		throws NullPointerException
	{
		if( state == BluetoothProfile.STATE_CONNECTED ) {
			final boolean isAutoPlay = tryAutoPlay( device, context );

			if( isAutoPlay ) {
				startPlaybackService( device );
				AppLogger.log( logTag, "Обнаружено музыкальное устройства, запустим музыку!" );
			}

			// This runs for every connect, whether or not playback was started, with the decision
			// recorded as a parameter.
			trackConnection( device, isAutoPlay );
		}
		// The log line has its own catch, so a null device or class only skips logging. It runs
		// for every state, not just connect.
		try {
			AppLogger.log( logTag, "Bluetooth A2DP state changed to " + state + " for " + device.getName() + " class " + device.getBluetoothClass().getMajorDeviceClass() );
		} catch( NullPointerException e ) {}
	}

	/**
	 * Отслеживание события подключения bluetooth-устройства
	 * @param device             подключаемое устройство
	 * @param isNeedStartPlaying флаг определяющий, надо ли запустить воспроизведение
	 */
	private void trackConnection( final BluetoothDevice device, boolean isNeedStartPlaying )
	{
		final EventParams params = new EventParams();
		params.put( "bt_device_name", device.getName() );
		params.put( "bt_device_major_type", String.valueOf( device.getBluetoothClass().getMajorDeviceClass() ) );
		params.put( "bt_device_type", String.valueOf( device.getBluetoothClass().getDeviceClass() ) );
		params.put( "bt_is_need_start_playing", String.valueOf( isNeedStartPlaying ) );
		App.appComponent.getAnalyticsTracker().trackEvent( "bluetooth_connected", params );
	}

	private boolean tryAutoPlay( final BluetoothDevice device, final Context context )
	{
		final boolean isEnabled = PlaybackPrefs.isAutoPlayEnabled( context );

		// Auto-play needs both the general and the Bluetooth auto-play preference, and the
		// device's major class must be AUDIO_VIDEO. For example, a headset with both preferences
		// on passes this step, while any non-AUDIO_VIDEO device fails regardless of the
		// preferences.
		boolean isDeviceSupported = PlaybackPrefs.isBluetoothAutoPlayEnabled( context ) && isEnabled && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO;

		if( isDeviceSupported ) {
			final AudioManager audioManager = ( AudioManager ) context.getSystemService( Context.AUDIO_SERVICE );
			final TelephonyManager telephonyManager = ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );

			// Then no music may already be playing, and the phone must be idle, or have no
			// telephony service. A missing AudioManager blocks playback.
			isDeviceSupported = audioManager != null && !audioManager.isMusicActive()
				&& ( telephonyManager == null || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE );
		}

		// The one-time notice is marked as shown before the toast, so later auto-plays skip it. It
		// appears only when playback will actually start.
		if( isDeviceSupported && PlaybackPrefs.isFirstBluetoothAutoPlay( context ) ) {
			PlaybackPrefs.setFirstBluetoothAutoPlayShown( context );
			Toast.makeText( context, R.string.first_bt_auto_play_msg, Toast.LENGTH_LONG ).show();
		}

		return isDeviceSupported;
	}

	/**
	 * Метод для запуска воспроизведения при подключении устройства
	 */
	private void startPlaybackService( final BluetoothDevice device )
	{
		final Intent playFromBtIntent = createServiceIntent( "com.app.main.START_PLAYING_FROM_BLUETOOTH", device );
		ForegroundServiceStarter.startServiceCompat( context, playFromBtIntent );
	}

	private Intent createServiceIntent( final String action, final BluetoothDevice device )
	{
		final Intent playFromBtIntent = new Intent( context, MusicService.class );
		// The player service receives the connected device under the "bluetooth_device" extra.
		playFromBtIntent.putExtra( "bluetooth_device", device );
		playFromBtIntent.setAction( action );

		return playFromBtIntent;
	}
}
