package com.app.ui.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.App;
import com.app.Logger;
import com.app.R;
import com.app.Track;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.billing.BillingActivity;
import com.app.constraints.RejectDialogPresenter;
import com.app.constraints.RejectListener;
import com.app.constraints.filters.CompositeFilter;
import com.app.model.CurrentTrack;
import com.app.services.downloader.DownloadListener;
import com.app.services.downloader.store.DownloadReceiver;
import com.app.tools.PermissionUtils;
import com.app.tools.PreferenceHelper;
import com.app.tools.time.DurationFormatter;
import com.app.ui.custom.SwipeTouchListener;
import com.app.ui.fragments.ZNPlayerFragmentActivity;
import com.app.ui.toast.Toaster;
import net.solnoto.mobile.ui.player.MiniPlayerPresenter;
import net.solnoto.mobile.ui.player.PlayerContract;
import net.solnoto.mobile.ui.trackmenu.TrackMenu;

/**
 * Full-screen player. Shuffle and replay states live in PreferenceHelper, and this activity keeps
 * them exclusive and mirrors them in button tints.
 */
public class PlayerActivity extends ZNPlayerFragmentActivity implements ViewSwitcher.ViewFactory, DownloadListener, PlayerContract.View2{
  
  private static final String TAG = PlayerActivity.class.getName();
  private ImageView replayButton, shuffleButton, albumArtView;
  private int inactiveColor, accentColor;
  private Toolbar toolbar;
  private TextView totalTimeView,currentTimeView;
  protected Track track;
  private MenuItem downloadMenuItem,cancelMenuItem;
  private Toaster toastHelper;
  private TrackMenu moreMenuHelper;
  protected CompositeFilter playerPresenter;
  protected RejectListener<Track> trackQueue;
  private PlayerContract.Presenter downloadController;
  private AnalyticsLogger analyticsTracker;
  
