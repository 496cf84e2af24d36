package tracks

import content.TracksContent

/**
 * Something that holds a list of tracks (a music set, a post...).
 */
typealias TrackContainer = TracksContent
