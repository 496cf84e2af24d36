/*
 * Shows one genre's track list. It takes its dependencies from the app-level component in
 * onAttach, keeps the Genre in a field and builds its presenter from that genre's url. The genre
 * comes from the fragment arguments on first creation and from saved state after recreation, and
 * onSaveInstanceState writes it back under the same key. On each resume it reports screen-session
 * values for the genre, and each next-page call sends an analytics event with the genre id.
 */
package com.app.genre_detail

import app.analytics.session.ScreenSessionTracker
import android.content.Context
import android.os.Bundle
import app.di.component.AppComponentProvider as IApplicationComponentProvider
import app.playback.Analytics
import app.playback.OnlineGenre as GenreEvent
import javax.inject.Inject
import net.solnoto.feature.genres.api.Genre
import playback.ObserverHelper
import app.ui.tracklist.BaseContentListDependencies
import app.ui.tracklist.BaseContentListFragment
import app.ui.tracklist.ContentListView
import app.ui.tracklist.TrackListPresenter

class GenreDetailFragment : BaseContentListFragment<ContentListView, TrackListPresenter<ContentListView>>() {

    @Inject
    lateinit var contentGenreListPresenter: ContentGenreListPresenter.ContentGenreListPresenterFactory

    @Inject
    override lateinit var baseContentListDependencies: BaseContentListDependencies

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    private var genre: Genre? = null

    /**
     * Injection runs in onAttach, so the injected fields are set before onCreate and the later
     * lifecycle calls use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            readGenreFromArguments()
        } else {
            restoreGenre(savedInstanceState)
        }
    }

    private fun injectDependencies(context: Context) {
        val component =
            (context.applicationContext as IApplicationComponentProvider).getApplicationComponent()
                .genreDetailComponentFactory().create()
        component.inject(this)
    }

    private fun readGenreFromArguments() {
        val args = arguments
        genre = args?.getParcelable(ARGUMENT_GENRE_KEY)
    }

    private fun restoreGenre(bundle: Bundle) {
        genre = bundle.getParcelable(ARGUMENT_GENRE_KEY)
    }

    override fun onResume() {
        super.onResume()
        // Registers on every resume; each Long it delivers is passed on as the session value.
        ObserverHelper.observe(this) {
            trackGenreEvent(it)
        }
    }

    private fun trackGenreEvent(value: Long) {
        // With a null genre, toString on the null id yields the text "null", and that text is sent
        // as the id.
        myTrackerManager.trackScreenSession(
            SESSION_TYPE,
            value,
            genre?.id.toString()
        )
    }

    override fun loadNextPage() {
        // Only records the analytics event here; a null genre or id is sent as -1.
        Analytics.track(GenreEvent(genre?.id?.toLong() ?: -1L))
    }

    override fun createPresenter(): TrackListPresenter<ContentListView> {
        // A missing genre or url gives the presenter an empty string.
        return contentGenreListPresenter.create(genre?.url ?: "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARGUMENT_GENRE_KEY, genre)
    }

    companion object {
        private const val ARGUMENT_GENRE_KEY = "genre_key"
        private const val SESSION_TYPE = "Genre"

        /**
         * The genre goes into the arguments so that onCreate can read it back on first creation.
         */
        fun newInstance(genre: Genre): GenreDetailFragment {
            val fragment = GenreDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENT_GENRE_KEY, genre)
            fragment.arguments = bundle
            return fragment
        }
    }
}
