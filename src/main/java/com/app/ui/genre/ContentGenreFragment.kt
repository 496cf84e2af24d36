/*
 * Shows the tracks of one genre through a GenrePresenter. The genre name and id come from the
 * fragment arguments on first creation, and from saved state after recreation. The presenter reads
 * the id from an interactor chain built on first use. tracksGenreId travels with the saved state
 * and becomes the genre playback context.
 */
package com.app.ui.genre

import android.os.Bundle
import application.app
import com.app.ui.BaseContentListFragment
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import app.data.MainMusicDataSource
import api.ApiServiceProvider
import interactor.MainMusicInteractor
import playback.GenrePlaybackContext
import playback.PlaybackMonitorInstance
import app.player.state.MainMusicRepository

class ContentGenreFragment : BaseContentListFragment<ContentContract.IContentView, ContentPresenter<ContentContract.IContentView>>() {

    private var genre: String? = null
    private var genreId: String? = null
    /**
     * Starts at -1 and is only ever replaced by the value restored from saved state.
     */
    private var tracksGenreId: Long = -1L

    private fun initFromArguments() {
        arguments?.let {
            genre = it.getString(GENRE_KEY)
            genreId = it.getString(GENRE_ID_KEY)
        }
    }

    private fun restoreFromState(savedInstanceState: Bundle) {
        genre = savedInstanceState.getString(GENRE_KEY)
        genreId = savedInstanceState.getString(GENRE_ID_KEY)
        // If the key is missing, Bundle.getLong gives 0.
        tracksGenreId = savedInstanceState.getLong(TRACKS_GENRE_ID_KEY)
    }

    override fun iniPresenter(): ContentPresenter<ContentContract.IContentView> {
        // A missing genre id reaches the presenter as an empty string.
        return GenrePresenter(mainMusicInteractor, genreId ?: "", musicServiceConnection.nowPlaying(), trackItemClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on first creation; after recreation, the values written by
        // onSaveInstanceState take their place.
        if (savedInstanceState == null) {
            initFromArguments()
        } else {
            restoreFromState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(GENRE_KEY, genre)
        outState.putString(GENRE_ID_KEY, genreId)
        outState.putLong(TRACKS_GENRE_ID_KEY, tracksGenreId)
    }

    /**
     * Built on first read without locking; the same chain as the fresh list, each fragment holding
     * its own copy.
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
        // Carries tracksGenreId, -1 unless it was restored from saved state.
        PlaybackMonitorInstance.setPlaybackContext(GenrePlaybackContext(tracksGenreId))
    }

    companion object {
        private const val GENRE_KEY = "genre_key"
        private const val GENRE_ID_KEY = "genre_id_key"
        private const val TRACKS_GENRE_ID_KEY = "tracks_genre_id_key"

        /**
         * Stores the genre name and id under the keys that initFromArguments reads back.
         */
        fun newInstance(genre: String, genreId: String): ContentGenreFragment {
            return ContentGenreFragment().apply {
                arguments = Bundle().apply {
                    putString(GENRE_KEY, genre)
                    putString(GENRE_ID_KEY, genreId)
                }
            }
        }
    }
}
