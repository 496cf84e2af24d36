/*
 * Displays a playlist's tracks on top of TrackArrayAdapter and adds an edit mode. In edit mode
 * each row shows a remove button and a drag handle instead of its state area. The full playlist
 * list is kept in currentPlayingItems, so search results can replace the shown items for a while
 * and be swapped back later. Removals and swaps turn adapter positions into indexes of items
 * through getContentPosition, and each one notifies the PlaylistChangeListener first. Dragging
 * needs an ItemTouchHelper passed in through setItemTouchHelper; without one the handle does
 * nothing.
 */
package com.app.playlist_detail.presentation.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.Track
import com.app.adapters.TrackArrayAdapter
import com.app.model.BaseViewHolder
import constraints.TrackConstraintHelper
import listeners.TrackClickListener
import java.util.Collections

class PlaylistDetailAdapter(
    trackItemClickListener: TrackClickListener,
    trackConstraintHelper: TrackConstraintHelper,
    context: Context
) : TrackArrayAdapter(trackItemClickListener, trackConstraintHelper, context) {

    private var isEditMode = false
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var listener: PlaylistChangeListener? = null
    /**
     * Holds the list last given to setItems. The search methods call super.setItems directly, so
     * this reference survives a search and clearSearchQueryResult can restore it.
     */
    private var currentPlayingItems = ArrayList<Track>()

    override fun setItems(items: ArrayList<Track>) {
        currentPlayingItems = items
        super.setItems(items)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, type: Int) {
        val viewHolder = holder as BaseViewHolder
        val trackRowViewBinding = viewHolder.binding
        if (trackRowViewBinding != null) {
            trackRowViewBinding.trackRow.stateWrapper.visibility = if (isEditMode) View.GONE else View.VISIBLE
            trackRowViewBinding.trackRow.removeFromPlaylistBtn.visibility = if (isEditMode) View.VISIBLE else View.GONE
            trackRowViewBinding.trackRow.changeTrackPosition.visibility = if (isEditMode) View.VISIBLE else View.GONE
            if (isEditMode) {
                // holder.layoutPosition is read when the click happens, not the bound position, so
                // the removal hits the row's current place even after earlier rows have moved.
                trackRowViewBinding.trackRow.removeFromPlaylistBtn.setOnClickListener { removeItem(holder.layoutPosition) }
                trackRowViewBinding.trackRow.removeFromPlaylistBtn.tag = position
                trackRowViewBinding.trackRow.changeTrackPosition.setOnTouchListener(OnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper?.startDrag(viewHolder)
                    }
                    // Returning false leaves the touch event unconsumed after the drag has been
                    // requested on ACTION_DOWN.
                    false
                })
            }
        }
        super.onBindItemViewHolder(holder, position, type)
    }

    private fun removeItem(position: Int) {
        // -1 is RecyclerView's NO_POSITION, which is returned when the holder is no longer laid
        // out; such clicks are ignored.
        if (position != -1) {
            changePlaylistUserAction()
            items.removeAt(getContentPosition(position))
            notifyDataSetChanged()
        }
    }

    fun setSearchQueryResult(items: ArrayList<Track>) {
        clearAllSections()
        super.setItems(items)
    }

    fun clearSearchQueryResult() {
        clearAllSections()
        super.setItems(currentPlayingItems)
    }

    fun swapItems(from: Int, to: Int) {
        changePlaylistUserAction()
        // items is indexed by content position, while notifyItemMoved takes adapter positions. For
        // example, a drag from 3 to 4 swaps the two entries that getContentPosition maps 3 and 4
        // to, and animates rows 3 and 4.
        Collections.swap(items, getContentPosition(from), getContentPosition(to))
        notifyItemMoved(from, to)
    }

    private fun changePlaylistUserAction() {
        if (listener != null) listener!!.onPlaylistChanged()
    }

    //////////////////////////////////////////////  SETTERS  ///////////////////////////////

    fun setChangeListener(listener: PlaylistChangeListener) {
        this.listener = listener
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound, so callers must trigger
     * a rebind for the change to show.
     */
    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
    }

    fun setItemTouchHelper(helper: ItemTouchHelper?) {
        mItemTouchHelper = helper
    }

    fun addSection(name: String?) {
        // Uses items.size as the position, so the new section goes after every current entry.
        addSection(items.size, name)
    }

    //////////////////////////////////////////////  INNER INTERFACES  ///////////////////////////////
    interface PlaylistChangeListener {
        fun onPlaylistChanged()
    }
}
