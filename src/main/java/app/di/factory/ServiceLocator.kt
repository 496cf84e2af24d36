package app.di.factory

import app.playback.ItemMapper
import app.source2.SourceProvider
import app.source2.TrackSource
import app.track.click.PlaybackToggle
import app.track.click.PlaybackToggleHandler
import playhistory.PlayHistoryClearUseCase
import playhistory.PlayHistoryRepository

/**
 * Builds the objects that the factories ask for without a module; each call builds anew.
 */
object ServiceLocator {

    /**
     * The track source that the source provider holds.
     */
    fun createTrackSource(provider: SourceProvider): TrackSource = provider.trackSource

    /**
     * Pauses or resumes through the connection to the music service.
     */
    fun createPlaybackToggle(musicServiceConnection: ItemMapper): PlaybackToggle =
        PlaybackToggleHandler(musicServiceConnection)

    fun createPlayHistoryClearUseCase(repository: PlayHistoryRepository): PlayHistoryClearUseCase =
        PlayHistoryClearUseCase(repository)
}
