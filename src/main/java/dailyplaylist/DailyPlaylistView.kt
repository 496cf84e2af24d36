/*
 * Content list view that also receives the daily playlist's cold state.
 */
package dailyplaylist

import app.ui.tracklist.ContentListView

interface DailyPlaylistView : ContentListView {
    fun updateColdPlaylistState(isColdPlaylist: Boolean)
}
