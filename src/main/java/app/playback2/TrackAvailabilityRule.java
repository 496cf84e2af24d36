/*
 * Gives the same answer for playback and display: 1 when the constraint settings are unrestricted
 * or the track is not restricted, otherwise 4. A restricted track under restricted settings gets
 * 4.
 */
package app.playback2;

import androidx.annotation.NonNull;

import net.solnoto.core.model.Track;

import app.rules.DisplayRule;
import app.rules.PlaybackRule;

import app.settings.ConstraintSettings;

public class TrackAvailabilityRule implements PlaybackRule<Track>,
    DisplayRule<Track> {
  private final ConstraintSettings offlineState;


  public TrackAvailabilityRule(final ConstraintSettings offlineState) {
    this.offlineState = offlineState;
  }

  private boolean isAllowed(@NonNull Track track) {
    return offlineState.isUnrestricted() || !track.isRestricted();
  }

  @Override
  public int getPlaybackType(@NonNull Track track) {
    return isAllowed(track) ? 1 : 4;
  }

  @Override
  public int getDisplayType(@NonNull Track track) {
    return isAllowed(track) ? 1 : 4;
  }
}
