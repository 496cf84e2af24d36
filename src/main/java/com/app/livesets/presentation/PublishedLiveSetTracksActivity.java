/*
 * Shows the tracks of one live set taken from the launching intent: it reads the set, posts its id
 * request on the shared event bus, runs injection, builds a list with a title header and asks the
 * presenter to load tracks. The presenter answers through the View2 methods, which fill the list
 * and header texts or swap the list for a problem view. The presenter and download controller are
 * attached in onStart and detached in onStop. Download calls that take a key use "live_" plus the
 * string form of the set's id request.
 */
package com.app.livesets.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppUtils;
import update.UpdateSettings;
import com.app.custom.liveset.LiveSetConnectionProblemView;
import com.app.liveset.model.LiveSetIdRequest;
import com.app.livesets.di.LiveSetFragmentModule;
import com.app.livesets.model.LiveSet;
import com.app.livesets.presentation.PublishedLiveSetContract;
import com.app.livesets.presentation.PublishedLiveSetPresenterContract;
import com.app.services.SyncManager;
import com.app.download.DownloadService;
import com.app.ui.activity.MainActivity;
import com.app.ui.fragments.ZNPlayerFragmentActivity;
import com.app.events.bus.EventBus;
import com.app.events.bus.LiveSetIdEvent;
import com.p74.player.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.solnoto.mobile.ui.player.MiniPlayerView;

