/*
 * A screen built on MyMusicFragment that lets the user choose a sort or filter type from a popup
 * menu, shows the chosen type on a closable chip and reloads the page through the presenter. The
 * chosen type is saved in AppPreferences and read back in onCreateView, so the chip and pageType
 * match the last choice when the view is rebuilt. Menu clicks and the chip's close icon both go
 * through changeSortType, which is the only place that reloads the page.
 */
package com.app.my_music.download_page

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupMenu
import com.app.my_music.MyMusicFragment
import com.google.android.material.chip.Chip
import com.p74.player.R
import app.core.AppPreferences

internal class DownloadFragment : MyMusicFragment() {
    // 4 means no sort filter is applied and the chip is hidden
    override var pageType = 4
    /**
     * Both views are looked up inside filterContainer in onCreateView; they stay null if that
     * container is absent, and every use goes through a safe call.
     */
    private var sortButton: Button? = null
    private var sortTypeChip: Chip? = null
    /**
     * Runs in a fixed order: update the chip, store pageType, reload through the presenter, then
     * persist. For example, type 5 shows the artist label, loads page 5 with the current
     * searchQuery and saves 5.
     */
    private fun changeSortType(type: Int) {
        sortTypeChip?.run {
            if(type == 4) {
                visibility = View.GONE
            } else {
                text = getChipString(type)
                visibility = View.VISIBLE
            }
        }

        pageType = type

        // Only the random type clears the presenter's items before loading.
        if(type == 2) {
            presenter?.clearItems()
        }

        presenter?.loadPage(type, searchQuery)
        // If the fragment has no context, the page still reloads but the choice is not saved.
        context?.let {
            AppPreferences.setSortType(it, type)
        }
    }

    /**
     * Codes 4, 3 and any unmapped value return an empty string; 4 never gets here because the chip
     * is hidden for it.
     */
    private fun getChipString(pageType: Int): String {
        return when(pageType) {
            1 ->
                getString(R.string.my_music_filter_by_popularity)
            5 ->
                getString(R.string.my_music_filter_by_artist)
            2 ->
                getString(R.string.my_music_filter_by_random)
            6 ->
                getString(R.string.my_music_filter_by_user_tracks)
            7 ->
                getString(R.string.my_music_filter_by_subscription)
            8 ->
                getString(R.string.my_music_filter_by_download)
            else -> ""
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The saved type is read before the chip is set up, so the chip reflects it without
        // triggering a reload.
        context?.let {
            pageType = AppPreferences.getSortType(it)
        }

        filterContainer?.let {
            sortButton = it.findViewById(R.id.button_sort)
            sortTypeChip = it.findViewById(R.id.chip_sort_type)

            sortTypeChip?.run {
                if(pageType == 4) {
                    visibility = View.GONE
                } else {
                    text = getChipString(pageType)
                    visibility = View.VISIBLE
                }
            }
        }

        sortButton?.setOnClickListener { v ->
            val popup = PopupMenu(activity, v)
            popup.menuInflater.inflate(R.menu.my_music_filter_menu, popup.menu)

            // setForceShowIcon only exists from API 29 (Q), so older devices show the menu without
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popup.setForceShowIcon(true)
            }

            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.filterByPopularity -> {
                        changeSortType(1)
                    }
                    R.id.filterByArtis -> {
                        changeSortType(5)
                    }
                    R.id.filterByRandom -> {
                        changeSortType(2)
                    }
                    R.id.filterUsersTracks -> {
                        changeSortType(6)
                    }
                    R.id.filterCachedTracks -> {
                        changeSortType(7)
                    }
                    R.id.filterDownloadedTracks -> {
                        changeSortType(8)
                    }
                }
                // Every click is reported as handled, including ids that match no branch.
                true
            }
            popup.show()
        }

        sortTypeChip?.run {
            setOnCloseIconClickListener {
                // Hides the empty-state view before resetting to type 4, which hides the chip and
                // reloads with no filter.
                if(emptyContainer?.visibility == View.VISIBLE) {
                    emptyContainer?.visibility = View.GONE
                }

                changeSortType(4)
            }
        }

        return view
    }
}
