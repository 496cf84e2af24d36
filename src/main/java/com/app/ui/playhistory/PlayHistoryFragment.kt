/*
 * Shows the play-history track list on top of a shared content-list base, choosing between an
 * empty-history placeholder and a "not found" footer depending on whether a search filter is
 * active. Text from an attached AutoCompleteTextView is collected only while the fragment is
 * resumed, stored in searchText and passed to the presenter's applyFilter. That stored text then
 * decides which empty state is shown. Deleting looks the track up through TrackRepository and
 * removes it from the adapter unless its source type is 1, then hands off to the base class. After
 * a load that yields items, a shared one-shot flag on SolnotoListFragment triggers a scroll to the
 * current track.
 */
package com.app.ui.playhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.BaseContentListFragment
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import com.app.ui.activity.MainActivity
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import b5.TrackRepository
import provider.AppProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.collect
import com.jakewharton.rxbinding3.widget.textChanges
import kotlinx.coroutines.Dispatchers
import playback.PlayHistoryPlaybackContext
import playback.PlaybackMonitorInstance
import section.SectionId

class PlayHistoryFragment : BaseContentListFragment<ContentContract.IFilteredContentView, ContentPresenter<ContentContract.IFilteredContentView>>(), ContentContract.IFilteredContentView {
    /**
     * Null or empty means no search is active; only the collector in setFilterTextView sets it.
     */
    private var searchText: String? = null

    override fun showEmptyListMessage() {
        if (isFromSearch()) {
            showDataNotFound()
        } else {
            showEmptyListenHistory()
        }
    }

    private fun scrollToCurrentTrackIfNeed() {
        // The flag is shared on SolnotoListFragment, so clearing it after scrolling makes the
        // scroll happen once, and only while this fragment is visible.
        if (isVisible && SolnotoListFragment.isNeedScrollToCurrentTrack) {
            scrollToCurrentTrack()
            SolnotoListFragment.isNeedScrollToCurrentTrack = false
        }
    }

    override fun onInitViewPanels() {
        super.onInitViewPanels()
        hideGlobalProgress()
    }

    override fun showEmptyListenHistory() {
        showContainerWithSpecialMessage(
            R.string.listen_tracks_not_found, R.drawable.empty_listen_history,
            R.string.go_to_main
        ) { view: View? ->
            requireContext().startActivity(
                MainActivity.getSectionEnumIntent(
                    this.requireContext(),
                    SectionId.SECTION_POPULAR
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        recycleView?.itemAnimator = null
        return v
    }

    override fun clearData() {
        clearTrackList()
        showEmptyListenHistory()
    }

    override fun onDelete(trackUid: String) {
        // Dispatchers.Main dispatches this block later, so super.onDelete below runs before the
        // adapter item is removed; an unknown uid removes nothing.
        lifecycleScope.launch(Dispatchers.Main) {
            val track = TrackRepository.getInstance().findByUid(trackUid) ?: return@launch
            // tracks with source type 1 stay in the list
            if (track.sourceType != 1) {
                znTrackArrayAdapter?.removeItem(track)
            }
        }

        super.onDelete(trackUid)

    }


    private fun isFromSearch(): Boolean {
        return !searchText.isNullOrEmpty()
    }

    override fun showDataNotFound() {
        hideEmptyContainer()
        // With no search text, the empty container is hidden and no footer is shown.
        searchText?.let { showStatusFooter(R.string.result_not_found, it) }
    }


    override fun clearTrackList() {
        znTrackArrayAdapter?.clear()
    }

    override fun changePlaybackContext() {
        PlaybackMonitorInstance.changeContext(PlayHistoryPlaybackContext)
    }

    fun setFilterTextView(d: AutoCompleteTextView?) {
        if(d == null) return
        lifecycleScope.launch() {
            // Collection is cancelled when the fragment drops below RESUMED and restarts on
            // resume; textChanges emits the current text on subscribe, so every resume reapplies
            // the filter.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                d.textChanges().collect {
                    searchText = it?.toString()
                    contentPresenter?.applyFilter(searchText)
                }
            }
        }
    }

    override fun iniPresenter(): ContentPresenter<ContentContract.IFilteredContentView> {
        val providerP = AppProvider.from(this).presenterComponent()
        return providerP.playHistoryPresenter()
    }

    override fun onContentLoadFinished(isOtherSubscriber: Boolean) {
        // During a search, an empty result hides the empty-history container instead of showing
        // it.
        if(itemListIsEmpty() && isFromSearch()){
            hideEmptyContainer()
        }
        if(!itemListIsEmpty()){
            scrollToCurrentTrackIfNeed()
        }
        super.onContentLoadFinished(isOtherSubscriber)
    }
}
