package dorvelio

import app.ui.tracklist.TrackListPresenter

/**
 * Presenter type injected into the fragment; adds nothing to TrackListPresenter.
 */
interface DorveLioPresenterContract : TrackListPresenter<DorveLioView>
