/*
 * Wires the playlist feature's objects by hand, with each method building a new instance from the
 * arguments passed in. Data flows in one chain: provideLyricsStore feeds
 * providePlaylistRepository, whose result feeds provideContentInteractor. That interactor is then
 * shared by the music-set playlist builder, the add-to-favorite use case and the content view
 * model. A separate track repository, built from PlaylistTracksDataSource, backs the
 * delete-from-favorite use case, the tracks view model and the synchronizer. So each chain's
 * upstream providers must run before its consumers.
 */
package app.playlist.di

import android.content.ContentResolver
import android.content.Context

import app.core.TrackDatabase

import app.extensions.getApp

import app.playlist.favorite.AddToFavorite
import app.playlist.favorite.AddToFavoriteUseCase
import app.playlist.favorite.DeleteFromFavorite
import app.playlist.favorite.DeleteFromFavoriteUseCase

import app.playlist2.SqlPlaylistRepository
import app.playlist2.PlaylistRepository
import app.playlist2.PlaylistRepository2
import app.playlist2.PlaylistTracksRepositoryImpl

import app.lyrics.LyricsRepository
import app.lyrics.LyricsRemoteSource
import app.lyrics.ResolverLyricsStore

import app.domain.interactors.BillingStatusChecker

import playlist.data.PlaylistTracksDataSource

import playlist.PlaylistStorage
import playlist.SqlitePlaylistStorage

import repository.PlaylistModelRepository
import repository.PlaylistModelRepositoryImpl
import repository.TrackRepository

import app.playlist3.PlaylistFromMusicSetImpl
import app.playlist3.PlaylistTrackAdder

import app.playlist.di.PlaylistContentInteractor

import app.playlist.di.PlaylistTrackSynchronizerImpl
import app.playlist.di.GetPlaylistUseCase

import app.playback.BackupManager

import playback.AnalyticsLogger

import app.playlist.favorite.PlaylistContentViewModelImpl
import app.playlist.favorite.PlaylistTracksViewModelImpl
import app.playlist.favorite.PlaylistContentViewModel
import app.playlist.favorite.PlaylistTracksViewModel

import constraints.TrackConstraintHelper

class PlaylistModule {
    /**
     * Combines a fresh remote source, a ContentResolver-backed store and the file helper taken
     * from the application object reached through the context.
     */
    fun provideLyricsStore(contentResolver: ContentResolver, context: Context): LyricsRepository {
        val fileHelper = context.getApp().fileHelper
        val store = ResolverLyricsStore(contentResolver)
        return LyricsRepository(LyricsRemoteSource(), store, fileHelper)
    }

    /**
     * The lyrics repository passed here is normally the one from provideLyricsStore, and the
     * result is what provideContentInteractor expects as its first argument.
     */
    fun providePlaylistRepository(
        contentResolver: ContentResolver,
        dbHelper: TrackDatabase,
        lyricsRepository: LyricsRepository
    ): PlaylistRepository {
        return SqlPlaylistRepository(contentResolver, dbHelper, lyricsRepository)
    }

    /**
     * Pulls the analytics logger from the application object, the same source
     * provideContentInteractor uses.
     */
    fun provideCustomPlaylistRepository(
        contentResolver: ContentResolver,
        SQLiteHelper: TrackDatabase,
        context: Context
    ): PlaylistStorage {
        val app = context.getApp()
        val analytics = app.trackEventAnalyticsLogger
        return SqlitePlaylistStorage(contentResolver, SQLiteHelper, analytics)
    }

    fun providePlaylistModelRepository(
        contentResolver: ContentResolver,
        SQLiteHelper: TrackDatabase
    ): PlaylistModelRepository {
        // The constructor takes the database first and the resolver second, the reverse of this
        // method's parameter order.
        return PlaylistModelRepositoryImpl(SQLiteHelper, contentResolver)
    }

    /**
     * The repository built here is the input to provideTracksMapper, provideTracksViewModel and
     * provideTrackSynchronizer.
     */
    fun providePlaylistTracksRepository(playlistTracksDataSource: PlaylistTracksDataSource): TrackRepository {
        return PlaylistTracksRepositoryImpl(playlistTracksDataSource)
    }

    /**
     * Depends on the interactor from provideContentInteractor, so that must be built before this
     * is called.
     */
    fun providePlaylistInteractor(
        repository: PlaylistStorage,
        playlistModelRepository: PlaylistModelRepository,
        playlistContentInteractor: PlaylistContentInteractor
    ): PlaylistFromMusicSetImpl {
        return PlaylistFromMusicSetImpl(
            repository,
            playlistModelRepository,
            playlistContentInteractor
        )
    }

    /**
     * Wraps the shared content interactor in AddToFavoriteUseCase.
     */
    fun providePlaylistContentAdapter(playlistContentInteractor: PlaylistContentInteractor): AddToFavorite {
        return AddToFavoriteUseCase(playlistContentInteractor)
    }

    fun provideContentViewModel(playlistContentInteractor: PlaylistContentInteractor): PlaylistContentViewModel {
        return PlaylistContentViewModelImpl(playlistContentInteractor)
    }

    /**
     * Returns DeleteFromFavoriteUseCase backed by the track repository rather than the content
     * interactor.
     */
    fun provideTracksMapper(playlistTracksRepository: TrackRepository): DeleteFromFavorite {
        return DeleteFromFavoriteUseCase(playlistTracksRepository)
    }

    fun provideTracksViewModel(playlistTracksRepository: TrackRepository): PlaylistTracksViewModel {
        return PlaylistTracksViewModelImpl(playlistTracksRepository)
    }

    /**
     * Takes a PlaylistRepository2, a different type from what providePlaylistRepository returns,
     * and exposes the synchronizer as a GetPlaylistUseCase.
     */
    fun provideTrackSynchronizer(
        playlistRepository: PlaylistRepository2,
        playlistTracksRepository: TrackRepository
    ): GetPlaylistUseCase {
        return PlaylistTrackSynchronizerImpl(playlistRepository, playlistTracksRepository)
    }

    /**
     * Builds a PlaylistTrackAdder from the playlist repository, billing check, backup manager,
     * constraint helper and the application's analytics logger.
     */
    fun provideContentInteractor(
        playlistContentRepository: PlaylistRepository,
        checkPremiumUseCase: BillingStatusChecker,
        backupManager: BackupManager,
        trackConstraintHelper: TrackConstraintHelper,
        context: Context
    ): PlaylistContentInteractor {
        val app = context.getApp()
        val analytics: AnalyticsLogger = app.trackEventAnalyticsLogger

        return PlaylistTrackAdder(
            playlistContentRepository,
            checkPremiumUseCase,
            backupManager,
            trackConstraintHelper,
            analytics
        )
    }
}
