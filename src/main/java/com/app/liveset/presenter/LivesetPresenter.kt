package com.app.liveset.presenter

import com.app.liveset.data.remote.LiveSetRemoteClient
import com.app.liveset.model.LiveSetIdRequest
import com.app.livesets.model.LiveSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Looks a live set up by its id for the screen that opens it; a set that can't be had sends the
 * user to the main screen.
 */
class LivesetPresenter(private val client: LiveSetRemoteClient) {

    interface LivesetView {
        fun showLoading()
        fun onLiveSetLoaded(set: LiveSet)
        fun openMainScreen()
    }

    private var request: Disposable? = null

    fun start(view: LivesetView, idRequest: LiveSetIdRequest) {
        view.showLoading()
        request = client.getLiveSet(idRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onLiveSetLoaded(it) }, { view.openMainScreen() })
    }

    fun stop() {
        request?.dispose()
        request = null
    }
}
