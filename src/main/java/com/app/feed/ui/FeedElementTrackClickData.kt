package com.app.feed.ui

import com.app.Track
import com.app.feed.model.FeedElement
import com.app.feed.model.FeedPage

/**
 * A click on a track of a feed element.
 *
 * @property feedElement the element the track belongs to.
 * @property track the clicked track.
 * @property feedPage the feed list the element was loaded from, if any.
 * @property realTrackPosition the track's index among the tracks of all loaded elements, or -1.
 */
data class FeedElementTrackClickData(
    val feedElement: FeedElement,
    val track: Track,
    val feedPage: FeedPage?,
    val realTrackPosition: Int
)
