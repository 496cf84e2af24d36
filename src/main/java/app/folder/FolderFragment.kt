/*
 * Browses a folder on the device and lists its subfolders and tracks, with a header showing the
 * path, track count and total size. A folder path comes from preferences, the home button or a
 * folder row and is handed to loadFolder, which runs a TrackLoadTask with a FolderScanCallback.
 * The callback collects rows while the task runs, then swaps them into the shared
 * TrackListAdapter, keeps the scanned tracks in the tracks field and rewrites the header. Track
 * clicks play from a queue built from the tracks field, so playback from this screen works only
 * after a scan has completed.
 */
package app.folder

import android.content.Context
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
import app.adapters.AdvertisingAdapterDependencies
import app.adapters.HeaderFooterAdapter
import app.adapters.TrackListAdapter
import app.analytics.session.ScreenSessionTracker
import app.attrs.DownloadItem
import app.common.NetworkUtils
import app.core.AppPreferences
import android.os.AsyncTask
import app.di.component.AppComponentProvider
import app.pagination.toPaginationList
import app.playback.Analytics
import app.playback.OfflineFolders
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.ListDependencies
import com.app.ui.fragments.SolnotoListFragment
import com.p74.player.R
import constraints.TrackConstraintHelper
import com.app.dialogs.CreateFolderDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.TrackClickListener as AppTrackClickListener
import api.ApiAdapter
import net.solnoto.core.model.Track
import playqueue.ChangePlayQueueUseCase
import java.io.File
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import playback.ObserverHelper
import j9.TrackLoadTask

/**
 * **File** and **Folder** screen
 */
class FolderFragment : SolnotoListFragment() {

    @Inject lateinit var solnotoListDependencies: ListDependencies
    @Inject lateinit var advertisingAdapterDependencies: AdvertisingAdapterDependencies
    @Inject public override lateinit var trackConstraintHelper: TrackConstraintHelper

    @Inject lateinit var clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener
    @Inject lateinit var clickDownloadTrackUseCase: DownloadTrackClickListener
    @Inject lateinit var setPlayingTrackUseCase: ChangePlayQueueUseCase
    @Inject lateinit var myTrackerManager: ScreenSessionTracker

    /**
     * Null until the first scan's onStart creates it, and set back to null in onDestroyView, so
     * every use checks for null.
     */
    private var adapter: TrackListAdapter? = null
    /**
     * The last task started; it is kept after it finishes and is only replaced by the next
     * loadFolder call.
     */
    private var scanTask: TrackLoadTask? = null
    private var header: TextView? = null
    private val menuProvider = FolderMenuProvider()

    private val trackClickListener = TrackClickListener()

    override fun getAdapter(): HeaderFooterAdapter<DownloadItem, RecyclerView.ViewHolder>? {
        return adapter
    }

    override fun getApiAdapter(): ApiAdapter? {
        return adapter
    }

