/*
 * Builds the music-set detail presenter and the helper that turns a music set into a playlist. The
 * PlaylistFromMusicSet that createPlaylistFromMusicSet returns is one of the presenter factory's
 * parameters, so a caller can build it first and pass it in. Neither method keeps state, so each
 * call returns a new instance.
 */
package musicset.detail.di

import app.domain.interactors.BillingStatusChecker
import app.playlist3.PlaylistFromMusicSet
import app.playlist3.PlaylistFromMusicSetImpl
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.track2.ITrackRepository
import db.BackupManager2
import playqueue.ChangePlayQueueUseCase
import musicset.source.MusicSetUrlIdSource
import musicset.detail.MusicSetDetailPresenter
import musicset.detail.MusicSetDetailPresenter2
import constraints.TrackConstraintHelper
import playlist.PlaylistStorage
import playlists.PlaylistContentInteractor

internal class MusicSetDetailModule {
    /**
     * Passes all nine dependencies to MusicSetDetailPresenter2 by position, in the order they are
     * declared here. Callers see only the MusicSetDetailPresenter interface.
     */
    fun createMusicSetDetailPresenter(
        backupManager: BackupManager2,
        getMusicSetDetailUseCase: MusicSetUrlIdSource,
        playlistFromMusicset: PlaylistFromMusicSet,
        trackConstraintHelper: TrackConstraintHelper,
        checkPremiumUseCase: BillingStatusChecker,
        trackRepository: ITrackRepository,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
    ): MusicSetDetailPresenter =
        MusicSetDetailPresenter2(
            backupManager,
            getMusicSetDetailUseCase,
            playlistFromMusicset,
            trackConstraintHelper,
            checkPremiumUseCase,
            trackRepository,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase
        )

    /**
     * Returns the interface, so consumers stay independent of PlaylistFromMusicSetImpl and its
     * storage and content dependencies.
     */
    fun createPlaylistFromMusicSet(
        playlistDetailRepository: PlaylistStorage,
        playlistContentInteractor: PlaylistContentInteractor,
    ): PlaylistFromMusicSet =
        PlaylistFromMusicSetImpl(playlistDetailRepository, playlistContentInteractor)
}