public class PublishedLiveSetTracksActivity
    extends ZNPlayerFragmentActivity
    implements PublishedLiveSetContract.View2, PublishedLiveSetPresenterContract.DownloadListener {

  /**
   * Not assigned anywhere in this class; it is expected to be filled by the injection in
   * injectDependencies.
   */
  protected PublishedLiveSetPresenterContract.Presenter presenter;

  protected PublishedLiveSetContract.DownloadController downloadController;

  private com.app.analytics.AnalyticsLogger eventTracker;

  private TracksAdapter tracksAdapter;

  /**
   * Passed to the tracks adapter and its download view controller, as are the event tracker and
   * backup store, so they must be set before createTracksAdapter runs.
   */
  private constraints.TrackConstraintHelper liveSetSource;

  private db.BackupManager2 backupStore;

  private UpdateSettings connectionState;

  private MiniPlayerView miniPlayer;
  private LiveSetConnectionProblemView problemView;
  private View titleView;
  private TextView liveSetNameView;
  private TextView tracksSizeView;
  private TextView tracksCountView;
  private ImageView coverImage;
  private RecyclerView tracksRecycler;
  private MenuItem downloadItem;
  private MenuItem cancelItem;
  /**
   * Read from the intent extras in onCreate; its id request builds every download key used here.
   */
  private LiveSet liveSet;

  public void setLiveSetSource(constraints.TrackConstraintHelper liveSetSource) {
    this.liveSetSource = liveSetSource;
  }

  public void setEventTracker(com.app.analytics.AnalyticsLogger eventTracker) {
    this.eventTracker = eventTracker;
  }

  public void setBackupStore(db.BackupManager2 backupStore) {
    this.backupStore = backupStore;
  }

  public void setConnectionState(UpdateSettings connectionState) {
    this.connectionState = connectionState;
  }

  @Override
  public MiniPlayerView getMiniPlayerView() {
    return miniPlayer;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_published_liveset);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setAdPlace(findViewById(R.id.adPlace));
    setElevation(toolbar);
    setElevation(getAdPlace());

    problemView = findViewById(R.id.live_set_connection_problem_view);
    miniPlayer = findViewById(R.id.mini_player);

    Intent intent = getIntent();
    // A published set takes precedence, and the active set extra is read only when that one is
    // missing.
    liveSet = intent.getParcelableExtra("published_live_set");
    if (liveSet == null) {
      liveSet = intent.getParcelableExtra("active_live_set");
    }

    // With no set in either extra there is nothing to show, so the screen closes before any view
    // or dependency setup.
    if (liveSet == null) {
      finish();
    } else {
      if (liveSet.getIdRequest().getId() == -1L) {
        finish();
      }
      EventBus.INSTANCE.post(new LiveSetIdEvent(liveSet.getIdRequest()));

      // Injection must come before createTracksAdapter, which hands the injected tracker, source
      // and backup store to the adapter.
      injectDependencies();

      tracksAdapter = createTracksAdapter(liveSet.getIdRequest());

      problemView = findViewById(R.id.live_set_connection_problem_view);
      miniPlayer = findViewById(R.id.mini_player);


      tracksRecycler = findViewById(R.id.tracks_recycler);
      // Tells the RecyclerView that adapter changes never alter its own size, so it can skip a
      // full relayout on updates.
      tracksRecycler.setHasFixedSize(true);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      tracksRecycler.setLayoutManager(linearLayoutManager);
      tracksRecycler.setAdapter(tracksAdapter);

      // The title is inflated with no parent and added as the adapter's header, so its child views
      // are looked up on titleView, not on the activity.
      titleView = getLayoutInflater().inflate(R.layout.published_live_set_title, null);
      tracksAdapter.addHeader(titleView);
      tracksCountView = titleView.findViewById(R.id.tracks_count);
      tracksSizeView = titleView.findViewById(R.id.tracks_size);
      liveSetNameView = titleView.findViewById(R.id.liveset_name);
      coverImage = titleView.findViewById(R.id.liveset_image);

      liveSetNameView.setText(liveSet.getName());
      String imageUrl = liveSet.getImageUrl();
      // Cancelling any pending load and showing the default image first keeps an older request
      // from landing on the cover. The default also stays when the URL is empty or loading fails.
      Picasso.get().cancelRequest(coverImage);
      coverImage.setImageResource(R.drawable.ic_default_live_set_image);
      if (!AppUtils.isEmpty((CharSequence) imageUrl)) {
        Picasso
            .get()
            .load(imageUrl)
            .fit()
            .into(coverImage, new Callback.EmptyCallback() {
              @Override
              public void onError(Exception e) {
                super.onError(e);
                coverImage.setImageResource(R.drawable.ic_default_live_set_image);
              }
            });
      } else {
        coverImage.setImageResource(R.drawable.ic_default_live_set_image);
      }


      // Results come back through the View2 callbacks such as showTracks, setTracksCountText or
      // one of the problem methods.
      presenter.loadTracks(liveSet.getIdRequest());
    }
  }

  private TracksAdapter createTracksAdapter(LiveSetIdRequest setIdRequest) {
    // One ConstraintsHandler is shared by the download view controller and the adapter, so both
    // read the same download state.
    com.app.constraints.ConstraintsHandler downloadState = new com.app.constraints.ConstraintsHandler(getSupportFragmentManager());
    com.app.download.DownloadViewController downloadViewController = new com.app.download.DownloadViewController(eventTracker, liveSetSource, backupStore, downloadState);
    return new TracksAdapter(this, liveSetSource, downloadState, eventTracker, downloadViewController, new LiveSetIdEvent(setIdRequest));
  }

  private void injectDependencies() {
    com.app.livesets.di.DaggerLiveSetComponent
        .builder()
        .analyticsModule(new com.app.analytics.di.AnalyticsModule(this))
        .liveSetFragmentModule(new LiveSetFragmentModule(getSupportFragmentManager()))
        .build()
        .inject(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_cancel:
      // Both items go to toggle, which picks the action; setDownloadMenuVisible keeps only one of
      // the two visible at a time.
      case R.id.action_download: {
        downloadController.toggle();
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.published_live_set_menu, menu);
    // Kept for setDownloadMenuVisible and hideMenuItems; both stay null until this method runs.
    downloadItem = menu.findItem(R.id.action_download);
    cancelItem = menu.findItem(R.id.action_cancel);
    return true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The attach here pairs with the detach in onStop, so controller callbacks reach this screen
    // only while it is started.
    presenter.attachView(this);

    downloadController.attach(this, "live_" + liveSet.getIdRequest());
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.detachView();
    downloadController.detach();
  }

  @Override
  public void showTracks(List<com.app.liveset.model.LiveSetTrack> entityList) {
    problemView.hideProblem();
    tracksRecycler.setVisibility(View.VISIBLE);

    tracksAdapter.setTracks(entityList);
    // The controller gets the adapter's list after setTracks, so its download state matches the
    // tracks on screen.
    downloadController.updateTracks("live_" + liveSet.getIdRequest(), tracksAdapter.getTracks());
  }

  @Override
  public void setTracksCountText(String text) {
    tracksCountView.setText(text);
  }

  @Override
  public void setTracksSizeText(String text) {
    tracksSizeView.setText(text);
  }

  @Override
  public void showEmpty() {
    // Each problem method hides the list and lets the problem view show one state; showTracks
    // reverses this by hiding the problem view.
    tracksRecycler.setVisibility(View.GONE);
    problemView.showEmpty();
  }

  @Override
  public void showNoConnection() {
    tracksRecycler.setVisibility(View.GONE);
    problemView.showNoConnection();
  }

  @Override
  public void showTracksError() {
    tracksRecycler.setVisibility(View.GONE);
    problemView.showError();
  }

  @Override
  public void showProblem() {
    tracksRecycler.setVisibility(View.GONE);
    // The injected UpdateSettings is handed to the problem view for its update state.
    problemView.showNeedUpdate(connectionState);
  }

  @Override
  public void showProblemWithActions() {
    tracksRecycler.setVisibility(View.GONE);
    // The first action opens the music set list, the second the top.
    problemView.showFeatureNotReady(this::onRetryClick,this::onBrowseClick );
  }

  private void onRetryClick(View view) {
    openMainScreen(sections.MainSection.SECTION_OBRELIO_LIST);
  }

  private void onBrowseClick(View view) {
    openMainScreen(sections.MainSection.SECTION_POPULAR);
  }

  private void openMainScreen(sections.MainSection section) {
    Intent intent = MainActivity.createIntent(this, section);
    // CLEAR_TOP drops activities above an existing main screen in the back stack, and finish
    // closes this one, so the user lands on main with the chosen section.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public void onDownloadAllClick() {

    // Connectivity is checked before the dialog is built, so when offline only a short toast
    // shows.
    if (!AppUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.cannot_download_without_internet_connective), Toast.LENGTH_SHORT).show();
      return;
    }

    // The dialog reuses the header's current texts, so it shows whatever count and size the
    // presenter last set.
    final String title = liveSetNameView.getText().toString();
    String count = tracksCountView.getText().toString();
    String size = tracksSizeView.getText().toString();

    com.app.livesets.model.DownloadAllDialog downloadDialog = new com.app.livesets.model.DownloadAllDialog(title, count ,size );
    downloadDialog
        .create(this, (dialog, which) ->
            downloadAllTracks(title, dialog, which), null)
        .show();
  }

  /**
   * Runs from the dialog's listener: logs an analytics event carrying the set title, then asks the
   * controller to download all adapter tracks with the set's name, image and total size.
   */
  private void downloadAllTracks(String title, DialogInterface dialog, int which) {
    com.app.analytics.event.EventParams eventProps = new com.app.analytics.event.EventParams();
    eventProps.put("musicset_name", title);
    eventTracker.logEvent("download_all_liveset", eventProps);

    downloadController.downloadAll("live_" + liveSet.getIdRequest(),
        liveSet.getName(),
        liveSet.getImageUrl(),
        tracksAdapter.getTracks(),
        tracksAdapter.getTracksSize());
  }

  @Override
  public void confirmRemove() {
    // The options start unchecked; the dialog may change the box, and onConfirmAction passes its
    // state as the remove flag.
    com.app.livesets.model.RemoveOptions confirmDialog = new com.app.livesets.model.RemoveOptions(false);
    com.app.livesets.model.RemoveLiveSetDialog deleteOptionsDialog = new com.app.livesets.model.RemoveLiveSetDialog();
    deleteOptionsDialog.create(this, (dialog, which) ->
            onConfirmAction(confirmDialog, dialog, which)
        , null, confirmDialog).show();

  }

  private void onConfirmAction(com.app.livesets.model.RemoveOptions confirmDialog, DialogInterface dialogInterface, int i) {
    downloadController.remove("live_" + liveSet.getIdRequest(), confirmDialog.isChecked());
  }

  @Override
  public void refreshTracks() {
    // Redraws every row and tells the shared sync manager that data changed.
    tracksAdapter.notifyDataSetChanged();
    SyncManager.getInstance().notifyChanged();
  }

  @Override
  public void showDownloadDisabled() {
    AppUtils.showToast(R.string.dialog_musicset_text_download_disible);
  }

  @Override
  public void showDownloadPending() {
    AppUtils.showToast(R.string.dialog_musicset_text_download_yet);
  }

  @Override
  public void startDownload() {
    // Enqueues this set's key with a callback that pauses the controller, then starts the service
    // with all queued requests, not only this set's.
    com.app.services.downloader.queue.DownloadQueue downloadQueue = com.app.services.downloader.queue.DownloadQueue
        .getInstance(this);
    downloadQueue.enqueue(this::pauseDownloads, "live_" + liveSet.getIdRequest());
    DownloadService.start(this, downloadQueue.getRequests());
  }

  /**
   * The connection flag is not used; any call pauses the controller.
   */
  private void pauseDownloads(boolean mobileConnectionChanged) {
    downloadController.pause();
  }

  @Override
  public void stopDownload() {
    // Only a running queue is asked to cancel this set's key.
    if (com.app.services.downloader.queue.DownloadQueue.isRunning()) {
      com.app.services.downloader.queue.DownloadQueue
          .getInstance(this)
          .cancel("live_" + liveSet.getIdRequest());
    }
  }

  @Override
  public void setDownloadMenuVisible(boolean visible) {
    // Calls before the menu exists are skipped. With visible true, cancel shows and download
    // hides; with false, the reverse.
    if (cancelItem != null && downloadItem != null) {
      downloadItem.setVisible(!visible);
      cancelItem.setVisible(visible);
    }
  }

  @Override
  public void hideMenuItems() {
    downloadItem.setVisible(false);
    cancelItem.setVisible(false);
  }
}
