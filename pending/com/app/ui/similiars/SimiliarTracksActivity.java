/*
 * Shows the list of tracks similar to one artist, whose id arrives as a long intent extra.
 * onCreate sets up the toolbar, ad area, mini player and a vertical RecyclerView. When the id is
 * missing it shows the unknown-error message; otherwise it runs injection, installs the track
 * adapter and asks the presenter to load tracks for that id. The presenter is attached in onStart
 * and detached in onStop. Without a valid id no presenter exists, so both hooks skip it.
 */
package com.app.ui.similiars;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.Track;
import com.app.adapters.TrackArrayAdapter;
import com.app.custom.SimiliarTracksProblemView;
import com.app.ui.fragments.ZNPlayerFragmentActivity;
import com.p74.player.R;

import com.app.Logger;

import java.util.List;

import net.solnoto.mobile.ui.player.MiniPlayerView;

import app.playback.Analytics;
import analytics.SimiliarTracksEvent;

/**
 * Activity для похожих
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class SimiliarTracksActivity extends ZNPlayerFragmentActivity implements SimiliarTracksView {

  // Callers put the artist id under this key as a long; when the key is absent, getLongExtra
  // returns defaultSimiliarId.
  public static final String SIMILIAR_TRACKS_ARTIST_ID_EXTRA =
      "similiar_tracks_artist_id_extra";

  @Nullable
  private RecyclerView mAllTracksRecycler;

  protected TrackArrayAdapter mAdapter;

  @Nullable
  private ProgressBar mProgressBar;

  @Nullable
  private MiniPlayerView mMiniPlayerView;

  private SimiliarTracksPresenter mPresenter;

  private SimiliarTracksProblemView mErrorsView;

  // Sentinel for "no artist id given"; onCreate compares the extra against it.
  private static final long defaultSimiliarId = -1L;
  private static final String TAG = "SimiliarTracksActivity";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.similiar_tracks_activity);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    setAdPlace((RelativeLayout) findViewById(R.id.adPlace));
    mMiniPlayerView = findViewById(R.id.mini_player);
    mProgressBar = findViewById(R.id.rewardedProgressBar);

    mAllTracksRecycler = findViewById(R.id.container_tracks);
    mAllTracksRecycler.setHasFixedSize(true);
    mAllTracksRecycler.setLayoutManager(new LinearLayoutManager(this));

    mErrorsView = findViewById(R.id.errors_view);
    //не меняется
    final long artistId = getIntent().getLongExtra(SIMILIAR_TRACKS_ARTIST_ID_EXTRA, defaultSimiliarId);

    // A missing extra yields -1, so the screen logs an exception and shows code 3 (unknown error)
    // instead of loading; mPresenter and mAdapter stay null on this path.
    if (artistId == defaultSimiliarId) {
      final Exception exception = new Exception("artistId == -1");
      Logger.logException(TAG, exception);
      showError(3);
    } else {
      injectDependency();

      // provideAdapter also sends the analytics event, so each onCreate with a valid id reports
      // one SimiliarTracksEvent.
      mAdapter = provideAdapter(artistId);
      mAllTracksRecycler.setAdapter(mAdapter);


      // Loading is started here in onCreate, before onStart attaches this view to the presenter.
      mPresenter.loadSimiliarTracks(artistId);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar home button behaves like the system back button.
        super.onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {

    super.onStart();

    // без artistId презентер не внедряется
    if (mPresenter != null) {
      mPresenter.attachView(this);
    }
  }

  @Override
  protected void onStop() {

    super.onStop();

    if (mPresenter != null) {
      // Pairs with attachView in onStart; the same null check covers the missing-id case.
      mPresenter.detachView();
    }
  }


  @NonNull
  public TrackArrayAdapter provideAdapter (@NonNull final Long artistId)
  {
    Analytics.INSTANCE.sendEvent(new SimiliarTracksEvent(artistId));

    return new TrackArrayAdapter(getTrackItemClickListener(),getTrackConstraintHelper(), this);
  }


  @Override
  public void showAllTracks(@NonNull List<? extends Track> tracks) {
    // The whole list is redrawn after the tracks are handed over; then the error view and progress
    // bar are hidden so only the list stays visible.
    mAdapter.addAll(tracks);
    mAdapter.notifyDataSetChanged();
    mErrorsView.hide();
    mProgressBar.setVisibility(View.GONE);
    mAllTracksRecycler.setVisibility(View.VISIBLE);
  }

  @Override
  public void showError(final int errorMessageTypeCode) {
    // Codes: 1 no server, 2 no internet, 3 unknown error (also used by onCreate for a missing id),
    // 4 empty track list. Any other code shows no message but still hides the list and progress
    // bar.
    switch (errorMessageTypeCode) {
      case 1: mErrorsView.showNoServerMessage(); break;
      case 2: mErrorsView.showNoInternetMessage(); break;
      case 3: mErrorsView.showUnknownError(); break;
      case 4: mErrorsView.showEmptyTracks(); break;
    }
    mAllTracksRecycler.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.GONE);
  }

  private void injectDependency() {
    final App app = (App)(getApplication());
    // The similar-tracks component fills this activity's injected members.
    app.getAppComponent().getSimiliarTracksComponent().inject(this);
  }

  /**
   * Поставить презентер
   */
  public void setPresenter(SimiliarTracksPresenter similiarTracksPresenter) {
    this.mPresenter = similiarTracksPresenter;
  }

  @Nullable
  @Override
  protected MiniPlayerView getMiniPlayerView() {
    // Gives the base class the mini player found in the layout, or null if the layout has none.
    return mMiniPlayerView;
  }
}
