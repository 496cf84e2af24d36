/*
 * Binds the track list presenter type to the daily playlist view.
 */
package dailyplaylist

import app.ui.tracklist.TrackListPresenter

interface DailyPlaylistPresenterContract : TrackListPresenter<DailyPlaylistView>
