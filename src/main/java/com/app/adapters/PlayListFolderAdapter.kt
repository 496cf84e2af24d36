/*
 * Lists a folder browser in which each DownloadItem is either a track row or a folder row,
 * depending on whether it carries a track. Folder rows show "..." with an add button for the
 * parent entry, or the directory name for other directories. Their clicks go to the FolderListener
 * set from outside. Track rows are bound by BaseViewHolder with the helper and click listener
 * given at construction. Track lookups scan items in order and return the first matching index or
 * -1. The current item is only stored here for callers to read back.
 */
package com.app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track
import com.app.model.BaseViewHolder
import com.p74.player.R
import app.attrs.DownloadItem
import constraints.TrackConstraintHelper
import listeners.TrackClickListener
import api.ApiAdapter

class PlayListFolderAdapter(
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackItemClickListener: TrackClickListener
) : RecyclerBindableAdapter<DownloadItem, RecyclerView.ViewHolder>(), ApiAdapter {

    companion object {
        private const val PLAYLIST_FOLDER_TYPE = 0
        private const val PLAYLIST_TRACK_TYPE = 1
    }

    interface FolderListener {
        fun onOpenDirectory(folderItem: DownloadItem)

        fun onAddFolder(folderItem: DownloadItem)
    }

    private var currentItem: DownloadItem? = null
    private var onFolderListener: FolderListener? = null

    /**
     * Any item with a non-null track is a track row; every other item is a folder row.
     */
    override fun getItemViewTypeSub(position: Int): Int {
        return getItem(position).track?.let {
            PLAYLIST_TRACK_TYPE
        } ?: PLAYLIST_FOLDER_TYPE
    }

    @LayoutRes
    override fun layoutId(viewType: Int): Int {
        return when (viewType) {
            PLAYLIST_FOLDER_TYPE -> R.layout.pl_folder_row
            PLAYLIST_TRACK_TYPE -> R.layout.track_item
            else -> 0
        }
    }

    fun getCurrentItem(): DownloadItem? {
        return currentItem
    }

    /**
     * Any other type reaches the !! and throws a NullPointerException.
     */
    override fun viewHolder(view: View, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            PLAYLIST_FOLDER_TYPE -> FolderViewHolder(view)
            PLAYLIST_TRACK_TYPE -> BaseViewHolder(view)
            else -> null
        }!!
    }

    override fun onBindItemViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        viewType: Int
    ) {
        val item = getItem(position)
        // The type is recomputed from the item instead of using viewType, so the cast below holds
        // only while the item at this position is unchanged since the holder was created.
        when (getItemViewTypeSub(position)) {
            PLAYLIST_FOLDER_TYPE -> {
                val folderVh = viewHolder as FolderViewHolder
                val file = item.file
                // The parent entry gets "..." and a visible add button, whose click passes this
                // position to addDirectory.
                if (item.isParent) {
                    folderVh.getFileNameView()?.text = "..."
                    folderVh.getAddFolderView()?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            addDirectory(position)
                        }
                    }
                } else if (file?.isDirectory == true) {
                    folderVh.getFileNameView()?.text = file.name
                    folderVh.getAddFolderView()?.visibility = View.GONE
                }
                // The click captures the bind-time position and looks up the item at that index
                // when clicked.
                folderVh.getRowLayout()?.setOnClickListener { onClickItem(position) }
            }

            PLAYLIST_TRACK_TYPE -> {
                val trackVH = viewHolder as BaseViewHolder
                // If the item has no track, binding is skipped and the holder keeps its earlier
                // content.
                val track = item.track ?: return
                // the flag argument keeps its default value
                trackVH.bindTrackData(
                    track,
                    position,
                    trackConstraintHelper = trackConstraintHelper,
                    trackItemClickListener = trackItemClickListener
                )
            }
        }
    }

    /**
     * Compares trackId with each item's track id. Folder rows have no track, so they never match.
     * For rows [folder, id 7, id 9] and trackId 9, the result is 2.
     */
    override fun getTrackPositionById(trackId: Long?): Int {
        if (trackId == null) {
            return -1
        }
        for (i in 0 until realItemCount) {
            if (trackId == getItem(i).track?.id) {
                return i
            }
        }
        return -1
    }

    override fun getItem(position: Int): DownloadItem {
        return getItems()[position]
    }

    fun getTrack(position: Int): Track? {
        return getItem(position).track
    }

    private fun openDirectory(folderItem: DownloadItem) {
        onFolderListener?.onOpenDirectory(folderItem)
    }

    /**
     * The item at the clicked position is handed to onAddFolder; without a listener the click does
     * nothing.
     */
    private fun addDirectory(position: Int) {
        val item = getItem(position)
        onFolderListener?.onAddFolder(item)
    }

    fun clearCurrent() {
        currentItem = null
    }

    fun setCurrent(position: Int) {
        currentItem = getItem(position)
    }

    fun setCurrentItem(currentItem: DownloadItem?) {
        this.currentItem = currentItem
    }

    /**
     * Matches on the track id, not title. Folder rows are skipped, and -1 means null or not found.
     */
    fun getTrackPositionByTitle(currentItem: Track?): Int {
        if (currentItem == null) {
            return -1
        }
        for (i in 0 until realItemCount) {
            val track = getItem(i).track ?: continue
            if (currentItem.id == track.id) {
                return i
            }
        }
        return -1
    }

    /**
     * Passing null detaches the listener, after which folder and add clicks do nothing.
     */
    fun setFolderListener(listener: FolderListener?) {
        onFolderListener = listener
    }

    private fun onClickItem(position: Int) {
        openDirectory(getItem(position))
    }

    /**
     * Looks up its three views once in init. Each getter returns null if the inflated layout lacks
     * that id, so callers use safe calls.
     */
    private class FolderViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var rowLayout: LinearLayout? = null
        private var fileNameView: TextView? = null
        private var addFolderView: ImageView? = null

        init {
            bindViews(itemView)
        }

        fun bindViews(rootView: View) {
            rowLayout = rootView.findViewById(R.id.rlFolderRow)
            fileNameView = rootView.findViewById(R.id.fName)
            addFolderView = rootView.findViewById(R.id.add_folder)
        }

        fun getRowLayout(): LinearLayout? {
            return rowLayout
        }

        fun getFileNameView(): TextView? {
            return fileNameView
        }

        fun getAddFolderView(): ImageView? {
            return addFolderView
        }

    }

}
