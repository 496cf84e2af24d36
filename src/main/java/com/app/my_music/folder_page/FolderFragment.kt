/*
 * Browses a device directory and lists its entries as DownloadItems, with an entry for the parent
 * directory except at the root. Every folder change goes through loadLocalTrackList: it cancels
 * the previous TrackLoadTask and starts a new one whose TrackListCallback collects the results.
 * When the load completes, the callback replaces the adapter's contents, hands the found tracks to
 * the queue manager on an IO coroutine and writes the path, count and size into the header. The
 * current folder is kept in AppPreferences. The home button, refresh and opening a directory all
 * update that preference and then load the folder. Player events only redraw the adapter so the
 * current-track highlight follows playback.
 */
package com.app.my_music.folder_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track
import com.app.adapters.PlayListFolderAdapter
import com.app.adapters.RecyclerBindableAdapter
import com.app.dialogs.CreateFolderDialog
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import app.attrs.DownloadItem
import g0.KeyboardUtils
import com.app.Logger
import j9.TrackLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AppPreferences
import app.playback.Analytics
import w4.PlayerConfig
import api.ApiAdapter
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Show list of local tracks on device
 */
class FolderFragment : SolnotoListFragment() {

    /**
     * Created lazily by the first load's callback and set to null in onDestroyView; getAdapter and
     * getApiAdapter both return this same object.
     */
    internal var adapter: PlayListFolderAdapter? = null
    internal var headerText: TextView? = null

    private val menuProvider = FolderMenuProvider()

    /**
     * Holds the most recently started task so that the next load, or hiding the fragment, can
     * cancel it.
     */
    private var taskList: TrackLoadTask? = null

