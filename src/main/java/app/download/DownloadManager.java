/*
 * Singleton that takes download result codes through a CommonResultReceiver and writes each
 * outcome onto the matching Track from TrackLibraryHolder: failed, progress, finished, retried or
 * cancelled. Finished downloads also send two local broadcasts and update the track table, and
 * finished downloads and set cancellations ask the backup manager for a backup. Screens register
 * one DownloadCallback per set type to hear about cancellations. shutdown drops the singleton and
 * releases the receiver, so the next getInstance builds a fresh manager.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.App;
import com.app.services.BaseDownloadManager;
import com.app.services.CommonResultReceiver;

import java.util.HashMap;

import net.solnoto.core.model.Track;

import app.lyrics.LyricsRemoteSource;
import app.lyrics.LyricsRepository;
import app.lyrics.ResolverLyricsStore;

import db.BackupManager2;

import app.tracks.TrackSaver;

import provider.AppProvider;

import library.TrackLibraryHolder;

public class DownloadManager extends BaseDownloadManager {

  /**
   * cancelQueued passes true to every registered callback; cancelSet passes false to the one
   * callback for its set type.
   */
  public interface DownloadCallback {
    void onUpdate(boolean cancelled);
  }

  private TrackSaver trackSaver;
  private BackupManager2 downloadQueue;
  /**
   * Null until the first getInstance and again after shutdown; retryTrack and markFailed do
   * nothing while it is null.
   */
  private static DownloadManager instance;
  private CommonResultReceiver resultReceiver;
  /**
   * Keyed by set type, so a second addCallback with the same key replaces the earlier callback.
   */
  private HashMap<String, DownloadCallback> callbacks = new HashMap<>();

  private DownloadManager(@NonNull Context context) {
    super(
        ((App) context.getApplicationContext()).getPlayerProvider(),
        ((App) context.getApplicationContext()).getQueuePlayerProvider()
    );
    App app = (App) context.getApplicationContext();
    // The receiver gets a Handler on the main looper and this manager as its target, so results
    // arrive in onResult.
    resultReceiver = new CommonResultReceiver(new Handler(Looper.getMainLooper()));
    resultReceiver.setReceiver(this);
    // Used only to call requestBackup after a download finishes or a set is cancelled.
    downloadQueue = app.getDbProvider();

    trackSaver = new TrackSaver(
        new LyricsRepository(
            new LyricsRemoteSource(),
            new ResolverLyricsStore(app.getContentResolver()),
            app.getFileHelper()
        ), app.getCacheHolder()
    );
  }

  /**
   * Double-checked locking: the unsynchronized read serves calls after the first one, and the
   * second read inside the lock stops two threads from each building a manager. The application
   * context is stored rather than the caller's, and the constructor casts it to App.
   */
  public static DownloadManager getInstance(@NonNull Context context) {
    DownloadManager current = instance;
    if (current == null) {
      synchronized (DownloadManager.class) {
        current = instance;
        if (current == null) {
          current = new DownloadManager(
              context.getApplicationContext()
          );
          instance = current;
        }
      }
    }
    return current;
  }

  public static boolean isCreated() {
    return instance != null;
  }

  @Override
  protected void resetTrackStatus(Track track) {
    track.setDownloadState(Track.DownloadState.NOT_STARTED);
  }

  @Override
  public void onResult(int resultCode, Bundle resultData) {
    // The base class handles the result first; then the switch applies the track-level change.
    // Codes not listed here are handled only by the base class.
    super.onResult(resultCode, resultData);
    long trackId;
    switch (resultCode) {
      case 201:
        markFailed(resultData.getLong("extra_track_id"));
        break;
      case 202:
        int progress = resultData.getInt("extra_progress");
        updateProgress(resultData.getLong("extra_track_id"), progress);
        break;
      case 203:
        // A missing id gives -1; markDownloaded still sends its broadcasts then and only skips the
        // track update if no track is found.
        trackId = resultData.getLong("extra_track_id", -1);
        String localPath = resultData.getString("extra_local_path", "");
        markDownloaded(trackId, localPath);
        downloadQueue.requestBackup();
        break;
      case 204:
        shutdown();
        break;
      case 205:
        // Only this case checks resultData for null; the other cases read from it directly.
        if (resultData != null) {
          String setType = resultData.getString("extra_set_type");
          cancelSet(setType);
        }
        downloadQueue.requestBackup();
        break;
      case 206:
        retryAll(resultData.getLongArray("extra_uid_array"));
        break;
      case 207:
        cancelQueued();
        break;
      case 999:
        retryTrack(resultData.getLong("extra_track_id"));
        break;
    }
  }

  /**
   * Puts the track back at progress 0 and NOT_STARTED and saves it, so it can be downloaded again;
   * unknown ids are ignored.
   */
  public void retryTrack(long trackId) {
    if (instance != null) {
      Track track = TrackLibraryHolder.getInstance().findTrack(trackId);
      if (track != null) {
        track.setDownloadProgress(0);
        track.setDownloadState(Track.DownloadState.NOT_STARTED);
        trackSaver.save(track);
      }
    }
  }

  private void retryAll(long[] trackIds) {
    for (int i = 0; i < trackIds.length; i++) {
      retryTrack(trackIds[i]);
    }
  }

  /**
   * Every callback hears the cancellation first. Then only tracks still in QUEUED_FOR_DOWNLOAD
   * become FAILED_LAST_DOWNLOAD with progress 0; tracks that are already downloading or finished
   * keep their state.
   */
  public void cancelQueued() {
    if (callbacks != null) {
      for (DownloadCallback callback : callbacks.values()) {
        if (callback != null) {
          callback.onUpdate(true);
        }
      }
    }
    for (Track track : TrackLibraryHolder.getInstance().getTracks()) {
      if (track.getDownloadState() == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
        track.setDownloadProgress(0);
        track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
        trackSaver.save(track);
      }
    }
  }

  /**
   * After this getResultReceiver and getReceiver return null until a new instance is created.
   */
  public void shutdown() {
    instance = null;
    resultReceiver.release();
    resultReceiver = null;
  }

  public CommonResultReceiver getResultReceiver() {
    return resultReceiver;
  }

  public void addCallback(DownloadCallback callback, String setType) {
    callbacks.put(setType, callback);
  }

  public void removeCallback(String setType) {
    callbacks.remove(setType);
  }

  /**
   * The broadcasts go out before the lookup, so lists refresh even when the track is not in the
   * library. The track is written through the track DAO here, unlike the other paths, which use
   * trackSaver.
   */
  private void markDownloaded(long trackId, String localPath) {
    Track track = TrackLibraryHolder.getInstance().findTrack(trackId);
    LocalBroadcastManager.getInstance(App.getAppContext())
        .sendBroadcast(new Intent("com.p74.playerPLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT")
            .putExtra("complete_download", true).putExtra("track_id", trackId));
    LocalBroadcastManager.getInstance(App.getAppContext())
        .sendBroadcast(new Intent("com.p74.playerNEED_REFRESH_LOCAL_PLAY_LIST"));
    if (track != null) {
      track.setDownloadState(Track.DownloadState.READY);
      track.setLocalPath(localPath);
      AppProvider.getInstance(App.getAppContext()).getDatabase().getTrackDao().update(track);
    }
  }

  /**
   * Unlike cancelQueued, this touches no track state and notifies only the callback for that set
   * type.
   */
  private void cancelSet(String setType) {
    if (callbacks != null) {
      DownloadCallback callback = callbacks.get(setType);
      if (callback != null) {
        callback.onUpdate(false);
      }
    }
  }

  private void markFailed(long trackId) {
    if (instance != null) {
      Track track = TrackLibraryHolder.getInstance().findTrack(trackId);
      if (track != null) {
        track.setDownloadProgress(0);
        track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
        trackSaver.save(track);
      }
    }
  }

  private void updateProgress(long trackId, int progress) {
    Track track = TrackLibraryHolder.getInstance().findTrack(trackId);
    if (track != null) {
      // The raw value is always stored. setDownloadProgress then runs only if the value is above
      // what getDownloadProgress reports, or is 0 so a restart can reset it. If the getter reports
      // 40, a report of 30 is skipped and a report of 0 goes through.
      track.downloadProgress.set(progress);
      if (progress > track.getDownloadProgress() || progress == 0) {
        track.setDownloadProgress(progress);
      }
    }
  }

  /**
   * The same receiver as getResultReceiver, under the name the set screens read it by.
   */
  public CommonResultReceiver getReceiver() {
    return resultReceiver;
  }
}
