package app.search3

import androidx.lifecycle.LifecycleOwner
import app.pagination.PageLoader
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet

/**
 * What the search presenter shows on the search screen: the search history while no query is
 * entered, otherwise the found tracks page by page, the artist, the music sets and the suggested
 * queries, or the no-results and connection-problem states. Its lifecycle scopes the presenter's
 * loads.
 */
interface SearchView : LifecycleOwner {

    fun showProgress()

    fun hideProgress()

    fun showMusicSets(musicSets: PageLoader<MusicSet>?)

    fun hideStatusView()

    fun showArtist(artist: Artist?)

    /**
     * The page [nextPageNumber] is being loaded.
     */
    fun loadNextPage(nextPageNumber: Int)

    fun resetConnectionProblem()

    fun showTracks(tracks: List<Track>)

    fun showConnectionProblem()

    fun hideConnectionProblem()

    fun clearTracks()

    fun showTracksView()

    fun onSuggestsLoaded(suggests: List<String>)

    fun showSearchHistory(historyValues: List<String>)

    fun showNoResults(query: String)

    /**
     * Hides the row that shows the next page of tracks loading.
     */
    fun hideTracksLoading()
}