  public void setDownloadController(PlayerContract.Presenter controller) {
    downloadController = controller;
  }
  
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.player);
    Resources resources = getResources();
    // accentColor marks an active button and inactiveColor an inactive one.
    accentColor = resources.getColor(R.color.secondary);
    inactiveColor = resources.getColor(R.color.inactive_player_button);
  
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    titleView = (TextView) findViewById(R.id.title);
    subtitleView = (TextView) findViewById(R.id.subtitle);
    subtitleView.setSelected(true);
    titleView.setSelected(true);
    seekBar = (SeekBar) findViewById(R.id.seekProgress);
    totalTimeView = (TextView) findViewById(R.id.tvTotalTime);
    currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
    playPauseButton = (ImageButton) findViewById(R.id.play_pause_control_button);
    replayButton = (ImageView) findViewById(R.id.replay_button);
    shuffleButton = (ImageView) findViewById(R.id.shuffle_button);
    albumArtView = (ImageView) findViewById(R.id.zayacView);
    findViewById(R.id.player_swipe_area).setOnTouchListener(new SwipeTouchListener(new SwipeTouchListener.SwipeCallbacks() {
      @Override
      protected boolean onSwipeDown() {
        onBackPressed();
        return true;
      }
    }));
    adPlaceLayout = (RelativeLayout) findViewById(R.id.adPlayerPlace);
    playerPresenter = app.getConstraints();
    trackQueue = new RejectDialogPresenter(getSupportFragmentManager());
    moreMenuHelper = new TrackMenu(this);
    moreMenuHelper.showEqualizerItem();
    moreMenuHelper.showTimerItem();
    moreMenuHelper.setOffsetX(21);
    moreMenuHelper.setOffsetY(9);
  
    toastHelper = new Toaster(this, 300);
    analyticsTracker = App.instance.getSettingsHelper();
    setDownloadController(
        new MiniPlayerPresenter(
            playerPresenter,
            App.instance.getBackupStore(),
            App.instance.getLocalMusicUi(),
            analyticsTracker));
    // Shuffle is checked first, so when preferences hold both shuffle and replay, shuffle stays on
    // and replay is cleared.
    updateShuffleState();
    updateReplayState();
    analyticsTracker.logEvent("open_player");
  }
  
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_player, menu);
    downloadMenuItem = menu.findItem(R.id.action_download);
    cancelMenuItem = menu.findItem(R.id.action_cancel);
    // track is null until the first onTrackChanged. In that case the controller gets the track
    // later from onTrackChanged.
    if (track!=null) downloadController.setTrack(track);
    return true;
  }
  
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id!=android.R.id.home) {
      switch (id) {
        case R.id.action_download: {
          downloadController.onDownloadClick();
          break;
        }
        case R.id.action_cancel:
          downloadController.onCancelClick();
          break;
        // This case has no break and falls into default, which only breaks.
        case R.id.action_more:
          {
            View more = findViewById(R.id.action_more);
            if ((mainService!=null) && (mainService.getCurrentTrack() != null) && (more != null)) {
              moreMenuHelper.show3(more, mainService.getCurrentTrack());
            }
          }
        default:
          break;
      }
    } else {
      onBackPressed();
    }
    // Every item counts as handled, unknown ones included.
    return true;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Paired with detachView in onPause, so the presenter only has a view while the activity is
    // resumed.
    downloadController.attachView(this);
    // Checked on every resume, so revoking storage access while away sends the user back to the
    // permission screen.
    if (!PermissionUtils.hasStoragePermission(this)) {
      PermissionDescriptionActivity.start(this);
    }
    // The download receiver reports to this activity only between onResume and onPause.
    DownloadReceiver.getInstance(this).setDownloader(this);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    downloadController.detachView();
    DownloadReceiver.getInstance(this).clearDownloader();
  }
  
  @Override
  public void onTrackChanged(CurrentTrack current) {
    super.onTrackChanged(current);
    Logger.logDebug(TAG, current.getArtist());
    // Without a service the previous track is kept. With no track at all the player closes.
    if (mainService!=null) track = mainService.getCurrentTrack();
    if (track == null) {
      finish();
      return;
    }
    String status = "get Track from service: " + track.toString()
        + " WHERE FROM: " + track.getSource()
        + " STATUS: " + track.getStatus()
        + " FAVORITE: " + track.isFavorite();
    Logger.logDebug(TAG, status);
    titleView.setText(current.getArtist());
    subtitleView.setText(current.getTitle());
    downloadController.setTrack(track);
    
    if (current.getBitmap() != null) {
      albumArtView.setImageBitmap(current.getBitmap());
    }
    else {
      albumArtView.setImageResource(R.drawable.ic_player_default_image);
    }
  }
  
  @Override
  public void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    // A stopped playback closes the player.
    if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
      finish();
    }
  }
  
  /**
   * Cycles off, then repeat all, then repeat one, then off. Repeat one is only set while repeat
   * all is on, and both are cleared together.
   */
  public void onReplayClick(View view) {
  
    boolean isReplay = PreferenceHelper.isReplay(this);
    boolean isReplayOne = PreferenceHelper.isReplayOne(this);
    if (!isReplay) {
      PreferenceHelper.setReplay(this, true);
      showToast(R.string.playlist_repeat);
      Logger.logDebug("PlayerActivity", "Replay");
    } else if (!isReplayOne) {
      PreferenceHelper.setReplayOne(this, true);
      Logger.logDebug(TAG, "Replay One");
      showToast(R.string.track_repeat);
    } else {
      PreferenceHelper.setReplay(this, false);
      PreferenceHelper.setReplayOne(this, false);
      Logger.logDebug(TAG, "Replay off");
      showToast(R.string.repeat_off);
    }
  
    EventParams params = new EventParams();
    // Logs the states after the change, not before.
    params.putParam("is_replay_on", String.valueOf(PreferenceHelper.isReplay(this)));
    params.putParam("is_replay_one_on", String.valueOf(PreferenceHelper.isReplayOne(this)));
    analyticsTracker.logEvent("switch_replay_status", params);
    // Turning replay on here also turns shuffle off through updateReplayState.
    updateReplayState();
  }
  
  private void showToast(int resourceId) {
    toastHelper.showResource(resourceId);
  }
  
  public void onShuffleClick(View view) {
    boolean isShuffle = PreferenceHelper.isShuffle(this);
    PreferenceHelper.setShuffle(this, !isShuffle);
    if (!isShuffle) {
      showToast(R.string.shuffle);
    } else {
      showToast(R.string.shuffle_off);
    }
    updateShuffleState();
  }
  
  
  /**
   * Each branch clears the other mode's preferences before calling the other update method. That
   * call then takes its inactive branch, so the two methods never call each other more than once.
   */
  protected void updateShuffleState() {
    if (PreferenceHelper.isShuffle(this)) {
      tintButton(shuffleButton, accentColor);
      // shuffle and replay exclude each other
      if (PreferenceHelper.isReplay(this) || PreferenceHelper.isReplayOne(this)) {
        PreferenceHelper.setReplay(this, false);
        PreferenceHelper.setReplayOne(this, false);
        updateReplayState();
      }
    } else {
      tintButton(shuffleButton, inactiveColor);
    }
  }
  
  private void updateReplayState() {
    boolean isReplayAll = PreferenceHelper.isReplay(this);
    if (isReplayAll) {
      tintButton(replayButton, accentColor);
      // The repeat-one icon is only shown while repeat all is also on.
      if (PreferenceHelper.isReplayOne(this))
        replayButton.setImageResource(R.drawable.ic_player_repeat_1);
      else
        replayButton.setImageResource(R.drawable.ic_player_repeat);
  
      if (PreferenceHelper.isShuffle(this)) {
        PreferenceHelper.setShuffle(this, false);
        updateShuffleState();
      }
    } else {
      replayButton.setImageResource(R.drawable.ic_player_repeat);
      tintButton(replayButton, inactiveColor);
    }
  }
  
  /**
   * SRC_IN paints the drawable's opaque pixels in the given color and keeps its shape.
   */
  void tintButton(ImageView view, int color) {
    view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
  
  @SuppressWarnings("deprecation") @Override
  public void resetTimeLabels() {
    currentTimeView.setText(R.string.zero_time);
    totalTimeView.setText(R.string.zero_time);
  }
  
  @Override
  public View makeView() {
    ImageView view = new ImageView(this);
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return (view);
  }
  
  
  public void onNextClick(View view) {
    if (mainService != null) {
      mainService.playNext();
    }
  }
  
  public void onPrevClick(View view) {
    if (mainService != null) {
      mainService.playPrevious();
    }
    
  }
  
  public void onBackMode(View view) {
    onBackPressed();
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    applyExitAnimation();
  }
  
  protected void applyExitAnimation() {
    // Custom transitions are applied only on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      overridePendingTransition(R.anim.from_player_activity_exit_animation, R.anim.player_exit_animation);
    }
  }
  
  public void showSubscribeActivity(View view) {
    Intent subscribeIntent = new Intent(this, BillingActivity.class);
    // Tells BillingActivity the user came from the player.
    subscribeIntent.putExtra("from", "player");
    startActivity(subscribeIntent);
  
  }
  
  @Override
  protected void updateTimeLabels() {
    super.updateTimeLabels();
    if (mainService != null) {
      this.currentTimeView.setText(DurationFormatter.formatClock(mainService.getCurrentPosition()));
      this.totalTimeView.setText(DurationFormatter.formatClock(mainService.getDuration()));
    }
  }
  
  @Override
  protected void resetTimeViews() {
    super.resetTimeViews();
    this.currentTimeView.setText(DurationFormatter.formatClock(0L));
    this.totalTimeView.setText(DurationFormatter.formatClock(0L));
  }
  
  @Override public void onProgressChanged2(int progress) {
    Logger.logDebug(TAG, "onProgress - " + progress);
  }
  
  public static void start(Context context) {
    Intent intent = new Intent(context, PlayerActivity.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.player_enter_animation, R.anim.to_player_intent_exit_animation).toBundle());
    } else {
      context.startActivity(intent);
    }
  }
  @Override
  public void showDownloadState(boolean interrupted) {
    updateDownloadIcon(interrupted ? R.drawable.ic_player_download_interrupted :
        R.drawable.ic_player_download);
  }
  
  @Override
  public void showCacheState(boolean interrupted) {
    updateDownloadIcon(interrupted ? R.drawable.ic_player_cache_interrupted :
        R.drawable.ic_player_cache);
  }
  /**
   * Menu items are null until onCreateOptionsMenu runs, so state updates before that are dropped.
   * Shows the download icon and hides cancel.
   */
  private void updateDownloadIcon(int resource) {
    if (downloadMenuItem!=null && cancelMenuItem!=null) {
      downloadMenuItem.setIcon(resource);
      cancelMenuItem.setVisible(false);
      downloadMenuItem.setVisible(true);
    }
  }
  
  /**
   * A queued download shows only the cancel item.
   */
  @Override
  public void showQueued() {
    if (downloadMenuItem!=null && cancelMenuItem!=null) {
      downloadMenuItem.setVisible(false);
      cancelMenuItem.setVisible(true);
    }
  }
  
  /**
   * A finished track hides both download and cancel.
   */
  @Override
  public void showReady() {
    if (downloadMenuItem!=null && cancelMenuItem!=null) {
      downloadMenuItem.setVisible(false);
      cancelMenuItem.setVisible(false);
    }
  }
  
  @Override
  public void onStatusChanged(String trackTitle,String trackFrom) {
  
  }
  @Override
  public void onDownloadStarted() {
  
  }
  
  @Override
  public void onDownloadFinished() {
  
  }
}
