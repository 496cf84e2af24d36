/*
 * Shows the fresh content list through a FreshPresenter, which gets an interactor built on first
 * use from a data source, a repository and the interactor itself. Before playback, this fragment
 * sets the fresh playback context.
 */
package com.app.ui.fresh

import application.app
import com.app.ui.BaseContentListFragment
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import app.data.MainMusicDataSource
import api.ApiServiceProvider
import interactor.MainMusicInteractor
import playback.FreshPlaybackContext
import playback.PlaybackMonitorInstance
import presenter.FreshPresenter
import app.player.state.MainMusicRepository

class ContentFreshFragment : BaseContentListFragment<ContentContract.IContentView, ContentPresenter<ContentContract.IContentView>>() {

    override fun iniPresenter(): ContentPresenter<ContentContract.IContentView> {
        // Reading mainMusicInteractor here builds the whole lazy chain on first use.
        return FreshPresenter(mainMusicInteractor, musicServiceConnection.nowPlaying(), trackItemClickListener)
    }

    /**
     * NONE mode builds the value on first read without locking, so the value is expected to be
     * read from one thread.
     */
    private val mainMusicDataSource: MainMusicDataSource by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicDataSource(ApiServiceProvider.createApiService(app.tokenDataSource))
    }

    private val mainMusicRepository: MainMusicRepository by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicRepository(mainMusicDataSource)
    }

    private val mainMusicInteractor: MainMusicInteractor by lazy(LazyThreadSafetyMode.NONE) {
        MainMusicInteractor(mainMusicRepository)
    }

    override fun changePlaybackContext() {
        PlaybackMonitorInstance.setPlaybackContext(FreshPlaybackContext)
    }
}
