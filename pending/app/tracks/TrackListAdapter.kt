/*
 * Adapts a track list for display, with section titles and an edit mode in which rows can be
 * removed or dragged into a new order. setItemList keeps the list it receives in tracks, so
 * restoreTracks can show that list again after replaceTracks has shown a different one. moveItem
 * and removeItem change the shown items in place, and each first notifies clearListener.
 */
package app.tracks

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TrackArrayAdapter
import app.adapters.TrackArrayAdapterDependencies
import com.app.model.BaseViewHolder
import java.util.Collections
import listeners.TrackClickListener
import net.solnoto.core.model.Track

class TrackListAdapter(
    trackItemClickListener: TrackClickListener?,
    trackArrayAdapterDependencies: TrackArrayAdapterDependencies
) :
    TrackArrayAdapter(trackItemClickListener, trackArrayAdapterDependencies) {
    /**
     * Last list given to setItemList. Only setItemList assigns it, so replaceTracks leaves it
     * unchanged.
     */
    private var tracks = ArrayList<Track>()
    var editMode = false
    var itemTouchHelper: ItemTouchHelper? = null
    var clearListener: ClearListener? = null
    /**
     * Passes items.size as the section position, so the title goes after all items shown so far.
     */
    fun addSectionTitle(sectionTitle: String?) {
        addSection(items.size, sectionTitle)
    }

    /**
     * Calls the superclass directly so that tracks is not reassigned to itself.
     */
    fun restoreTracks() {
        clearSections()
        super.setItemList(tracks)
    }

    /**
     * Shows another list for now, while tracks still holds the list that restoreTracks returns to.
     */
    fun replaceTracks(items: ArrayList<Track>) {
        clearSections()
        super.setItemList(items)
    }

    private fun notifyCleared() {
        if (null != clearListener) clearListener!!.onClear()
    }

    /**
     * Swaps the two entries after converting each adapter position to a content position, then
     * reports a move of that one row.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        notifyCleared()
        Collections.swap(items, toContentPosition(fromPosition), toContentPosition(toPosition))
        this.notifyItemMoved(fromPosition, toPosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder2(viewHolder: RecyclerView.ViewHolder, position: Int, type: Int) {
        val baseViewHolder = viewHolder as BaseViewHolder
        val binding = baseViewHolder.binding
        if (binding != null) {
            binding.selected = editMode
            binding.trackMainButtonsConstraintLayout.visibility = if (editMode) View.GONE else View.VISIBLE
            binding.trackRemoveFromPlaylistButton.visibility =
                if (editMode) View.VISIBLE else View.GONE
            binding.trackPositionButton.visibility = if (editMode) View.VISIBLE else View.GONE

            if (editMode) {
                // Reads layoutPosition at click time rather than capturing position, so the row
                // removed is the one where the button currently sits, even after moves.
                binding.trackRemoveFromPlaylistButton.setOnClickListener {
                    removeItem(viewHolder.layoutPosition)
                }
                binding.trackRemoveFromPlaylistButton.tag = position
                // The position button only reacts to touches in edit mode, since these listeners
                // are set only then and the button is hidden otherwise.
                binding.trackPositionButton.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_UP) itemTouchHelper?.B(
                        baseViewHolder
                    )
                    // Returns false so the touch is not consumed and the button still gets it.
                    false
                }
            }
        }
        super.onBindViewHolder2(viewHolder, position, type)
    }

    override fun setItemList(items: ArrayList<Track>) {
        tracks = items
        super.setItemList(items)
    }

    private fun removeItem(position: Int) {
        // -1 is what layoutPosition returns for a holder that is not laid out, so such clicks are
        // ignored.
        if (position != -1) {
            notifyCleared()
            items.removeAt(toContentPosition(position))
            this.notifyDataSetChanged()
        }
    }

    interface ClearListener {
        fun onClear()
    }
}
