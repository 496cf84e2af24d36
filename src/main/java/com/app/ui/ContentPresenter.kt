package com.app.ui

import net.solnoto.core.model.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Pages a track list into its view: each page asked for is shown as loading, its tracks are
 * added to the view, and the view learns whether more pages follow. Subclasses fetch the pages;
 * a filter text, when set, narrows what they fetch.
 */
abstract class ContentPresenter<V : ContentContract.IContentView> : BasePresenter<V> {

    /**
     * One fetched page: its tracks and whether another page follows.
     */
    class Page(val tracks: List<Track>, val hasMore: Boolean)

    protected var view: V? = null
        private set

    /**
     * The text the list is narrowed to; null or empty shows everything.
     */
    protected var filter: String? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loadJob: Job? = null
    private var page = 0
    private var hasMore = true

    /**
     * Fetches the page [page] (from 1) of the list.
     */
    protected abstract suspend fun fetchPage(page: Int): Page

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
        loadJob?.cancel()
    }

    override fun loadData() {
        loadJob?.cancel()
        page = 0
        hasMore = true
        loadNextPage()
    }

    override fun loadNextPage() {
        if (!hasMore || loadJob?.isActive == true) return
        loadJob = scope.launch { loadPages(all = false) }
    }

    override fun loadAllItems() {
        if (!hasMore) return
        loadJob?.cancel()
        loadJob = scope.launch { loadPages(all = true) }
    }

    /**
     * Narrows the list to [text] and loads it again; a view that can be filtered drops the
     * tracks it shows first.
     */
    open fun applyFilter(text: String?) {
        filter = text
        (view as? ContentContract.IFilteredContentView)?.clearTrackList()
        loadData()
    }

    private suspend fun loadPages(all: Boolean) {
        do {
            val next = page + 1
            view?.showLoading(next)
            val result = try {
                fetchPage(next)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed page ends the loading; the view decides what an empty list shows.
                view?.onContentLoadFinished(false)
                return
            }
            page = next
            hasMore = result.hasMore
            view?.updateContentTrackList(result.tracks)
            view?.onContentLoadFinished(hasMore)
        } while (all && hasMore)
    }
}
