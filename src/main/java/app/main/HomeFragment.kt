/*
 * A list screen of fresh tracks. Its presenter and list dependencies come from Dagger injection in
 * onAttach. It reports a screen session to analytics each time it resumes.
 */
package app.main

import android.content.Context
import app.analytics.session.ScreenSessionTracker
import app.di.component.AppComponentProvider
import app.playback.Analytics
import app.playback.OnlineFresh
import app.ui.tracklist.BaseContentListDependencies
import app.ui.tracklist.BaseContentListFragment
import app.ui.tracklist.ContentListView
import app.ui.tracklist.TrackListPresenter
import javax.inject.Inject
import playback.ObserverHelper

class HomeFragment : BaseContentListFragment<ContentListView, TrackListPresenter<ContentListView>>(), ContentListView {

    @Inject
    lateinit var contentFreshPresenter: ContentFreshPresenter

    @Inject
    lateinit var baseContentListDependencies: BaseContentListDependencies

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    override fun onResume() {
        super.onResume()
        // The observed value is widened to Long and reported as a session id for the
        // "New_releases" screen.
        ObserverHelper.observe(this) { trackNewReleases(it.toLong()) }
    }

    private fun trackNewReleases(sessionId: Long) {
        myTrackerManager.trackScreenSession("New_releases", sessionId)
    }

    /**
     * Injection runs here. The lateinit fields read by createPresenter and dependencies throw
     * UninitializedPropertyAccessException if touched before this.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider)
            .appComponent
            .fragmentComponentFactory()
            .create()
            .inject(this)
    }

    /**
     * Requesting the next page records OnlineFresh as the process-wide analytics source.
     */
    override fun loadNextPage() {
        Analytics.source = OnlineFresh
    }

    override val dependencies get() = baseContentListDependencies

    override fun createPresenter() = contentFreshPresenter
}
