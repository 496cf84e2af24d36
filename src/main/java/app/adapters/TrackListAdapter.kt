/*
 * Lists DownloadItem entries as either folder rows or track rows. Items with no track get type 0
 * and the folder layout; items with a track get type 1 and the track layout. Track rows are bound
 * through BaseViewHolder with the constraint helper and the track click listener. Folder rows
 * report taps to an optional ItemClickListener. The adapter also finds a track's position by id
 * and exposes the advertising dependencies.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs.DownloadItem
import constraints.TrackConstraintHelper
import api.ApiAdapter
import listeners.TrackClickListener
import com.app.model.BaseViewHolder
import com.p74.player.R

class TrackListAdapter(
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackItemClickListener: TrackClickListener,
    private val advertisingAdapterDependencies: AdvertisingAdapterDependencies
) : HeaderFooterAdapter<DownloadItem, RecyclerView.ViewHolder>(), ApiAdapter {

    private var selectedItem: DownloadItem? = null

    /**
     * Optional; folder and add taps are dropped while it is null.
     */
    private var clickListener: ItemClickListener? = null

    /**
     * Receives taps on folder rows and on the add button shown for the parent entry.
     */
    interface ItemClickListener {
        fun onFolderClick(item: DownloadItem)
        fun onFolderAddClick(item: DownloadItem)
    }

    /**
     * Caches the folder row views; each may be null if the inflated layout lacks that id.
     */
    private class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var folderRow: LinearLayout? = null
            private set
        var folderName: TextView? = null
            private set
        var addFolderButton: ImageView? = null
            private set

        init {
            findViews(itemView)
        }

        fun findViews(rootView: View) {
            folderRow = rootView.findViewById(R.id.rlFolderRow)
            folderName = rootView.findViewById(R.id.fName)
            addFolderButton = rootView.findViewById(R.id.add_folder)
        }
    }

    /**
     * Maps view type to layout: 0 to the folder row, 1 to the track item, and anything else to 0.
     */
    override fun getLayoutRes(type: Int): Int {
        if (type != 0) {
            if (type != 1) return 0
            return R.layout.track_item
        }
        return R.layout.pl_folder_row
    }

    override val dependencies: AdvertisingAdapterDependencies
        get() = advertisingAdapterDependencies

    override fun getItem(pos: Int): DownloadItem {
        return getItems()[pos]
    }

    /**
     * Scans content items only, skipping folder entries, and returns the first position whose
     * track id matches, or -1 for a null id or no match.
     */
    override fun indexOfTrackId(objectId: Long?): Int {
        if (objectId == null) return -1
        for (i in 0 until contentCount) {
            val track = getItem(i).track
            if (track != null && objectId == track.id) {
                return i
            }
        }
        return -1
    }

    override fun getContentViewType(position: Int): Int {
        return if (getItem(position).track == null) 0 else 1
    }

    /**
     * Builds a FolderViewHolder for 0 and a BaseViewHolder for 1; any other value leaves null and
     * makes the !! throw a NullPointerException.
     */
    override fun createItemHolder(view: View, layout: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder?
        if (layout != 0) {
            if (layout != 1) {
                viewHolder = null
            } else {
                viewHolder = BaseViewHolder(view)
            }
        } else {
            viewHolder = FolderViewHolder(view)
        }
        return viewHolder!!
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int, type: Int) {
        val item = getItem(pos)
        val contentViewType = getContentViewType(pos)

        // The type is recomputed from the item rather than taken from the type argument.
        if (contentViewType != 0) {
            if (contentViewType != 1) return
            val baseVh = viewHolder as BaseViewHolder
            val track = item.track
            if (track != null) {
                baseVh.bindTrackData(
                    track,
                    pos,
                    trackConstraintHelper = trackConstraintHelper,
                    trackItemClickListener = trackItemClickListener
                )
            }
            return
        }

        val folderVh = viewHolder as FolderViewHolder
        val file = item.file

        // The parent entry is shown as "..." with its add button visible; a directory shows its
        // own name and hides the button.
        if (item.isParent) {
            val folderName = folderVh.folderName
            if (folderName != null) {
                folderName.text = "..."
            }
            val addFolderBtn = folderVh.addFolderButton
            if (addFolderBtn != null) {
                addFolderBtn.visibility = View.VISIBLE
                addFolderBtn.setOnClickListener {
                    handleAddClick(pos)
                }
            }
        } else if (file != null && file.isDirectory) {
            val folderName = folderVh.folderName
            if (folderName != null) {
                folderName.text = file.name
            }
            val addFolderBtn = folderVh.addFolderButton
            if (addFolderBtn != null) {
                addFolderBtn.visibility = View.GONE
            }
        }

        // The click lambdas capture pos from this bind, so they look up the item at the position
        // it had when bound.
        val folderRow = folderVh.folderRow
        if (folderRow != null) {
            folderRow.setOnClickListener {
                handleFolderClick(pos)
            }
        }
    }

    private fun handleFolderClick(pos: Int) {
        notifyFolderClick(getItem(pos))
    }

    private fun handleAddClick(pos: Int) {
        val downloadItem = getItem(pos)
        if (clickListener != null) {
            clickListener!!.onFolderAddClick(downloadItem)
        }
    }

    private fun notifyFolderClick(item: DownloadItem) {
        if (clickListener != null) {
            clickListener!!.onFolderClick(item)
        }
    }

    fun selectItem(position: Int) {
        selectedItem = getItem(position)
    }

    fun setClickListener(listener: ItemClickListener?) {
        this.clickListener = listener
    }
}
