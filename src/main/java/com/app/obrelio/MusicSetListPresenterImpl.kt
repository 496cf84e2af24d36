package com.app.obrelio

import com.app.feed.model.MusicSetBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import net.solnoto.zlogger.EventLogger
import network.NetworkChecker
import paging.LoadedPagedItems
import retrofit2.HttpException

/**
 * Loads the first page of the requested list and keeps the resulting state, so a view attached
 * later (or again) is shown where loading stands.
 */
class MusicSetListPresenterImpl(
    private val eventLogger: EventLogger,
    private val repository: MusicSetRepository,
    private val networkChecker: NetworkChecker
) : MusicSetListPresenter {

    private sealed class State {
        object Loading : State()
        class Loaded(val items: LoadedPagedItems<MusicSetBean>) : State()
        object Empty : State()
        object NoInternet : State()
        object ServerError : State()
        object UnknownError : State()
    }

    private var view: MusicSetListView? = null
    private var state: State? = null
    private var lastRequest: (() -> LoadedPagedItems<MusicSetBean>)? = null
    private var loadDisposable: Disposable? = null

    override fun attachView(view: MusicSetListView) {
        this.view = view
        state?.let { render(it) }
    }

    override fun detachView() {
        view = null
    }

    override fun searchMusicSets(searchQuery: String) {
        load { repository.searchMusicSets(searchQuery) }
    }

    /**
     * The session's requests already carry [token], so it is not sent a second time.
     */
    override fun loadCompilationMusicSets(compilationName: String, token: String) {
        load { repository.getCompilationMusicSets(compilationName) }
    }

    override fun loadMusicSets() {
        load { repository.getMusicSets() }
    }

    override fun refresh() {
        lastRequest?.let { load(it) }
    }

    override fun onMusicSetClicked(musicSet: MusicSetBean) {
        eventLogger.logEvent("open_musicset", TAG, mapOf("musicset_id" to musicSet.musicSetId.toString()))
        view?.showMusicSet(musicSet)
    }

    private fun load(request: () -> LoadedPagedItems<MusicSetBean>) {
        lastRequest = request
        loadDisposable?.dispose()
        if (!networkChecker.isConnected()) {
            setState(State.NoInternet)
            return
        }
        setState(State.Loading)
        val items = request()
        loadDisposable = items.loadNextPage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setState(if (items.loadedItems.isEmpty()) State.Empty else State.Loaded(items))
            }, { error ->
                setState(
                    when (error) {
                        is HttpException, is IOException -> State.ServerError
                        else -> State.UnknownError
                    }
                )
            })
    }

    private fun setState(state: State) {
        this.state = state
        render(state)
    }

    private fun render(state: State) {
        val view = view ?: return
        if (state != State.Loading) {
            view.hideLoadingProgress()
        }
        when (state) {
            State.Loading -> view.showLoadingProgress()
            is State.Loaded -> view.showMusicSets(state.items)
            State.Empty -> view.showEmptyMusicSetsList()
            State.NoInternet -> view.showNoInternetConnection()
            State.ServerError -> view.showConnectionToServerError()
            State.UnknownError -> view.showUnknownError()
        }
    }

    private companion object {
        const val TAG = "MusicSetList"
    }
}
