package dailyplaylist

import android.content.Context
import android.os.Bundle
import app.analytics.session.ScreenSessionTracker
import app.di.component.AppComponentProvider
import app.playback.Analytics
import app.playback.OnlineDailyPlaylist
import app.ui.tracklist.BaseContentListDependencies
import app.ui.tracklist.BaseContentListFragment
import app.ui.tracklist.TrackListPresenter
import javax.inject.Inject
import net.solnoto.core.model.Track
import playback.ObserverHelper

/**
 * Shows the daily playlist and reports its cold-playlist state to the paging adapter.
 */
class DailyPlaylistFragment :
    BaseContentListFragment<DailyPlaylistView, TrackListPresenter<DailyPlaylistView>>(),
    DailyPlaylistView {

    /**
     * Presenter to be injected
     */
    @Inject
    internal lateinit var dailyPlaylistPresenter: DailyPlaylistPresenterContract

    /**
     * List view dependencies to be injected
     */
    @Inject
    public override lateinit var dependencies: BaseContentListDependencies

    /**
     * Tracker to be injected
     */
    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    // last cold-playlist state reported by the presenter
    private var coldPlaylist: Boolean? = null

    /**
     * Injects all dependencies for current fragment
     */
    private fun injectDependencies(context: Context) {
        // Throws ClassCastException if the application does not implement
        // AppComponentProvider.
        val componentProvider = context.applicationContext as AppComponentProvider
        componentProvider.appComponent.provideDailyPlaylistComponent()
            .create()
            .inject(this)
    }

    /**
     * Injection runs on attach, so the lateinit fields are set before onCreate, onResume or
     * createPresenter read them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The playlist is reloaded every time the screen returns to the foreground.
        dailyPlaylistPresenter.refresh()
        // The observer's value is reported as the seconds spent on the screen.
        ObserverHelper.observe(this) { playStartTime ->
            trackDaylistOpened(this,playStartTime)
        }
    }

    override fun showTracks(tracks: List<Track>) {
        adapter?.replaceItems(tracks)
    }

    /**
     * Returns the injected presenter, so this must not run before onAttach.
     */
    override fun createPresenter(): TrackListPresenter<DailyPlaylistView> {
        return dailyPlaylistPresenter
    }

    /**
     * Only records an analytics event; no page is requested here.
     */
    override fun loadNextPage() {
        Analytics.track(OnlineDailyPlaylist())
    }

    /**
     * While the adapter is null, both adapter calls are skipped, but the value is still kept in
     * coldPlaylist.
     */
    override fun updateColdPlaylistState(isColdPlaylist: Boolean) {
        coldPlaylist = isColdPlaylist
        getAdapter()?.clearDailyPlaylistInfo()
        getAdapter()?.setDailyPlaylistInfo(isColdPlaylist)
    }

    // reports the time spent on the daylist screen
    private fun trackDaylistOpened(view: DailyPlaylistFragment, duration: Long) {

        view.myTrackerManager.trackScreenSession(
            screenType = "Daylist",
            secondsSpent = duration,
        )
    }
}
