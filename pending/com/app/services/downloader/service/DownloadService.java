/*
 * Runs a background queue of track downloads whose state lives in a content provider, and reports
 * progress through a foreground notification and an optional ResultReceiver. Static helpers write
 * queue rows into the provider, then start the service with an integer "command" extra, and
 * onStartCommand dispatches on that number. startPendingDownloads reads pending rows and, through
 * enqueueTrack, starts a DownloadTrackTask for each one, first fetching a stream URL when the
 * track has none. Tasks report back through the DownloadListener callbacks, which update rows,
 * counters, the notification and the receiver. onTrackFinished then pulls more rows and stops the
 * service once no tracked download remains.
 */
package com.app.services.downloader.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.provider.DocumentFile;
import android.widget.Toast;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.R;
import com.app.Track;
import com.app.api.ApiErrors;
import com.app.api.http.response.TrackInfoResponse;
import com.app.cache.TrackCache;
import com.app.constraints.ConstraintRules;
import com.app.constraints.filters.RulesPredicate;
import com.app.notify.NotificationChannelManager;
import com.app.services.ConstraintRulesFactory;
import com.app.services.ConstraintRulesListener;
import com.app.services.ConstraintRulesReceiver;
import com.app.services.CommonResultReceiver;
import com.app.services.DownloadController;
import com.app.services.ForegroundServiceStarter;
import com.app.services.downloader.DownloaderContentProvider;
import com.app.services.downloader.DownloadExceptionHandler;
import com.app.services.downloader.component.DownloadSubcomponent;
import com.app.services.downloader.component.module.DownloaderModule;
import com.app.services.downloader.source.FlagHolder;
import com.app.services.downloader.source.TrackLoader;
import com.app.services.downloader.source2.FileCreator;
import com.app.services.downloader.source2.FlagHolderImpl;
import com.app.services.downloader.source2.StreamOpener;
import com.app.services.downloader.store.DownloadReceiver;
import com.app.tagging.DownloadTrackTask;
import com.app.tagging.TrackStreamProcessor;
import com.app.tools.AsyncContentHandler;
import com.app.tools.AsyncTaskBase;
import app.core.TrackDatabase;
import com.app.tools.storage.FileResolver;
import com.app.tools.storage.RulesFileResolver;

import dagger.Lazy;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

public class DownloadService extends Service implements DownloadTrackTask.DownloadListener {

  /**
   * Static, so the DownloaderModule built in initComponent and every DownloadTrackTask share one
   * instance; loadSubscriptionFlag refreshes its value from the provider before each batch of
   * pending rows is read.
   */
  private static FlagHolder flagHolder = new FlagHolderImpl();
  /**
   * Maps track.getKey() to its running task. A null value is a placeholder put by enqueueTrack
   * while the stream URL is still being fetched, so code that walks the values must skip nulls. It
   * is created as a LinkedHashMap in onCreate, so iteration follows insertion order.
   */
  private HashMap<String, DownloadTrackTask> activeDownloads;
  /**
   * Track key to queue name, filled only for tracks whose queue is not "standart"; onTrackFinished
   * uses it to detect when the last row of a named set is gone.
   */
  private HashMap<String, String> queueNames;

  private Lazy<StreamOpener<TrackStreamProcessor.TransformingOutputStream, DocumentFile>> storageLazy;
  private Lazy<FileCreator> downloadStatsLazy;
  private RulesPredicate downloadPolicy;
  NotificationManager notificationManager;
  private TrackLoader<Track> trackLoader;
  /**
   * Tracks finished during this service instance. It is shown in the progress and completion
   * notifications, and onComplete rolls it back when the row update fails.
   */
  private int loadedCount = 0;
  /**
   * Total tracks counted as queued. onCreate sets it from a provider query, and commands and
   * cancellations then move it up or down without clamping.
   */
  private int queuedCount = 0;
  /**
   * While true, commands 103 and 107 do not add to queuedCount, so the count taken by
   * initQueuedCount in onCreate stands. onStartCommand clears it on every return path except case
   * 101.
   */
  private boolean firstStart = true;
  /**
   * Built from resultReceiver in command 101 and cleared in 102; reportTrackState sends a track's
   * constraint rules through it when it is set.
   */
  private ConstraintRulesListener progressReporter;
  private ResultReceiver resultReceiver;
  private DownloadNotifier notificationHelper;
  private DownloadSubcomponent downloadComponent;
  /**
   * Created on first use by getConstraintsCache and then handed to every DownloadTrackTask.
   */
  private FileResolver<ConstraintRules> constraintsCache;

  /**
   * Called by downloadComponent.inject(this) in initComponent. The Lazy wrapper defers building
   * the stream opener until startTrackDownload first calls get().
   */
  @Inject
  public void setStorageLazy(@Named Lazy<StreamOpener<TrackStreamProcessor.TransformingOutputStream, DocumentFile>> storageLazy) {
    this.storageLazy = storageLazy;
  }

