package com.app.search

import net.solnoto.core.model.Track
import com.app.api.Artist
import items.ListItem

/**
 * What the search presenter shows on the search screen.
 */
interface SearchContract {

    interface View {

        fun showSearchHistory(historyValues: List<String>)

        fun hideSearchHistory()

        fun showSearchTracks(tracks: List<Track>)

        fun clearSearchTracks()

        fun showArtist(artist: Artist?)

        /**
         * The music sets found, as rows of the music set strip.
         */
        fun showMusicSets(musicSetListItems: List<ListItem>)

        fun showSuggests(suggests: List<String>)

        fun showNotFound(query: String)

        fun hideNotFound()

        fun showLoadingProgress()

        fun hideLoadingProgress()

        /**
         * The next page is being loaded after [loadedItemsSize] tracks.
         */
        fun showOnLoadMoreProgress(loadedItemsSize: Int)

        fun showNoInternetConnection()

        fun showUnknownError()

        fun hideErrorMessage()
    }
}
