package app.contracts

import tracks.TrackIndexProvider

/**
 * What a track list screen asks of its adapter: where a track stands in the list.
 */
interface ListAdapterContract : TrackIndexProvider
