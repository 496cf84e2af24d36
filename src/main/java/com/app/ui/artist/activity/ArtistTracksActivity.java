/*
 * Screen that hosts the artist track list, a mini player and a banner container, and leaves its
 * decisions to a presenter. onCreate sets up the views, builds the Dagger component that delivers
 * the presenter through onAdLoaded, then attaches itself, and the presenter answers with
 * showArtist or close. showArtist places an ArtistTracksFragment for the id; the share menu item
 * asks the presenter to share that fragment's artist and titles, and the answer comes back through
 * shareText or showShareError. A swipe up on the mini player opens the full player, and onDestroy
 * detaches the presenter.
 */
package com.app.ui.artist.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.AppUtils;
import com.p74.player.R;
import com.app.analytics.di.AnalyticsModule;
import com.app.model.CurrentTrack;
import com.app.ui.activity.PlayerActivity;
import com.app.ui.artist.ArtistTracksView;
import com.app.ui.artist.ArtistTracksFragment;
import com.app.ui.artist.activity.di.DaggerArtistTracksComponent;
import com.app.ui.artist.activity.di.ResourcesModule;
import com.app.ui.custom.SwipeTouchListener;
import com.app.ui.fragments.ZNPlayerFragmentActivity;

import javax.inject.Inject;

import net.solnoto.mobile.ui.player.MiniPlayerView;

public class ArtistTracksActivity extends ZNPlayerFragmentActivity
		implements ArtistTracksContract.View2 {

	private MiniPlayerView miniPlayer;
	private ArtistTracksView artistFragment;
	private ArtistTracksContract.Presenter presenter;

	/**
	 * Swiping up on the mini player takes the same path as showPlayer(View).
	 */
	private SwipeTouchListener touchListener = new SwipeTouchListener(new SwipeTouchListener.SwipeCallbacks() {
		@Override
		protected boolean onSwipeUp() {
			showPlayer();
			return true;
		}
	});

	/**
	 * Called by the members injector with the presenter; it has to run before onCreate uses
	 * presenter.
	 */
	@Inject
	public void onAdLoaded(ArtistTracksContract.Presenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Builds the component with the activity's resources and the activity itself for analytics,
	 * then injects this activity, which sets presenter.
	 */
	private void onDownloadFinished() {
		DaggerArtistTracksComponent
				.builder()
				.resourcesModule(new ResourcesModule(getResources()))
				.analyticsModule(new AnalyticsModule(this))
				.build().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_artist_tracks);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setBannerContainer((RelativeLayout) findViewById(R.id.adPlace));
		miniPlayer = (MiniPlayerView) findViewById(R.id.mini_player);
		miniPlayer.setOnTouchListener(touchListener);

		// Has to come before attachView, which uses presenter.
		onDownloadFinished();

		// attachView reads this activity's intent and may call showArtist or close right away.
		presenter.attachView(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.artist_tracks_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.action_share:
				// artistFragment is set only in showArtist; its artist can still be null before
				// the first page loads, and the presenter does nothing for a null artist.
				presenter.shareArtist(artistFragment.getArtist(),
						artistFragment.getArtistTracksName());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void showArtist(long artistId) {
		ArtistTracksFragment fragment = new ArtistTracksFragment();
		fragment.showGlobalProgress();
		Bundle args = new Bundle();
		args.putLong("extra_artist_id", artistId);
		fragment.setArguments(args);
		// commitAllowingStateLoss lets the replace go through even after state was saved, at the
		// cost of that change being lost on restore.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container_artist_tracks, fragment)
				.commitAllowingStateLoss();
		// Kept as ArtistTracksView so the share menu can read the artist and its track titles.
		this.artistFragment = fragment;
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public MiniPlayerView getMiniPlayerView() {
		return miniPlayer;
	}

	public void showPlayer(View view) {
		// Opens the player only while the mini player is visible; showPlayer() reuses this with a
		// null view.
		if (miniPlayer.getVisibility() == View.VISIBLE) {
			PlayerActivity.start(this);
		}
	}

	private void showPlayer() {
		showPlayer(null);
	}

	@Override
	public void shareText(String text) {
		// Plain-text ACTION_SEND shown through a chooser with no title.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

		share.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(share, null));
	}

	@Override
	public void showShareError() {
		AppUtils.showToast(getString(R.string.share_link_error), false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching clears the presenter's view, so share results that arrive later are dropped
		// there.
		presenter.detachView();
	}

	/**
	 * Shows the artist's name in the toolbar once the fragment has learned the artist.
	 */
	public void changeToolbar(String artistName, boolean isFavorite) {
		getSupportActionBar().setTitle(artistName);
	}
}
