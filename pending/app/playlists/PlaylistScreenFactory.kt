/*
 * Builds the presenter for the playlist detail screen. It makes a PlaylistDetailView from the
 * given context and gets the backup manager from the component that AppProvider returns for that
 * context. It then passes both, along with the caller's interactor, the context's resources and
 * the track use cases, into a PlaylistDetailPresenter, which it returns as a PlaylistPresenter.
 */
package app.playlists

import android.content.Context
import playqueue.ChangePlayQueueUseCase
import player.GetCurrentPlayingTrackPlaceUseCase
import playlist.PlaylistPresenter
import app.playlist_detail.presenter.PlaylistDetailPresenter
import playlistinteractor.PlaylistInteractor
import playlistview.PlaylistDetailView
import provider.AppProvider
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener

class PlaylistScreenFactory {
    fun create(
        playlistsInteractor: PlaylistInteractor,
        context: Context,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        getCurrentPlayingTrackPlaceUseCase: GetCurrentPlayingTrackPlaceUseCase,
    ): PlaylistPresenter {
        // A new view is made on every call, so each presenter gets its own view.
        val view = PlaylistDetailView(context)
        val backupManager = AppProvider.getComponent(context).backupManager
        return PlaylistDetailPresenter(
            playlistsInteractor,
            view,
            backupManager,
            context.resources,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase,
            getCurrentPlayingTrackPlaceUseCase
        )
    }
}
