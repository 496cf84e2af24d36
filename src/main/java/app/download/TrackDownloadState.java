/*
 * Wraps one Track to give MimeTypeResolver what it needs: the id as a string, the name, a check of
 * the track's flags, and a cancelled flag that starts false and changes only through setCancelled.
 */
package app.download;

import androidx.annotation.NonNull;

import net.solnoto.core.model.Track;

public class TrackDownloadState {
  private final Track track;
  private boolean cancelled;

  public TrackDownloadState(@NonNull Track track) {
    this.track = track;
  }

  @NonNull
  public String getTrackId() {
    return String.valueOf(track.getId());
  }

  @NonNull
  public String getTrackPath() {
    return track.getName();
  }

  public boolean isDownloadAllowed() {
    return track.getFlags().has(2);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
