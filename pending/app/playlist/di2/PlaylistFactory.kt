/*
 * Builds a new PlaylistsSearchPresenter on each call and returns it typed as a PlaylistController.
 * The playlist, play-queue, play-or-pause and download dependencies are passed straight through in
 * the order received, and nothing is cached, so every caller gets its own presenter.
 */
package app.playlist.di2

import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import playqueue.ChangePlayQueueUseCase
import playlistpage.presenter.PlaylistsSearchPresenter
import playlistcontroller.PlaylistController
import playlistusecase.GetPlaylistUseCase

class PlaylistFactory {

    fun providePlaylistController(
        getPlaylistUseCase: GetPlaylistUseCase,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
    ): PlaylistController {
        return PlaylistsSearchPresenter(
            getPlaylistUseCase,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase
        )
    }

}
