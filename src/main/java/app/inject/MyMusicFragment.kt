/*
 * Shows the user's music track list with a sort menu, building on TrackListFragment. Dependencies
 * are injected in onAttach, so they are set before onCreateView runs. onCreateView restores the
 * last saved sort type into pageType, which getSectionId reports, and then wires up the sort
 * button and chip. Choosing a menu entry or closing the chip goes through applySortType, which
 * updates the chip, pageType, the presenter's load and the saved preference, in that order.
 * onResume passes each reported session duration to the screen tracker.
 */
package app.inject

import app.adapters.TrackArrayAdapterDependencies
import app.analytics.session.ScreenSessionTracker
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupMenu
import com.google.android.material.chip.Chip
import com.p74.player.R
import app.di.component.AppComponentProvider
import javax.inject.Inject
import app.ui.tracklist.ListDependencies
import app.core.AppPreferences
import playback.ObserverHelper
import app.tracklist.TrackListFragment
import app.tracklist.TrackListPresenter

class MyMusicFragment : TrackListFragment() {

    @Inject
    lateinit var solnotoListDependencies: ListDependencies

    @Inject
    lateinit var trackArrayAdapterDependencies: TrackArrayAdapterDependencies

    @Inject
    override lateinit var presenter: TrackListPresenter

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    /**
     * Both stay null when the filter container or the view IDs are missing, and then no click
     * listeners are attached below.
     */
    private var sortButton: Button? = null
    private var sortChip: Chip? = null

    // Page type 4 is the unfiltered list; the sort chip is hidden for it.
    private var pageType: Int = 4

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent
                .myMusicComponent()
                .create()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = super.onCreateView(inflater, container, savedInstanceState)
        // The saved sort type wins. With no context, the current pageType is kept, which is 4 on
        // first creation. For example, a saved 5 makes the chip below show the artist label.
        val startingType = context?.let { AppPreferences.getSortType(it) } ?: getSectionId()
        setPageType(startingType)

        // Get the filter container and button for the sort menu from inflated layout.
        val filterContainer = this.filterContainer
        filterContainer?.let { container ->
            sortButton = container.findViewById(R.id.button_sort)

            sortChip = container.findViewById(R.id.chip_sort_type)
            // getSectionId already returns the restored type here, so the chip matches it.
            sortChip?.let { chip ->
                if (getSectionId() == 4) {
                    chip.visibility = View.GONE
                } else {
                    chip.text = getSortLabel(getSectionId())
                    chip.visibility = View.VISIBLE
                }
            }


        }
        sortButton?.setOnClickListener { view -> showSortMenu(view) }
        sortChip?.setOnCloseIconClickListener { view -> onSortChipClose(view) }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        // The callback gets a session duration as a Long, which is forwarded under the screen name
        // User_music.
        ObserverHelper.observe(this) { sessionDuration ->
            logUserMusicEvent(sessionDuration)
        }
    }

    override fun getSectionId(): Int = pageType

    override fun getDataObserver(): TrackArrayAdapterDependencies = trackArrayAdapterDependencies

    fun getViewModel(): ListDependencies = solnotoListDependencies

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    /**
     * pageType is set before loadTracks, so getSectionId already reports the new type during the
     * load. Saving comes last, so a later onCreateView restores this choice. Without a context,
     * the type is applied but not saved.
     */
    private fun applySortType(newType: Int) {
        sortChip?.let { chip ->
            if (newType == 4) {
                chip.visibility = View.GONE
            } else {
                chip.text = getSortLabel(newType)
                chip.visibility = View.VISIBLE
            }
        }
        setPageType(newType)
        // Only type 2, the random label, calls onRetry before loading.
        if (newType == 2) {
            presenter.onRetry()
        }
        presenter.loadTracks(newType, getQuery())
        context?.let { AppPreferences.setSortType(it, newType) }
    }

    /**
     * Any value not listed, such as 3 or 4, gives an empty string.
     */
    private fun getSortLabel(sortType: Int): String {
        return when (sortType) {
            1 -> getString(R.string.my_music_filter_by_popularity)
            2 -> getString(R.string.my_music_filter_by_random)
            5 -> getString(R.string.my_music_filter_by_artist)
            6 -> getString(R.string.my_music_filter_by_user_tracks)
            7 -> getString(R.string.my_music_filter_by_subscription)
            8 -> getString(R.string.my_music_filter_by_download)
            9 -> getString(R.string.my_music_filter_by_date_of_downloaded)
            else -> ""
        }
    }


    private fun showSortMenu(button: View) {
        val popup = PopupMenu(activity, button)
        val menuInflater: MenuInflater = popup.menuInflater
        menuInflater.inflate(R.menu.my_music_filter_menu, popup.menu)

        // Show icons on menu items if android is Q or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true)
        }
        popup.setOnMenuItemClickListener { menuItem -> onSortMenuItemClick(menuItem) }
        popup.show()
    }

    /**
     * Each menu ID maps to the type whose label getSortLabel shows. The click is reported as
     * handled even for an unknown ID, which changes nothing.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filterCachedTracks -> {
                applySortType(7)
            }
            R.id.filterDownloadedTracks -> {
                applySortType(8)
            }
            R.id.filterDateOfDownloadedTracks -> {
                applySortType(9)
            }
            R.id.filterUsersTracks -> {
                applySortType(6)
            }
            R.id.filterByPopularity -> {
                applySortType(1)
            }
            R.id.filterByArtis -> {
                applySortType(5)
            }
            R.id.filterByRandom -> {
                applySortType(2)
            }
        }
        return true
    }

    /**
     * Closing the chip hides any visible empty-state view and falls back to type 4, which hides
     * the chip, reloads and saves 4.
     */
    private fun onSortChipClose(view: View) {
        this.emptyContainer?.let { container ->
            if (container.visibility == View.VISIBLE) container.visibility = View.GONE
        }
        applySortType(4)
    }


    private fun logUserMusicEvent(sessionDuration: Long) {
        myTrackerManager.trackScreenSession("User_music", sessionDuration)
    }

}
