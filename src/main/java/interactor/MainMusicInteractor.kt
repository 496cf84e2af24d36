package interactor

import app.pagination.PageLoader
import app.player.state.MainMusicRepository
import app.result.PagedResult
import com.app.ui.ContentPresenter
import net.solnoto.core.model.Track

/**
 * Loads the pages of the main music lists (fresh, top and a genre's tracks) for their screens.
 * A failed page is thrown, so the presenter ends the loading.
 */
class MainMusicInteractor(private val mainMusicRepository: MainMusicRepository) {

    suspend fun loadFreshTracks(page: Int): ContentPresenter.Page =
        toPage(mainMusicRepository.loadFreshTracks(page.toString()))

    suspend fun loadTopTracks(page: Int): ContentPresenter.Page =
        toPage(mainMusicRepository.loadTopTracks(page.toString()))

    suspend fun loadGenreTracks(genreId: String, page: Int): ContentPresenter.Page =
        toPage(mainMusicRepository.loadGenreTracks(genreId, page.toString()))

    private fun toPage(result: PagedResult<PageLoader<Track>>): ContentPresenter.Page {
        val loader = result.data ?: throw (result.error ?: Exception(result.message))
        return ContentPresenter.Page(loader.pages, loader.hasMore())
    }
}
