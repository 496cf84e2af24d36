/*
 * Loads paged music sets into an attached view and fetches more pages on request. loadMusicSets
 * picks a search, compilation or default source for page one, stores it as a paged result, then
 * collects the loader's state flow so that every non-empty list reaches the view. loadNextPage
 * asks that same loader for more, and the new items arrive through the existing collection.
 * attachView must come before loading because all work launches in the view's lifecycleScope, and
 * detachView cancels all three jobs.
 */
package app.musicsets.ui

import android.content.Context
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import net.solnoto.feature.music_set.api.MusicSet
import response.ErrorResponse2
import app.result.PagedResult
import app.pagination.PageLoader
import resource.toPagedResult
import musicset.source.MusicSetPagedSource

class MusicSetsPresenter(
    private val getMusicSetsUseCase: MusicSetPagedSource,
) : MusicSetsContract {

    private var view: MusicSetsView? = null
    /**
     * A non-null value means a first page has been loaded, and loadMusicSets uses it to skip
     * reloading.
     */
    private var pages: PagedResult<PageLoader<MusicSet>>? = null

    private var loadDataJob: Job? = null
    private var nextPageJob: Job? = null
    private var collectJob: Job? = null

    override fun loadMusicSets(query: String?, compilation: String?) {
        // Loading runs once per result; refreshMusicSets clears pages so this guard lets a new load
        // through.
        if (pages != null) return
        nextPageJob?.cancel()
        // With no view attached nothing is launched, and nextPageJob becomes null.
        nextPageJob = view?.lifecycleScope?.launch {
            loadData(query, compilation)
        }
    }

    private suspend fun loadData(query: String?, compilation: String?) {
        val view = view ?: return
        try {
            if (pages == null) {
                view.showGlobalProgress()
                view.hideContent()
            }
            // A query wins over a compilation, and a search asks for page 1 with a size of 20.
            val data = when {
                query != null -> getMusicSetsUseCase.searchMusicSets(query, 1, 20)
                compilation != null -> getMusicSetsUseCase.getCompilationMusicSets(compilation, 1)
                else -> getMusicSetsUseCase.getMusicSets(1)
            }
            pages = data.toPagedResult()
            // A missing loader is raised as a 404 so that handleError shows not-found.
            val pageLoader = pages?.data ?: throw ErrorResponse2(ERROR_NOT_FOUND)
            loadDataJob?.cancel()
            // The collection runs in its own job, so loadData returns at once and the finally
            // block runs without waiting for the flow.
            loadDataJob = view.lifecycleScope.launch {
                pageLoader.observeState().flowOn(Dispatchers.IO).collect { elements ->
                    if (elements.isNotEmpty() && isActive) {
                        view.hideProgress()
                        view.showMusicSets(elements.toMutableList())
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it is not reported as an error.
            throw e
        } catch (e: Exception) {
            handleError(e)
        } finally {
            view.hideProgress()
        }
    }

    override fun refreshMusicSets(query: String?, compilation: String?) {
        pages = null
        loadMusicSets(query, compilation)
    }

    override fun loadNextPage() {
        val page = pages?.data ?: return
        if (page.hasMore()) {
            view?.showProgress()
            collectJob?.cancel()
            collectJob = view?.lifecycleScope?.launch {
                try {
                    page.loadMore()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    handleError(e)
                }
                // This runs after a handled error as well, but not after cancellation.
                view?.hideProgress()
            }
        }
    }

    override fun attachView(view: MusicSetsView, context: Context) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
        loadDataJob?.cancel()
        nextPageJob?.cancel()
        collectJob?.cancel()
    }

    private fun handleError(error: Throwable) {
        if (error.isNotFound()) {
            view?.showNotFound()
        } else {
            view?.showUnknownError()
        }
    }

    /**
     * Only an ErrorResponse2 with code 404 counts as not-found, and every other error shows the
     * unknown-error state.
     */
    private fun Throwable.isNotFound() = this is ErrorResponse2 && code == ERROR_NOT_FOUND

    companion object {
        private const val ERROR_NOT_FOUND = 404
    }
}
