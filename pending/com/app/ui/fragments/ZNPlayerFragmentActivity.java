/*
 * Base activity for player screens. It binds to MainService when started, keeps a seek bar in step
 * with playback through a self-reposting Runnable, and turns seek-bar drags into seek calls. It
 * also listens for player-status broadcasts, the downloads_path preference and DownloadController
 * playback events, and shows banners and interstitials handed over by an ad presenter. Listeners
 * and the presenter are attached in onResume and detached in onPause, while mainService is cleared
 * in onStop and requested again in onStart.
 */
package com.app.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.R;
import com.app.Track;
import com.app.SolnotoPlayerReceiver;
import com.app.ad.core.AdContract;
import com.app.ad.banner.BannerViewHolder;
import com.app.ad.interstitial.InterstitialDisplay;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.model.CurrentTrack;
import com.app.services.DownloadController;
import com.app.services.MainService;
import com.app.tools.PreferenceHelper;
import com.app.ui.activity.BaseFragmentActivity;
import com.appodeal.ads.Appodeal;
import net.solnoto.mobile.ui.trackmenu.TrackMenu;

public abstract class ZNPlayerFragmentActivity extends BaseFragmentActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener, 
			   SeekBar.OnSeekBarChangeListener,
			   AdContract.AdView2,
			   DownloadController.PlaybackListener {
	private static final String TAG = ZNPlayerFragmentActivity.class.getName();

	private SolnotoPlayerReceiver playerReceiver;
	/**
	 * Created with the activity, so its callbacks run on the looper of the thread that built the
	 * activity.
	 */
	protected Handler handler = new Handler();
	
	protected MainService mainService;
	protected App app;
	private int updateIntervalMs = 1000;
	private TrackMenu trackMenu;
	
	// Controls
	
	protected RelativeLayout bannerContainer;
	
	protected SeekBar progressBar;
	protected TextView artistText;
	protected TextView titleText;
	protected ImageButton playButton;

	protected AdContract.Presenter presenter;

	private AnalyticsLogger analytics;

		
	/**
	 * Reposts itself every updateIntervalMs (1000 ms), but only while a service is present and
	 * reports not muted. Otherwise the loop ends at this check.
	 */
	private Runnable progressUpdater = new Runnable() {
		 public void run() {
		     if (mainService != null && !mainService.isMuted()) {
				 updateProgress();
			     handler.postDelayed(this, updateIntervalMs);
		     }
		  }
	};

	public void onCreate(Bundle savedState){
		super.onCreate(savedState);
		app = (App)getApplication();
		analytics = app.getSettingsHelper ();
		// Views are created up front so the progress, text and button fields are non-null from
		// onCreate on.
		progressBar = new SeekBar(this);
		artistText = new TextView(this);
		titleText  = new TextView(this);
		playButton = new ImageButton(this);
		bindPreferenceListener();
		registerPlayerReceiver();
	}

	public TrackMenu getTrackMenu(){
		// Created on first request and reused afterwards.
		if(trackMenu == null){
			trackMenu = new TrackMenu(this);
		}
		return trackMenu;
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// The service arrives asynchronously. Until onServiceReady runs, mainService stays null,
		// and updateProgress and onTogglePlayClick return without acting.
		app.requestMainService(new App.ServiceCallback() {
			@Override
			public void onServiceReady(MainService service) {
				mainService = service;
				onMainServiceReady();
			}
		});
	}

	/**
	 * Hook for subclasses, called each time a service arrives after onStart.
	 */
	protected void onMainServiceReady(){
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.getSettingsHandler().onActivityResumed();
		
		// The presenter is fetched once from App and then attached again on every resume. If App
		// has none, this resume skips ads.
		if (presenter == null) {
			presenter = ((App) getApplication()).getAdManagerStore();

			if (presenter != null) {
				presenter.attachHost(this);
			}
		} else {
			presenter.attachHost(this);
		}

		// Undone in onPause, so playback events reach only a resumed activity.
		DownloadController.getInstance().addListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		// Updates the bar once; the repeating loop starts only from playback events or a finished
		// seek.
		updateProgress();
	}

	@Override
	protected void onPause(){
		super.onPause();
		
		if (presenter != null) {
			presenter.detachHost(this);
		}
		
		DownloadController.getInstance().removeListener(this);
		stopProgressUpdates();
		progressBar.setOnSeekBarChangeListener(null);
	}
	
	@Override
	protected void onStop(){ 
		super.onStop();
		if (presenter != null) {
			presenter.onHostStopped();
		}
		// onStart requests the service again.
		mainService = null;
	}
	
	@Override
	protected void onDestroy(){
		try{
			if(bannerContainer != null){
				bannerContainer.removeAllViews();
			}
			
			if (Appodeal.d == this) {
				Appodeal.d = null;
			}
			
			// The receiver was registered in onCreate. Errors during teardown are logged so
			// super.onDestroy still runs.
			unregisterReceiver(playerReceiver);
			playerReceiver = null;
			PreferenceHelper.getPrefs(this).unregisterOnSharedPreferenceChangeListener(this);
		}catch (Exception e) {
			Logger.logException(this, e);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Registering receiver reacting to player events.
	 */
	protected void registerPlayerReceiver(){
  		try{
  			// Only one receiver instance is made, so a repeat call registers the same object
  			// again.
  			if(playerReceiver == null){
				playerReceiver = new SolnotoPlayerReceiver(){
					@Override
					public void onReceive(Context context, Intent intent) {
						Bundle b = intent.getExtras();
						if(b != null){
							// A close request wins over stop_playback when both extras are true;
							// both read as false when absent.
							final boolean needClose  = b.getBoolean("close");
							final boolean stopPlayback = b.getBoolean("stop_playback");
							runOnUiThread(new Runnable(){
								@Override
								public void run(){
									if(needClose){
										closeActivity();
									}else if(stopPlayback){
										stopPlayback();
									}
								}
							});
						}
						// The parent receiver gets every intent, including those with no extras.
						super.onReceive(context, intent);
					}
				};
			}

			IntentFilter iFilter = new IntentFilter("com.app.PLAYER_STATUS_CHANGED");
			registerReceiver(playerReceiver, iFilter);
  		}catch (Exception e) {
  			Logger.logException(this, e);
		}
	}
	
	private void bindPreferenceListener(){
		SharedPreferences options = PreferenceHelper.getPrefs(this);
		options.registerOnSharedPreferenceChangeListener(this);	
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences options, String key) {
		// Only the downloads_path key triggers the hook; other preference changes are ignored.
		if(key.compareTo("downloads_path") == 0){
			onDownloadsPathChanged();
		}
	}
	
	protected void onDownloadsPathChanged(){	
	}
	
	public void onRingleBackToneClick(View v) {
		if(mainService == null)
			return;
		
		Track track = mainService.getCurrentTrack();
		// The track comment is used as a link. An empty comment does nothing; otherwise an event
		// with the track name is logged and the URI is opened with ACTION_VIEW, and a missing
		// handler app is only logged.
		if (track!= null && ! track.getComment().isEmpty())
		{
			EventParams eventParams = new EventParams();
			eventParams.putParam("track_name", track.getDisplayName ());
			analytics.logEvent("on_ringle", eventParams );
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(track.getComment()));
			try{
				startActivity(intent);
			}catch(ActivityNotFoundException e){
				Logger.logException(TAG, e);
			}
		}
	}
		
	/**
	 * Percentage calculation, both values are taken in whole seconds:
	 * @param value - current value
	 * @param max - maximum of progress bounds
	 * @return percents
	 */
	protected int calculatePercent(long value, long max){
		// Both values are cut to whole seconds before dividing: 61500 ms of 245900 ms gives 61 of
		// 245, about 24.9, returned as 24.
		int progress = (int)(value / 1000);
		int maxProgress = (int) (max / 1000);
		return Double.valueOf((double)progress / (double)maxProgress * 100).intValue();
	}
	
	/**
	 * Calculates seek position 
	 * @param percent seekbar scale
	 * @param duration of media in ms
	 * @return player seek position.
	 */
    public int calculateSeekPosition (int percent, int duration) {
		// duration / 1000 is integer division, so partial seconds are dropped. For example, 50
		// percent of 245500 ms gives 245 s, then 122 s, returned as 122000.
		double m = duration / 1000;
		double s = percent / 100.0;
		int i = (int) (s * m);
		return i * 1000;
    }
    
	/**
	 * Start seekbar handling cycle.
	 */
	private void startProgressUpdates(){
		// Removing pending runs first leaves at most one scheduled update, however often this is
		// called.
		stopProgressUpdates();
		if(mainService != null){
			updateProgress();
		}
		if(handler != null){
			// Scheduled even without a service; the Runnable then stops at its own check.
			handler.postDelayed(progressUpdater, updateIntervalMs);
		}
	}

	/**
	 * Setting current seekbar position
	 */
	protected void updateProgress(){
		if(mainService == null)
			return;
		int percent = calculatePercent(mainService.getCurrentPosition(), mainService.getDuration());
		progressBar.setProgress(percent);
	}
	
	protected void resetProgress(){
		progressBar.setProgress(0);
	}

    public void onTogglePlayClick(View v) {
    	if (mainService != null) {
    	  	mainService.togglePlayPause();
    	}
    }
    
    /**
     * Stopping progress update while tracking touch
     */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		stopProgressUpdates();		
	}

	/**
	 * Setting new time from seek bar progress.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The bar's percent is mapped back to milliseconds with calculateSeekPosition, then
		// updates restart from the new position.
		stopProgressUpdates();
		try {
			int seekPosition = calculateSeekPosition(seekBar.getProgress(), (int) mainService.getDuration());
			mainService.seekTo(seekPosition);
			refreshProgress();
		} catch (Exception e) {
			Logger.logException(this, e);
		}
	}
	
	public void refreshProgress(){
		startProgressUpdates();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	}

	private void stopProgressUpdates(){
		if(handler != null){
			handler.removeCallbacks(progressUpdater);
		}
	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
		// Playing shows the pause icon and restarts updates. Any other state shows play and halts
		// them, and buffering or no state also zeroes the bar.
		if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
			playButton.setImageResource(R.drawable.ic_player_pause);
			refreshProgress();
		} else {
			playButton.setImageResource(R.drawable.ic_player_play);
			stopProgressUpdates();
			if (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_NONE ) {
				resetProgress();
			}
		}
	}

	@Override
	public void onTrackChanged(CurrentTrack track) {
		titleText.setText(track.getTitle());
		artistText.setText(track.getArtist());
	}

	protected void stopPlayback(){
	}
	
	protected void closeActivity(){
		// Updates are halted before finishing so no queued run fires on a closing activity.
		stopProgressUpdates();
		finish();
	}

	@Override
	public void onAdSkipped() {
		if(bannerContainer != null){
			// Empties and hides the banner area; showBanner also comes here when given no banner.
			bannerContainer.removeAllViewsInLayout();
			bannerContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void showBanner(BannerViewHolder banner) {
		if (bannerContainer != null) {
			if (banner != null) {
				try {
					// A failure while clearing the old banner is reported to Crashlytics, and the
					// new banner is still added.
					bannerContainer.removeAllViews();
				} catch (Exception e) {
					com.crashlytics.android.Crashlytics.logException (e);
				}
				bannerContainer.addView(banner.detachView());
				bannerContainer.setVisibility(View.VISIBLE);
			} else {
				onAdSkipped();
			}
		}
	}

	@Override
	public void setTitle2(String title) {
		AppUtils.showToast (title, false);
	}

	@Override
	public void showInterstitial(InterstitialDisplay display) {
		try {
			display.show(this);
			// Marked shown only after display.show returns without throwing.
			presenter.markInterstitialShown();
		}catch (Exception e){
			Logger.logException (TAG, e);
		}
	}

	@Override
	public Activity getActivity() {
		// The activity acts as its own host for the ad presenter.
		return this;
	}
}
