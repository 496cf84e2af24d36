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

    /**
     * The paged music-set source that the provider holds.
     */
    fun createMusicSetPagedSource(provider: musicset.source.MusicSetSourceProvider): musicset.source.MusicSetPagedSource =
        provider.musicSetPagedSource

    /**
     * The music-set source by URL id that the provider holds.
     */
    fun createMusicSetUrlIdSource(provider: musicset.source.MusicSetSourceProvider): musicset.source.MusicSetUrlIdSource =
        provider.musicSetUrlSource

    /**
     * The genre source that the source provider holds.
     */
    fun createGenreSource(provider: SourceProvider): app.source2.GenreSource = provider.genreSource

    /**
     * The daily playlist's pagination source that the provider builds.
     */
    fun createDailyPlaylistPaginationSource(provider: playlist3.DailyPlaylistSourceProvider): playlist3.DailyPlaylistPaginationSource =
        provider.getPaginationSource()

    /**
     * Whether the daily playlist's info is still to be shown, read from the given preferences.
     */
    fun createDailyPlaylistPrefs(preferences: android.content.SharedPreferences): app.domain.interactors.DailyPlaylistPrefs =
        app.domain.interactors.DailyPlaylistPrefs(preferences)

    /**
     * The premium-notification flag, kept in the given preferences.
     */
    fun providePremiumNotifySettings(preferences: android.content.SharedPreferences): app.premium.PremiumNotifySettings =
        app.premium.PremiumNotifyPrefs(preferences)
}
