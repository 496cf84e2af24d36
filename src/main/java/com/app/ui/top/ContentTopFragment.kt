/*
 * Shows the top-content list by handing the interactor, the media controller and the item click
 * listener to a ContentTopPresenter. Playback started here is tagged with the TOP context, and the
 * adapter's position counter is switched on once the view exists.
 */
package com.app.ui.top

import app.data.MainMusicDataSource
import api.ApiServiceProvider
import android.os.Bundle
import android.view.View
import com.app.ui.BaseContentListFragment
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import presenters.ContentTopPresenter
import provider.AppProvider
import interactor.MainMusicInteractor
import app.playback.Analytics
import analytics.PlaybackContext
import app.player.state.MainMusicRepository

class ContentTopFragment : BaseContentListFragment<
        ContentContract.IContentView,
        ContentPresenter<ContentContract.IContentView>>() {

    /**
     * Each lazy holder reads the one above it, so asking for the interactor builds the data
     * source, repository and interactor in that order. LazyThreadSafetyMode.NONE takes no lock, so
     * first access must stay on one thread.
     */
    private val mainMusicDataSource by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicDataSource(ApiServiceProvider.createApiService(AppProvider.getApp(this).tokenDataSource))
    }

    private val mainMusicRepository by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicRepository(mainMusicDataSource)
    }

    private val mainMusicInteractor by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicInteractor(mainMusicRepository)
    }

    override fun iniPresenter(): ContentPresenter<ContentContract.IContentView> {
        return ContentTopPresenter(mainMusicInteractor,
                musicServiceConnection.mediaController(), trackItemClickListener)
    }

    override fun changePlaybackContext() {
        Analytics.playbackMonitorInstance.setPlaybackContext(PlaybackContext.TOP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated so the base setup runs first; if the adapter is null, the
        // flag is not set.
        znTrackArrayAdapter?.usePositionCounter = true
    }

}