  /**
   * Injected the same way; the file creator is only built when the first task is constructed.
   */
  @Inject
  public void setDownloadStatsLazy(Lazy<FileCreator> downloadStatsLazy) {
    this.downloadStatsLazy = downloadStatsLazy;
  }

  @Inject
  public void setTrackLoader(TrackLoader<Track> trackLoader) {
    this.trackLoader = trackLoader;
  }

  /**
   * Decides in fetchAndStart whether a track's freshly fetched constraint rules allow the download
   * to start; on false the track goes to releaseTrack.
   */
  @Inject
  public void setDownloadPolicy(@Named RulesPredicate downloadPolicy) {
    this.downloadPolicy = downloadPolicy;
  }

  /**
   * The order of steps matters: injection must happen before startPendingDownloads uses
   * trackLoader and the lazies, the maps must exist before any enqueue, and notificationHelper
   * must exist before updateNotification is called.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    Logger.logDebug("DownLoadService", "onCreate");
    initComponent();
    // Replaces the default handler for every thread in the process, not just the download threads.
    Thread.setDefaultUncaughtExceptionHandler(new DownloadExceptionHandler(this));
    activeDownloads = new LinkedHashMap<String, DownloadTrackTask>(20);
    queueNames = new LinkedHashMap<String, String>();
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    createNotification();
    startPendingDownloads();
    // Runs after startPendingDownloads, so whatever count that produced is overwritten by the
    // provider row count.
    initQueuedCount();
  }

  /**
   * The helper is always created because later code calls it unconditionally. On API 26 and
   * higher, startForeground2(0, 0) posts a foreground notification as soon as the service is
   * created, and the progress notification is then cancelled until real counts arrive.
   */
  private void createNotification() {
    Logger.logDebug("DownLoadService", "createNotification");
    NotificationChannelManager channelManager = new DownloadChannel(this);
    notificationHelper = new DownloadNotifier(this, channelManager.getChannelId());
    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
      return;
    }
    Logger.logDebug("DownLoadService", "createNotificationForAndroidO");
    notificationHelper.startForeground2(0, 0);
    notificationHelper.cancelProgressNotification();
  }

  /**
   * Builds the download subcomponent around the static flagHolder and injects the four setters
   * above.
   */
  private void initComponent() {
    downloadComponent = ((App) getApplication()).getAppComponentStore().
        createDownloadComponent(new DownloaderModule(flagHolder));
    downloadComponent.inject(this);
  }

  /**
   * Every path returns START_NOT_STICKY, so the system does not recreate the service with a null
   * intent after it is killed. A missing intent, missing extras or command 0 does nothing but
   * clear firstStart.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.logDebug("DownLoadService", "onStartCommand");
    if (intent == null || intent.getExtras() == null) {
      firstStart = false;
      return START_NOT_STICKY;
    }
    int command = intent.getIntExtra("command", 0);
    Logger.logDebug("DownLoadService", "onStartCommand with command : " + command);
    if (command == 0) {
      firstStart = false;
      return START_NOT_STICKY;
    }

    switch (command) {

      case 101:
        Logger.logDebug("DownLoadService", "COMMAND_REGISTER_RECEIVER");
        // Keeps the receiver passed by registerReceiver; every send* method is a no-op while it is
        // null. Returning here leaves firstStart unchanged.
        resultReceiver = intent.getParcelableExtra("receiver");
        progressReporter = new ConstraintRulesReceiver(resultReceiver);
        return START_NOT_STICKY;

      case 102:
        Logger.logDebug("DownLoadService", "COMMAND_UNREGISTER_RECEIVER");
        progressReporter = null;
        resultReceiver = null;
        break;

      case 103:
        // Sent by downloadTrack after it has inserted or requeued one row. The service only adds
        // one to the count and refills the running downloads from the provider.
        Logger.logDebug("DownLoadService", "COMMAND_DOWNLOAD_TRACK");
        if (!firstStart) {
          Logger.logDebug("BUG_DownLoadService", "Увеличим количество загрузок");
          incrementQueued();
          updateNotification();
        }
        startPendingDownloads();
        Logger.logDebug("BUG_DownLoadService", "AllCount = " + queuedCount);

        break;

      case 104:
        Logger.logDebug("DownLoadService", "COMMAND_CANCEL_DOWNLOAD_TRACK");
        // The count drops and the cancel is reported before cancelTrack, which aborts a running
        // task or, when none is running, goes through onCancelled.
        Track track = intent.getExtras().getParcelable("track");
        if (track == null) return START_NOT_STICKY;
        decrementQueued();
        updateNotification();
        sendTrackCancelled(track);
        cancelTrack(track);
        break;

      case 105:
        Logger.logDebug("DownLoadService", "COMMAND_CANCEL_DOWNLOAD_SET");
        String cancelType = intent.getStringExtra("set_type");
        cancelSet(cancelType);
        break;

      case 107:
        Logger.logDebug("DownLoadService", "COMMAND_DOWNLOAD_SET");
        // Sent by downloadSet and reloadFailedTracks with the number of rows they queued; a
        // missing extra adds 0.
        int trackCount = intent.getIntExtra("set_track_count", 0);

        if (!firstStart) {
          addQueued(trackCount);
          updateNotification();
        }
        startPendingDownloads();
        break;

      // Only clears firstStart; starting the service already ran onCreate, which queued any
      // pending rows.
      case 106:
        Logger.logDebug("DownLoadService", "COMMAND_ACTIVITY_STARTED");
        break;

      default:
        Logger.logDebug("DownLoadService", "UNKNOWN_COMMAND");
        break;
    }

    firstStart = false;
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Logger.logDebug("DownLoadService", "onBind");
    return null;
  }

  @Override
  public void onDestroy() {
    // Code 204 tells the listener the service has ended, the same code onTrackFinished sends when
    // the queue drains.
    Logger.logDebug("DownLoadService", "onDestroy");
    if (resultReceiver != null) resultReceiver.send(204, null);
    downloadComponent = null;
    super.onDestroy();
  }

  @Override
  public void onProgress(Track track, int progress) {
    sendTrackProgress(track, progress);
    if (queuedCount != 1) return;
    notificationHelper.showProgressNotification(progress, -100);
  }

  @Override
  public void onComplete(final Track track, long contentLength) {
    Logger.logDebug("DownLoadService", "Скачался трек " + track.getTitle() + " file: " + track.getPath());
    loadedCount++;
    TrackCache.getInstance().removeTrack(track);
    Uri updateUri = ContentUris.withAppendedId(DownloaderContentProvider.TRACKS_URI, track.getServerId());
    track.setDownloadState(Track.DownloadState.READY);

    if (getContentResolver().update(updateUri, TrackDatabase.toContentValuesWithTimestamp(track), null, null) < 1) {
      loadedCount--;
      AppUtils.deleteFile(track.getPath());
      sendTrackCancelled(track);
      // skipRemove true keeps the queue entry, because the update matched no track row.
      onTrackFinished(track, true);
      return;
    }
    sendTrackFinished(track, contentLength);
    finishTrack(track);
  }

  @Override
  public void onCancelled(Track track) {
    TrackCache.getInstance().removeTrack(track);
    clearTrackRecords(track);
    updateNotification();
    sendTrackCancelled(track);
    finishTrack(track);
  }

  /**
   * Deletes the queue entry by server id and the track rows by track and owner id.
   */
  private void clearTrackRecords(Track track) {
    deleteTrackEntry(track);
    deleteTrackRows(track);
  }

  private void deleteTrackRows(Track track) {
    // The provider receives the ids as query parameters on the tracks URI, not as a selection.
    Uri trackUri = DownloaderContentProvider.TRACKS_URI.buildUpon()
        .appendQueryParameter("track_id", String.valueOf(track.getTrackId()))
        .appendQueryParameter("owner_id", String.valueOf(track.getOwnerId()))
        .build();
    getContentResolver().delete(trackUri, null, null);
  }

  /**
   * Used when downloadPolicy rejects a track. The entry enqueueTrack reserved still holds null
   * here, so removeActiveTrack falls through to onCancelled, which runs its own finish and refill
   * steps before the last finishTrack call.
   */
  private void releaseTrack(Track track) {
    TrackCache.getInstance().removeTrack(track);
    decrementQueued();
    clearTrackRecords(track);
    reportTrackState(track);
    updateNotification();
    removeActiveTrack(track);
    finishTrack(track);
  }

  /**
   * Sends the rejected track's key and rules to the listener registered by command 101.
   */
  private void reportTrackState(Track track) {
    if (progressReporter == null) return;
    progressReporter.onConstraintRules(track.getKey(), track.getConstraintRules());
  }

  /**
   * Errors are checked in a fixed order: no space, then no network or the no-data message, then a
   * geo ban or "download_forbidden". The first two fail the whole queue through
   * showErrorNotification; the third treats the track as cancelled. Any other message marks only
   * this track FAILED_LAST_DOWNLOAD and keeps its row so it can be retried.
   */
  @Override
  public void onFailed(Track track, String message) {
    TrackCache.getInstance().removeTrack(track);
    // A substring check on the error text, so any message containing ENOSPC counts as a full disk.
    if (message.contains("ENOSPC")) {
      showErrorNotification(getResources().getString(R.string.downloader_notification_error_no_free_space));
      return;
    }
    if (!AppUtils.isNetworkAvailable(this) || message.equals(getResources().getString(R.string.ZException_NO_DATA))) {
      showErrorNotification(getResources().getString(R.string.downloader_notification_error_no_internet));
      return;
    }

    // Both comparisons ignore case; such tracks are removed rather than left failed, since
    // retrying would fail again.
    if (message.equalsIgnoreCase(getResources().getString(R.string.geo_ban)) ||
    message.equalsIgnoreCase("download_forbidden")) {
      showMessage(String.format(App.getInstance().getResources()
          .getString(R.string.track_is_blocked_for_download), track.getDisplayName()));
      onCancelled(track);
      return;
    }
    showMessage(message);
    track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
    Uri updateUri = ContentUris.withAppendedId(DownloaderContentProvider.TRACKS_URI, track.getServerId());
    getContentResolver().update(updateUri, TrackDatabase.toContentValues(track), null, null);

    updateNotification();
    sendTrackFailed(track, message);
    // skipRemove true keeps the queue entry while activeDownloads still drops the key and the
    // queue is refilled.
    onTrackFinished(track, true);
  }

  private void showMessage(String message) {
    AppUtils.showToast(message, false);
  }

  /**
   * Fails every still-queued row, aborts all tasks, posts the error with the failed, queued and
   * loaded counts, sends 207, and stops via a null track. With skipRemove true, no completion
   * notification is shown.
   */
  private void showErrorNotification(String title) {
    int failedCount = markQueuedAsFailed();

    notificationHelper.showErrorNotification(title, failedCount, queuedCount, loadedCount);
    sendSetCompleted();
    onTrackFinished(null, true);
  }

  /**
   * Bulk-updates every row whose status ordinal equals QUEUED_FOR_DOWNLOAD to FAILED_LAST_DOWNLOAD
   * and returns how many rows changed. The loop skips null placeholders for tracks still fetching
   * their URL, then clears the whole map.
   */
  private int markQueuedAsFailed() {
    ContentValues values = new ContentValues();
    values.put("download_status", Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal());
    String whereClause = "download_status" + " = ?";
    String[] whereArgs = {String.valueOf(Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal())};
    int updateCount = getContentResolver().update(DownloaderContentProvider.TRACKS_URI, values, whereClause, whereArgs);

    for (Map.Entry<String, DownloadTrackTask> task : activeDownloads.entrySet()) {
      if (task.getValue() == null) continue;
      task.getValue().abort();
    }
    activeDownloads.clear();
    return updateCount;
  }

  private void incrementQueued() {
    addQueued(1);
  }

  /**
   * The counter is not clamped. A removal larger than the current count makes it negative, and the
   * notification shows that value.
   */
  private void addQueued(int i) {
    queuedCount = queuedCount + i;
  }

  private void removeQueued(int i) {
    queuedCount = queuedCount - i;
  }

  private void decrementQueued() {
    removeQueued(1);
  }

  /**
   * The subscription flag is refreshed first, so new tasks see the stored value. The free-slot
   * count only decides whether to query: with one task tracked it is 2 and the query runs, with
   * exactly three it is 0 and nothing happens.
   */
  private void startPendingDownloads() {
    loadSubscriptionFlag();
    int count = 3 - activeDownloads.size();
    if (count == 0) return;

    // The provider receives "3" as its only selection argument. Every row in the result is passed
    // to enqueueTrack, which skips keys that are already tracked.
    Cursor pendingCursor = getContentResolver().query(DownloaderContentProvider.TRACKS_URI, null, null,
        new String[]{String.valueOf(3)}, null);

    // No pending rows goes through finishTrack(null), which may show the completion notice and
    // always calls stopSelf.
    if (pendingCursor == null || pendingCursor.getCount() < 1) {
      finishTrack(null);
      if (pendingCursor != null) {
        pendingCursor.close();
      }
      return;
    }

    updateNotification();
    TrackDatabase.TrackCursor trackCursor = new TrackDatabase.TrackCursor(pendingCursor);
    trackCursor.moveToFirst();
    // enqueueTrack can re-enter this method through onCancelled and finishTrack while this cursor
    // is still open.
    do {
      String queueName = trackCursor.getString(trackCursor.getColumnIndex("queue_name"));
      enqueueTrack(trackCursor.getCurrentTrack(), queueName);
    } while (trackCursor.moveToNext());
    pendingCursor.close();
  }

  /**
   * Reads only the first row. Boolean.parseBoolean yields true only for the text "true" in any
   * case, so a null or other value stores false.
   */
  private void loadSubscriptionFlag() {
    Cursor flagCursor = getContentResolver().query(DownloaderContentProvider.SUBSCRIPTION_URI, null, null, null, null);
    if (flagCursor == null) return;
    if (flagCursor.moveToFirst()) {
      boolean subscribedFlag = Boolean.parseBoolean(flagCursor.getString(flagCursor.getColumnIndex("SUB_DP_KEY")));
      flagHolder.setFlag(subscribedFlag);
    }
    flagCursor.close();
  }

  /**
   * Called after every counter change so the foreground notification shows current loaded and
   * queued totals.
   */
  private void updateNotification() {
    Logger.logDebug("DownLoadService", "обновляем текущую нотификацию. Всего в очереди: " + queuedCount + " загружено: " + loadedCount);
    notificationHelper.startForeground2(loadedCount, queuedCount);
  }

  /**
   * Counts the rows returned for the "-1" selection argument; a null cursor leaves queuedCount as
   * it was.
   */
  private void initQueuedCount() {
    Cursor initialCursor = getContentResolver().query(DownloaderContentProvider.TRACKS_URI, null, null, new String[]{String.valueOf(-1)}, null);
    if (initialCursor == null) return;
    queuedCount = initialCursor.getCount();
    initialCursor.close();
  }

  private void cancelTrack(Track track) {
    removeActiveTrack(track);
    finishTrack(track);
  }

  /**
   * A running task is only asked to abort, while a reserved or unknown key goes straight through
   * onCancelled. In both cases the key is dropped from activeDownloads afterwards.
   */
  private void removeActiveTrack(Track track) {
    DownloadTrackTask downloadTask = activeDownloads.get(track.getKey());
    if (downloadTask != null) {
      downloadTask.abort();
    } else {
      onCancelled(track);
    }
    activeDownloads.remove(track.getKey());
  }

  /**
   * Counts and reports the uids of the set's rows before deleting them, so the listener learns
   * which tracks left. Tasks are then aborted when their remembered queue name contains setName as
   * a substring, so cancelling "a" also stops tracks from a set named "ab".
   */
  private void cancelSet(String setName) {
    Uri setsUri = DownloaderContentProvider.QUEUE_NAME_URI.buildUpon().appendPath(setName).build();
    Cursor setsCursor = getContentResolver().query(setsUri, null, null, null, null);
    if (setsCursor != null) {
      // When the query returns null, the count is left alone and no uid list is sent.
      removeQueued(setsCursor.getCount());
      sendSetUids(readUidsFromCursor(setsCursor));
    }
    Uri deleteUri = Uri.withAppendedPath(DownloaderContentProvider.QUEUE_NAME_URI, setName);
    getContentResolver().delete(deleteUri, null, null);

    // Matching entries stay in queueNames; only activeDownloads loses their keys.
    for (Map.Entry<String, String> component : queueNames.entrySet()) {
      if ((component.getValue()).contains(setName)) {
        DownloadTrackTask task = activeDownloads.get(component.getKey());
        if (task != null) {
          task.abort();
        }
        activeDownloads.remove(component.getKey());
      }
      System.out.println(component.getKey() + "/" + component.getValue());
    }
    updateNotification();
    startPendingDownloads();
  }

  /**
   * Fills the array in cursor order from the "uid" column, starting before the first row of the
   * fresh cursor, and closes the cursor in finally even if a read throws.
   */
  private String[] readUidsFromCursor(Cursor setsCursor) {
    String[] uids = new String[setsCursor.getCount()];
    int cursorPosition = 0;
    try {
      while (setsCursor.moveToNext()) {
        uids[cursorPosition] = setsCursor.getString(setsCursor.getColumnIndex("uid"));
        cursorPosition++;
      }
    } finally {
      setsCursor.close();
    }
    return uids;
  }

  /**
   * The first queue name seen for a key wins; later calls for the same key are ignored.
   */
  private void rememberQueueName(Track track, String setName) {
    if (queueNames.containsKey(track.getKey())) return;
    queueNames.put(track.getKey(), setName);
  }

  /**
   * A null queue name is treated as "standart", and only other names are remembered. The key is
   * reserved with null before any async work, so repeat calls from startPendingDownloads skip it
   * and startTrackDownload can tell whether it was cancelled meanwhile.
   */
  private void enqueueTrack(Track track, String queueName) {
    if (queueName == null) queueName = "standart";
    if (activeDownloads.containsKey(track.getKey())) return;
    if (!queueName.equals("standart")) rememberQueueName(track, queueName);
    activeDownloads.put(track.getKey(), null);
    if (AppUtils.isBlank(track.getUrl())) {
      try {
        fetchAndStart(track);
      } catch (IllegalArgumentException e) {
        AppUtils.showToastFromResource(R.string.its_was_local_track, true);
        onCancelled(track);
      }
    } else {
      startTrackDownload(track);
    }
  }

  /**
   * Loads the track info on the shared AsyncTaskBase executor and handles the result on the main
   * thread, where the maps are touched. The returned subscription is not kept, so the request
   * cannot be disposed from here.
   */
  @SuppressLint("CheckResult")
  private void fetchAndStart(final Track track) throws IllegalArgumentException {
    trackLoader.load(track)
        .subscribeOn(Schedulers.from(AsyncTaskBase.executor))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<TrackInfoResponse>() {
          @Override
          public void accept(TrackInfoResponse streamTrack) throws Exception {
            // The fetched URL and the rules built from the response are stored on the same Track
            // object the task will download.
            track.setUrl(streamTrack.getUrl());
            ConstraintRules constraintRules = ConstraintRulesFactory.create(streamTrack);
            track.setConstraintRules(constraintRules);
            if (downloadPolicy.checkRules(track.getConstraintRules())) {
              startTrackDownload(track);
            } else {
              releaseTrack(track);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable error) throws Exception {
            // Maps the error to a string resource and routes it through onFailed, so network
            // errors get the same handling as task failures.
            String message = errorMessageFor(error);
            onFailed(track, message);
          }
        });
  }

  private String errorMessageFor(Throwable error) {
    return getResources().getString(ApiErrors.getErrorMessageRes(error));
  }

  /**
   * If the key is gone, the track was cancelled or its set removed while its URL was being
   * fetched, so it is finished instead of started.
   */
  private void startTrackDownload(Track track) {
    if (!activeDownloads.containsKey(track.getKey())) {
      finishTrack(track);
      return;
    }

    // Each task gets the shared constraints cache and flagHolder, and the first call to each Lazy
    // builds its object.
    DownloadTrackTask downloadTask = new DownloadTrackTask(getConstraintsCache(),
        track, downloadStatsLazy.get(), storageLazy.get(), flagHolder);
    downloadTask.setListener(this);
    // Replaces the null placeholder, so aborts from cancel paths now reach this task.
    activeDownloads.put(track.getKey(), downloadTask);
    downloadTask.executeOnExecutor(AsyncTaskBase.executor, new String[0]);
    updateNotification();
  }

  /**
   * Queries the set's rows by name and closes the cursor on every path; a null cursor counts as no
   * rows.
   */
  private boolean hasSetRows(String setName) {
    Uri queryUri = DownloaderContentProvider.QUEUE_NAME_URI.buildUpon().appendPath(setName).build();
    Cursor setCursor = getContentResolver().query(queryUri, null, null, null, null);
    if (setCursor == null || setCursor.getCount() < 1) {
      if (setCursor != null) {
        setCursor.close();
      }
      return false;
    }
    setCursor.close();
    return true;
  }

  private void finishTrack(Track track) {
    onTrackFinished(track, false);
  }

  /**
   * With a null track, the service stops right away, showing the completion notice only when
   * skipRemove is false and something loaded. Otherwise the track's queue entry is deleted unless
   * skipRemove is set, the key is dropped and the queue refilled. The service stops only when no
   * tracked downloads remain.
   */
  private void onTrackFinished(Track track, boolean skipRemove) {
    if (track == null) {
      if (!skipRemove && loadedCount > 0) {
        notificationHelper.showCompleteNotification(loadedCount);
      }
      stopSelf();
      return;
    }

    if (!skipRemove) {
      deleteTrackEntry(track);
    }

    activeDownloads.remove(track.getKey());
    if (queueNames.containsKey(track.getKey())) {
      String completedSet = queueNames.get(track.getKey());
      queueNames.remove(track.getKey());
      // Sends 205 only when the finished track was the last row left for its named set.
      if (!hasSetRows(completedSet)) {
        sendSetCancelled(completedSet);
      }
    }
    // Refilling can itself stop the service through finishTrack(null) when no pending rows are
    // left.
    startPendingDownloads();

    if (!(activeDownloads.size() == 0)) {
      updateNotification();
      return;
    }

    if (loadedCount > 0) {
      notificationHelper.showCompleteNotification(loadedCount);
    }
    if (resultReceiver != null) resultReceiver.send(204, null);
    notificationHelper.cancelProgressNotification();
    stopSelf();
  }

  /**
   * Null tracks are ignored, since onTrackFinished passes null to signal the end of the whole
   * queue.
   */
  private void deleteTrackEntry(Track track) {
    if (track == null) return;
    Uri deleteUri = ContentUris.withAppendedId(DownloaderContentProvider.DOWNLOAD_QUEUE_URI, track.getServerId());
    getContentResolver().delete(deleteUri, null, null);
  }

  /**
   * Code 207 follows an error that failed the whole queue; the listener receives no bundle.
   */
  private void sendSetCompleted() {
    if (resultReceiver == null) return;
    resultReceiver.send(207, null);
  }

  /**
   * Code 203 carries the key, the local file path and the artist picture.
   */
  private void sendTrackFinished(Track track, long contentLength) {
    if (resultReceiver == null) return;
    Bundle partialBundle = buildTrackBundle(track);
    partialBundle.putString("extra_local_path", track.getPath());
    partialBundle.putString("extra_local_picture", track.getArtist().getPicture());
    resultReceiver.send(203, partialBundle);
  }

  /**
   * Code 202 carries the key and the progress value as given by the task.
   */
  private void sendTrackProgress(Track track, int progress) {
    if (resultReceiver == null) return;
    Bundle progressBundle = buildTrackBundle(track);
    progressBundle.putInt("extra_progress", progress);
    resultReceiver.send(202, progressBundle);
  }

  /**
   * Every per-track message carries the track key under "extra_track_uid", the same key used in
   * activeDownloads.
   */
  private Bundle buildTrackBundle(Track track) {
    Bundle partialBundle = new Bundle();
    partialBundle.putString("extra_track_uid", track.getKey());
    return partialBundle;
  }

  /**
   * Code 201 carries the key and the error text shown to the user.
   */
  private void sendTrackFailed(Track track, String errorMessage) {
    if (resultReceiver == null) return;
    Bundle partialBundle = buildTrackBundle(track);
    partialBundle.putString("extra_fail_mes", errorMessage);
    resultReceiver.send(201, partialBundle);
  }

  /**
   * Code 200 carries only the key.
   */
  private void sendTrackCancelled(Track track) {
    if (resultReceiver == null) return;
    Bundle partialBundle = buildTrackBundle(track);
    resultReceiver.send(200, partialBundle);
  }

  /**
   * Code 205 names a set that has no rows left.
   */
  private void sendSetCancelled(String setName) {
    if (resultReceiver == null) return;
    Bundle partialBundle = new Bundle();
    partialBundle.putString("extra_set_type", setName);
    resultReceiver.send(205, partialBundle);
  }

  /**
   * Code 206 carries the uids removed by cancelSet, in cursor order.
   */
  private void sendSetUids(String[] set) {
    if (resultReceiver == null) return;
    Bundle partialBundle = new Bundle();
    partialBundle.putStringArray("extra_uid_array", set);
    resultReceiver.send(206, partialBundle);
  }

  /**
   * Rate limiting has no handling in this service.
   */
  @Override
  public void onRateLimited() {

  }

  /**
   * The receiver is sent as a parcelable extra with command 101, and the service keeps it until
   * command 102.
   */
  public static void registerReceiver(Context context, CommonResultReceiver receiver) {

    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("receiver", receiver);
    intent.putExtra("command", 101);
    Logger.logDebug("DownLoadService", "registerResultReceiver");
    ForegroundServiceStarter.startServiceCompat(context, intent);

  }

  /**
   * The whole track is parcelled into the intent, since case 104 reads it back under "track".
   */
  public static void cancelTrackDownload(Context context, Track track) {

    Intent intent = buildTrackIntent(context, track);
    intent.putExtra("command", 104);
    Logger.logDebug("DownLoadService", "cancelDownloading");
    ForegroundServiceStarter.startServiceCompat(context, intent);

  }

  /**
   * An empty set returns without storing the flag or starting the service. The bulk insert runs
   * asynchronously; only after it completes does the listener fire and the service get command 107
   * with the set size as the count.
   */
  public static void downloadSet(final Context context,
                                 final Set<Track> tracks,
                                 final String setType,
                                 final OnSetEnqueuedListener listener,
                                 final boolean subFlag) {
    if (tracks.size() == 0) return;

    storeSubscriptionFlag(context, subFlag);
    ContentValues[] values = new ContentValues[tracks.size()];
    int position = 0;
    for (Track track : tracks) {
      values[position] = TrackDatabase.toContentValues(track);
      position++;
    }

    Uri insertUri = Uri.withAppendedPath(DownloaderContentProvider.QUEUE_NAME_URI, setType);
    AsyncContentHandler dbHelper = new AsyncContentHandler(context.getContentResolver()) {
      @Override
      protected void onBulkInsertComplete(int token, Object cookie, int result) {
        super.onBulkInsertComplete(token, cookie, result);
        if (listener != null) {
          listener.onEnqueued();
        }
        Intent intent = new Intent(context, DownloadService.class);
        // Uses the set size rather than the inserted-row count, so rows the provider skipped are
        // still counted as queued.
        intent.putExtra("set_track_count", tracks.size());
        intent.putExtra("command", 107);
        Logger.logDebug("DownLoadService", "downloadSet");
        ForegroundServiceStarter.startServiceCompat(context, intent);
        DownloadReceiver.getInstance(context);
      }
    };
    // Token 0 is not checked later; the row count is passed as the cookie.
    dbHelper.startBulkInsert(0, Integer.valueOf(values.length), insertUri, values);
  }

  /**
   * Case 105 reads the name from "set_type" and passes it to cancelSet.
   */
  public static void cancelDownloadSet(Context context, String setType) {

    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("set_type", setType);
    intent.putExtra("command", 105);
    Logger.logDebug("DownLoadService", "cancelDownloadSet");
    ForegroundServiceStarter.startServiceCompat(context, intent);

  }

  /**
   * Moves every failed row back to queued in one update and starts the service only if at least
   * one row changed, passing that number as the count.
   */
  public static void reloadFailedTracks(Context context, boolean subFlag) {
    storeSubscriptionFlag(context, subFlag);

    ContentValues values = new ContentValues();
    String whereClause = "download_status" + " = ?";
    String[] whereArgs = new String[]{String.valueOf(Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal())};
    values.put("download_status", Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal());
    int count = context.getContentResolver().update(DownloaderContentProvider.TRACKS_URI,
        values, whereClause, whereArgs);
    if (count <= 0) return;

    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("set_track_count", count);
    intent.putExtra("command", 107);
    Logger.logDebug("DownLoadService", "reloadFailedTracks");
    ForegroundServiceStarter.startServiceCompat(context, intent);

  }

  /**
   * Returns true without starting the service when the track is already queued. A failed track has
   * its row updated back to queued, and any other state inserts a new track row plus a queue entry
   * for setType. A non-positive new id shows a toast and returns false, but the service is still
   * started.
   */
  public static boolean downloadTrack(Context context, Track track, String setType, boolean subFlag) {
    Logger.logDebug("MusicSetDownload", "Track: " + track.getTitle() + " type: " + setType);

    boolean result = true;
    storeSubscriptionFlag(context, subFlag);
    if (setType == null) setType = "standart";
    if (track.getDownloadState() == Track.DownloadState.FAILED_LAST_DOWNLOAD) {
      track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
      Uri updateUri = ContentUris.withAppendedId(DownloaderContentProvider.TRACKS_URI, track.getServerId());
      int insertCount = context.getContentResolver().update(updateUri, TrackDatabase.toContentValues(track), null, null);
      Logger.logDebug("DownLoadService", "update in download count: " + insertCount);
    } else if (track.getDownloadState() != Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
      track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
      ContentValues values = TrackDatabase.toContentValues(track);
      // The id parsed from the insert result becomes the track's server id, which later updates
      // and deletes use.
      long serverId = ContentUris.parseId(context.getContentResolver().insert(DownloaderContentProvider.TRACKS_URI, values));
      track.setServerId(serverId);
      if (serverId > 0) {
        ContentValues queueValues = TrackDatabase.createQueueValues(serverId, setType);
        context.getContentResolver().insert(DownloaderContentProvider.DOWNLOAD_QUEUE_URI, queueValues);
      } else {
        Toast.makeText(context, context.getResources().getString(R.string.downloader_toast_fail_last), Toast.LENGTH_SHORT).show();
        result = false;
      }
    } else if (track.getDownloadState() == Track.DownloadState.QUEUED_FOR_DOWNLOAD) return true;
    DownloadController.getInstance().refresh();
    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("set_type", setType);
    intent.putExtra("command", 103);
    Logger.logDebug("DownLoadService", "downloadTrack");
    ForegroundServiceStarter.startServiceCompat(context, intent);
    return result;
  }

  /**
   * Writes the flag that loadSubscriptionFlag reads back when the service next queues pending
   * rows.
   */
  private static void storeSubscriptionFlag(Context context, boolean subFlag) {
    ContentValues values = new ContentValues();
    values.put("SUB_DP_KEY", subFlag);
    context.getContentResolver().update(DownloaderContentProvider.SUBSCRIPTION_URI, values, null, null);
  }

  /**
   * Command 106 does nothing beyond the service's creation path, which queues any pending rows.
   */
  public static void startServiceWithApp(Context context) {

    Logger.logDebug("DownLoadService", "startServiceWithApp");

    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("command", 106);
    ForegroundServiceStarter.startServiceCompat(context, intent);

  }

  /**
   * Adds only the track, so the caller must set the command.
   */
  private static Intent buildTrackIntent(Context context, Track track) {
    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("track", track);
    return intent;
  }

  /**
   * Created on the main thread on first use and then shared by every task.
   */
  private FileResolver<ConstraintRules> getConstraintsCache() {
    if (constraintsCache == null) {
      constraintsCache = new RulesFileResolver();
    }
    return constraintsCache;
  }

  /**
   * Called once the bulk insert of a set has finished, just before the service is started with
   * command 107.
   */
  public interface OnSetEnqueuedListener {
    void onEnqueued();
  }
}
