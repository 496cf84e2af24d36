/*
 * Builds a track presenter by handing every collaborator it receives to a new TrackMenuPresenter
 * and returning it as the TrackPresenter interface. The factory keeps no state, so each call
 * yields a separate presenter, and callers depend only on the interface.
 */
package app.track

import app.configuration.ConfigurationManager
import app.core.NetworkConnectionRepository
import app.fragment.host.DialogManager
import app.playlist.favorite.AddToFavoriteUseCase
import app.playlist.favorite.ApplyFavoriteUseCase
import app.suggestion.AddToNotSuggestionUseCase
import app.suggestion.ApplyNotSuggestionUseCase
import app.track.click.DeleteTrackUseCase
import app.track.click.DownloadTrackClickListener
import constraints.TrackConstraintHelper
import app.track2.TrackRepository

/**
 * Callers supply every dependency on each call, so this class holds no fields of its own.
 */
class TrackPresenterFactory {

    fun createPresenter(
        dialogManager: DialogManager,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        clickDeleteTrackUseCase: DeleteTrackUseCase,
        networkConnectionRepository: NetworkConnectionRepository,
        trackConstraintHelper: TrackConstraintHelper,
        configurationManager: ConfigurationManager,
        trackRepository: TrackRepository,
        applyNotSuggestionUseCase: ApplyNotSuggestionUseCase,
        applyFavoriteUseCase: ApplyFavoriteUseCase,
        addToNotSuggestionUseCase: AddToNotSuggestionUseCase,
        addToFavoriteUseCase: AddToFavoriteUseCase
    ): TrackPresenter {
        // The arguments are passed in a different order from this method's parameter list, with
        // configurationManager and trackConstraintHelper ahead of the download and delete
        // handlers. Adding or moving a parameter means keeping this call aligned with that
        // constructor by position.
        return TrackMenuPresenter(
            dialogManager,
            configurationManager,
            trackConstraintHelper,
            clickDownloadTrackUseCase,
            clickDeleteTrackUseCase,
            networkConnectionRepository,
            trackRepository,
            applyNotSuggestionUseCase,
            applyFavoriteUseCase,
            addToNotSuggestionUseCase,
            addToFavoriteUseCase
        )
    }
}
