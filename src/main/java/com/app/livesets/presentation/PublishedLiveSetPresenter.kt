package com.app.livesets.presentation

import android.content.Context
import com.app.AppUtils
import com.app.liveset.data.remote.LiveSetTracksRemote
import com.app.liveset.model.LiveSetIdRequest
import com.app.liveset.model.LiveSetTrack
import com.p74.player.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Loads the tracks of a published live set. What it learns waits until a view is attached, so a
 * load started before onStart still reaches the screen.
 */
class PublishedLiveSetPresenter(
    private val context: Context,
    private val tracksRemote: LiveSetTracksRemote
) : PublishedLiveSetPresenterContract.Presenter {

    private var view: PublishedLiveSetContract.View2? = null
    private var result: ((PublishedLiveSetContract.View2) -> Unit)? = null
    private var request: Disposable? = null

    override fun attachView(view: PublishedLiveSetContract.View2) {
        this.view = view
        result?.invoke(view)
    }

    override fun detachView() {
        view = null
    }

    override fun loadTracks(request: LiveSetIdRequest) {
        if (!AppUtils.isOnline(context)) {
            show { it.showNoConnection() }
            return
        }
        this.request?.dispose()
        this.request = tracksRemote.getTracks(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTracks, ::onError)
    }

    private fun onTracks(tracks: List<LiveSetTrack>) {
        if (tracks.isEmpty()) {
            show { it.showEmpty() }
            return
        }
        val count = context.resources.getQuantityString(R.plurals.live_set_tracks_count, tracks.size, tracks.size)
        // The set's length: the sum of its tracks' durations.
        val seconds = tracks.sumOf { it.track.durationMillis ?: 0L } / 1000
        val length = context.getString(R.string.live_set_length, seconds / 3600, seconds / 60 % 60, seconds % 60)
        show {
            it.showTracks(tracks)
            it.setTracksCountText(count)
            it.setTracksSizeText(length)
        }
    }

    /**
     * A set the server no longer gives (404) offers the other music instead; an app the server
     * no longer serves (426) is asked to update.
     */
    private fun onError(error: Throwable) {
        when ((error as? HttpException)?.code()) {
            404 -> show { it.showProblemWithActions() }
            426 -> show { it.showProblem() }
            else -> show { it.showTracksError() }
        }
    }

    private fun show(action: (PublishedLiveSetContract.View2) -> Unit) {
        result = action
        view?.let(action)
    }
}
