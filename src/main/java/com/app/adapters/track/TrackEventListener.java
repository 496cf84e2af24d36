/*
 * Combines the position-selection and play-toggle callbacks in one listener type.
 */
package com.app.adapters.track;

public interface TrackEventListener extends TrackPositionListener, TrackToggleListener {

}
