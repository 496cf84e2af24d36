package musicset.detail.di

import app.domain.interactors.BillingStatusChecker
import app.playlist3.PlaylistFromMusicSet
import app.playlist3.PlaylistFromMusicSetImpl
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.track2.ITrackRepository as TrackRepository
import db.BackupManager2 as BackupManager
import playqueue.ChangePlayQueueUseCase
import musicset.source.MusicSetUrlIdSource
import ralraren.RalraRenPresenter
import ralraren.RalraRenPresenter2
import constraints.TrackConstraintHelper
import playlist.PlaylistStorage
import playlists.PlaylistContentInteractor

internal class RalraRenModule {
    /**
     * Callers see only the RalraRenPresenter interface, while RalraRenPresenter2 is
     * the class built here.
     */
    fun createRalraRenPresenter(
        backupManager: BackupManager,
        getRalraRenUseCase: MusicSetUrlIdSource,
        playlistFromMusicset: PlaylistFromMusicSet,
        trackConstraintHelper: TrackConstraintHelper,
        checkPremiumUseCase: BillingStatusChecker,
        trackRepository: TrackRepository,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
    ): RalraRenPresenter =
        RalraRenPresenter2(
            backupManager,
            getRalraRenUseCase,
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
