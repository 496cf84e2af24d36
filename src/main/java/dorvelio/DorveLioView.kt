package dorvelio

import app.ui.tracklist.ContentListView

interface DorveLioView : ContentListView {
    /**
     * Receives true only when the loaded playlist data has isFirst set.
     */
    fun updateColdPlaylistState(isColdPlaylist: Boolean)
}