    /**
     * Matches the media ID of the now-playing metadata against the adapter's tracks and highlights
     * that row when it is found.
     */
    override fun scrollToCurrentTrack() {
        val nowPlayingValue = musicServiceConnection.metadata.value
        val playingId: Long? = nowPlayingValue?.description?.mediaId?.toLong()
        if (activity != null && adapter != null) {
            val playingPos = adapter!!.indexOfTrackId(playingId)
            if (playingPos != -1) {
                adapter!!.selectItem(playingPos)
                // Row positions in the list also count ads, so ads placed before the track shift
                // the target: a track at index 5 with one ad before it scrolls to position 6.
                ensureVisible(playingPos + adapter!!.countAdsBefore(playingPos))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).component.folderComponentFactory().create().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        retainInstance = true
        val view = inflater.inflate(R.layout.pl_folder_fragment, container, false)
        header = view.findViewById(R.id.header)

        val homeButton = view.findViewById<ImageView>(R.id.button_home)
        homeButton.setOnClickListener { v: View -> onHomeClicked(v) }

        val layoutManager = LinearLayoutManager(context)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.setLayoutManager(layoutManager)
        list.setItemAnimator(DefaultItemAnimator())
        recycleView = list
        // Tied to the view lifecycle with RESUMED, so the menu changes apply only while this view
        // is resumed and are removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        return view
    }

    /**
     * Chooses the folder from the saved folder path, else from the main path, and then scrolls to
     * the playing track.
     */
    override fun onFragmentRefresh() {
        var path = AppPreferences.getCurrentFolderPath(requireContext())
        val mainPath = AppPreferences.getCurrentPath(requireContext())
        if (path == null && mainPath!!.startsWith("content://")) {
            path = NetworkUtils.getRootPath()
            AppPreferences.setCurrentFolderPath(requireContext(), path)
            loadFolder(path!!)
            scrollToCurrentTrack()
            return
        }
        if (path == null) {
            path = mainPath
        }
        loadFolder(path!!)
        scrollToCurrentTrack()
    }

    /**
     * Clears and drops the adapter so the next scan's onStart builds a new one for the new view.
     */
    override fun onDestroyView() {
        if (adapter != null) {
            adapter!!.clear()
        }
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registers a callback that reports the session time for this screen to the session
        // tracker.
        ObserverHelper.observe(this) { time: Long -> trackFolderEvent(time) }
    }

    override fun onDataLoadingScroll() {}
    /**
     * A deletion reloads the whole current folder.
     */
    override fun onDelete(trackUid: String) {
        onFragmentRefresh()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        cancelLoading()
    }

    /**
     * Rebinds every row so the rows reflect the finished media scan.
     */
    override fun onMediaStoreScanFinished() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Set from an IO coroutine in FolderScanCallback.onComplete and read by TrackClickListener;
     * null until the first scan completes.
     */
    private var tracks: List<Track>? = null

    private fun loadFolder(path: String) {
        try {
            // A request made while a scan is still running is dropped, not queued, and any
            // exception from starting the task is swallowed.
            if (scanTask == null || scanTask!!.status != AsyncTask.Status.RUNNING) {
                cancelLoading()
                val task = TrackLoadTask(true)
                val listener = FolderScanCallback(path)
                task.setListener(listener)
                task.execute(path)
                scanTask = task
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun cancelLoading() {
        if (scanTask != null) {
            scanTask!!.cancel(true)
        }
    }

    /**
     * Jumps to the device root and saves it as the current folder.
     */
    private fun onHomeClicked(v: View) {
        val path = NetworkUtils.getRootPath()
        AppPreferences.setCurrentFolderPath(requireContext(), path)
        loadFolder(path!!)
    }

    /**
     * Runs from every scan's onStart, replacing the click listener on the current adapter.
     */
    protected fun setupAdapterCallbacks() {
        adapter?.setClickListener(object : TrackListAdapter.ItemClickListener {
            override fun onFolderClick(item: DownloadItem) {
                try {
                    val file = item.file
                    if (file != null) {
                        // The canonical path resolves ".." and symbolic links, so moving up
                        // through the parent row stores a plain absolute path.
                        val canonicalPath = file.canonicalPath
                        loadFolder(canonicalPath)
                        AppPreferences.setCurrentFolderPath(requireContext(), canonicalPath)
                    }
                } catch (e: IOException) {
                    // unreadable path: stay in the current folder
                }
            }

            override fun onFolderAddClick(item: DownloadItem) {
                val path = item.currentPath
                val dialog = CreateFolderDialog()
                val that = this@FolderFragment
                dialog.setListener { name: String -> createFolder(path, that, name) }
                dialog.show(parentFragmentManager, CreateFolderDialog.TAG)
            }

            private fun createFolder(path: String?, that: FolderFragment, name: String) {
                val folder = File("$path/$name")
                // mkdirs returns false when the folder already exists or cannot be made, and then
                // no row is added.
                val created = folder.mkdirs()
                if (created) {
                    // Index 1 places the new folder just after the first row, which is the
                    // parent-folder row whenever the current folder is not "/".
                    that.adapter?.insertItem(1, DownloadItem(folder))
                }
            }
        })
    }

    private fun trackFolderEvent(time: Long) {
        myTrackerManager.trackScreenSession("Folders", time)
    }

    inner class TrackClickListener : AppTrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
        }

        /**
         * Replaces the play queue with every track of the scanned folder, then plays or pauses the
         * clicked track; if tracks is still null, the click does nothing.
         */
        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
            lifecycleScope.launch {
                tracks
                    ?.toPaginationList()
                    ?.let { paginationList ->
                        setPlayingTrackUseCase.changePlayQueue(paginationList) { _ ->
                            clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, position)
                        }
                    }
            }
        }
    }

    /**
     * Receives the scan task's events for one path, gathering rows in items and publishing them
     * only on completion.
     */
    inner class FolderScanCallback internal constructor(private val path: String) : TrackLoadTask.Listener {
        private val items: MutableList<DownloadItem> = ArrayList()

        override fun onStart() {
            Analytics.report(OfflineFolders)

            if (adapter == null) {
                val trackListAdapter = TrackListAdapter(trackConstraintHelper, trackClickListener, advertisingAdapterDependencies)
                listAdapter = trackListAdapter
                adapter = trackListAdapter
            }
            items.clear()
            // The first row points at the parent folder, except at "/", which has no parent.
            if (path != "/") {
                val dotDot = DownloadItem(File(path).parentFile, null, true, path)
                items.add(dotDot)
            }
            setupAdapterCallbacks()
        }

        override fun onTrackFound(item: DownloadItem) {
            items.add(item)
        }

        override fun onComplete(
            fileCount: Int,
            allSize: Float,
            totalDuration: Long,
        ) {
            // If the view was destroyed during the scan, the adapter is null and the list update
            // and scroll are skipped.
            adapter?.let {
                it.clear()
                it.addItems(items)
                scrollToCurrentTrack()
            }
            // Only items that carry a track become the play queue source, so folder rows are left
            // out.
            lifecycleScope.launch(Dispatchers.IO) {
                val fileTracks =
                    items
                        .mapNotNull { it.track }
                tracks = fileTracks
            }
            // %.0f rounds to whole megabytes, so an allSize of 345.6 gives "346 Mb".
            val sizeMb = String.format(Locale.getDefault(), "%.0f Mb", allSize)
            val text = sizeMb.replace(",", ".")
            val headerText = String.format(
                Locale.getDefault(),
                "%s\n%d %s, %s",
                path,
                fileCount,
                NetworkUtils.pluralize(fileCount, R.string.track, R.string.tracks, R.string.tracks2),
                text,
            )
            // The header holds the path on one line and the count, the plural word chosen by
            // NetworkUtils.pluralize, and the size on the next.
            header?.text = headerText
        }
    }

    /**
     * Hides the menu items that do not apply to the folder screen.
     */
    private class FolderMenuProvider : MenuProvider {
        /**
         * Adds no items of its own; it only changes items already in the menu.
         */
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit

        /**
         * Hides the listen-history and search items each time the menu is prepared.
         */
        override fun onPrepareMenu(menu: Menu) {
            menu.findItem(R.id.clear_listen_history).setVisible(false)
            menu.findItem(R.id.search).setVisible(false)
            super.onPrepareMenu(menu)
        }

        /**
         * Reports every selected item as handled.
         */
        override fun onMenuItemSelected(menuItem: MenuItem) = true
    }

    companion object
}
