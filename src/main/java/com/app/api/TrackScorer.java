/*
 * Computes an integer score for a single track; implementations define the scale.
 */
package com.app.api;

import com.app.Track;

public interface TrackScorer {

    int score(Track data);
}