    /**
     * A new callback is created for each task, so each tracks list belongs to a single load and
     * path.
     */
    private class TrackListCallback(private val fragment: FolderFragment,
                                    private val path: String) : TrackLoadTask.Listener {

        private val tracks:MutableList<DownloadItem> = ArrayList<DownloadItem>()

        override fun onStart() {
            Analytics.PlaybackMonitorInstance.setConfig(PlayerConfig.DEFAULT)

            // The adapter is reused across loads. After onDestroyView sets it to null, the next
            // load builds a new one and assigns it both as listAdapter and as adapter.
            if (fragment.adapter == null) {
                val adapter = PlayListFolderAdapter(
                        fragment.trackConstraintHelper,
                        fragment.trackItemClickListener
                )
                fragment.listAdapter = adapter
                fragment.adapter = adapter
            }
            tracks.clear()
            // For any path other than "/", a parent entry goes first. For example,
            // "/storage/Music" gets an item for "/storage" at index 0.
            if (path.compareTo(ROOT) != 0) {
                // add up directory path
                val parent = File(path).parentFile
                tracks.add(DownloadItem(parent, null, true, path))
            }

            // The folder listener is registered again on each load because the adapter may have
            // just been replaced.
            fragment.initChangeFolderEvent()
        }

        override fun onTrackFound(att: DownloadItem) {
            tracks.add(att)
        }

        override fun onComplete(count: Int, sizeMb: Float, time: Long) {
            val adapter = fragment.adapter
            if (adapter != null) {
                // Clearing before addAll makes the list show only this load's items.
                adapter.clear()
                adapter.addAll(tracks)
                fragment.scrollToCurrentTrack()
                val printer = "onComplete " + adapter.itemCount + " " + fragment.recycleView?.getLayoutManager()
                Logger.info("PlayListFolder", printer)
            }

            // Items whose track is null are skipped, so only entries that carry a Track are added
            // to the queue.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val trackList=ArrayList<Track>()
                for (item in tracks)
                    item.track?.let { trackList.add(it) }

                fragment.musicServiceConnection.queueManager.addTracks(
                    trackList,
                    Analytics.PlaybackMonitorInstance.serviceClient
                )
            }
            // The size is rounded to a whole number, so 12.6 becomes "13 Mb".
            val shortSize = String.format(
                    Locale.getDefault(),
                    "%.0f Mb",
                    sizeMb
            )
            val shortSize2 = shortSize.replace(",", ".")
            // Produces the path on the first line, then the count, the pluralized word and the
            // size, for example "/storage/Music\n3 <word>, 13 Mb".
            val headerText = String.format(
                    Locale.getDefault(),
                    "%s\n%d %s, %s",
                    path,
                    count,
                    KeyboardUtils.pluralize(count, R.string.track, R.string.tracks, R.string.tracks2),
                    shortSize2
            )

            fragment.headerText?.run { text = headerText }
        }
    }
    private fun loadLocalTrackList(path: String) {
        // Any exception from creating or starting the task is only logged; by then the previous
        // task has already been cancelled.
        try {
            // Cancels the previous task, running or not, so the newest request is the one that
            // loads.
            clearTaskList()

            val task = TrackLoadTask(true)
            task.setListener(TrackListCallback(this, path))
            task.execute(path)

            taskList = task
        } catch (ex: Exception) {
            Logger.error(this, ex)
        }

    }

    private fun scrollToTrack(t: Track) {
        if (activity == null) {
            return
        }
        val adapter = adapter ?: return

        // A position of -1 means the track is not in this folder, so nothing is marked and no
        // scrolling happens. Otherwise the position is shifted by getAdCount(position) before
        // calling ensureVisible.
        val position = adapter.getTrackPositionById(t.getTrackId())
        if (position != -1) {
            adapter.setCurrent(position)
            // scroll to
            ensureVisible(position + adapter.getAdCount(position))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setRetainInstance(true)
        val view = inflater.inflate(R.layout.pl_folder_fragment, container, false)
        headerText = view.findViewById(R.id.header)
        // The home button returns to the music path, saves it as the current folder and loads it.
        view.findViewById<ImageView>(R.id.button_home).setOnClickListener { v ->
            val path = KeyboardUtils.getMusicPath()

            AppPreferences.setCurrentFolderPath(requireContext(), path)

            this.loadLocalTrackList(path)
        }

        val layoutManager = LinearLayoutManager(context)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.setLayoutManager(layoutManager)
        list.setItemAnimator(DefaultItemAnimator())
        recycleView = list

        // The menu provider is tied to the view's lifecycle and is only active while the fragment
        // is resumed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        return view
    }


    override fun onDestroyView() {
        // After this, the next load's onStart builds a new adapter rather than reusing the old
        // one.
        adapter?.clear()
        adapter = null
        super.onDestroyView()
    }

    private class FolderMenuProvider:MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
        /**
         * Hides the listen-history and search actions while this page's provider is active.
         */
        override fun onPrepareMenu(menu: Menu) {
            menu.findItem(R.id.clear_listen_history).setVisible(false)
            menu.findItem(R.id.search).setVisible(false)
            super.onPrepareMenu(menu)
        }
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Reports every menu selection as handled while this provider is active.
            return true
        }
        override fun onMenuClosed(menu: Menu) {
            super.onMenuClosed(menu)
        }
    }

    override fun onMediaStoreScanFinished() {
        adapter?.notifyDataSetChanged()
    }

    override fun onDelete(trackUid: String) {
        // A deletion reloads the current folder so the removed entry disappears.
        onFragmentRefresh()
    }

    override fun onDataLoadingScroll() {
    }

    override fun getAdapter(): RecyclerBindableAdapter<DownloadItem, RecyclerView.ViewHolder>? {
        return adapter
    }

    override fun getApiAdapter(): ApiAdapter? {
        return adapter
    }

    override fun onPlayerPause() {
        // The redraw is posted to the list's message queue instead of running immediately.
        recycleView?.post { adapter?.notifyDataSetChanged() }
    }

    override fun onPlayerStart() {
        recycleView?.post { adapter?.notifyDataSetChanged() }
    }

    override fun onPlayerStop() {
        adapter?.clearCurrent()
        adapter?.notifyDataSetChanged()
    }

    override fun onFragmentRefresh() {
        var path = AppPreferences.getCurrentFolderPath(requireContext())

        val storedPath = AppPreferences.getCurrentPath(requireContext())
        if(path == null && storedPath.startsWith("content://")) {
            path = KeyboardUtils.getMusicPath()
            AppPreferences.setCurrentFolderPath(requireContext(), path)

            this.loadLocalTrackList(path)
            scrollToCurrentTrack()
        } else {
            this.loadLocalTrackList(path ?: storedPath)
            scrollToCurrentTrack()
        }

    }

    override fun scrollToCurrentTrack() {
        // The playing item's mediaId is looked up in the queue; if no track matches, nothing
        // happens.
        val t = musicServiceConnection.metadata.value?.description?.mediaId
        val track = musicServiceConnection.queueManager.findTrack(t)
        if (track != null) {
            scrollToTrack(track)
        }
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Hiding the fragment cancels any load still running, so its callback does not replace the
        // list.
        clearTaskList()
    }

    private fun clearTaskList() {
        taskList?.cancel(true)
    }

    protected fun initChangeFolderEvent() {
        adapter?.setFolderListener(object : PlayListFolderAdapter.FolderListener {
            override fun onAddFolder(folderItem: DownloadItem) {
                val dialog = CreateFolderDialog()
                val path = folderItem.currentPath
                dialog.setListener { name -> createFolder(path, this@FolderFragment, name) }
                dialog.show(parentFragmentManager, CreateFolderDialog.TAG)
            }

            // mkdirs returns false if the folder already exists or cannot be created, and then
            // nothing is added. A new folder is inserted at index 1, after the first item, which
            // is the parent entry whenever the folder is not the root.
            private fun createFolder(path: String?, fragment: FolderFragment, folderName: String?) {
                val file = File("$path/$folderName")
                if (file.mkdirs()) {
                    fragment.adapter?.add(1, DownloadItem(file))
                }
            }


            override fun onOpenDirectory(folderItem: DownloadItem) {
                try {
                    val file = folderItem.file ?: return
                    // canonicalPath resolves the directory to an absolute path before it is loaded
                    // and saved; an IOException is logged and nothing is loaded.
                    val path = file.canonicalPath
                    loadLocalTrackList(path)

                    AppPreferences.setCurrentFolderPath(requireContext(), path)

                } catch (e: IOException) {
                    Logger.error(this, e)
                }

            }
        })
    }




    companion object {
        /**
         * Compared against the requested path to decide whether to add a parent-directory entry.
         */
        private const val ROOT = "/"
        private const val IGNORE_PATH = "content://"
    }
}
