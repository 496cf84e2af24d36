/*
 * Shows one music set as a paged track list, with a header for its name and cover and a menu to
 * share, download or cancel downloads. Dependencies are injected in onAttach; onCreateView then
 * registers the menu provider, the dialog result listeners and the adapter, and onViewCreated
 * attaches the presenter and asks it to load the set from saved state or arguments. The presenter
 * answers through view callbacks such as showMusicSet and updateTracks. The shared tracks list
 * holds the tracks whose state LiveData is observed, and any state change recomputes which of the
 * download and cancel menu items is visible. Choices made in the download and cancel dialogs come
 * back as fragment results and are turned into presenter calls.
 */
package com.app.musicset_detail

import app.adapters.TrackArrayAdapter
import app.adapters.TrackArrayAdapterDependencies
import app.analytics.session.ScreenSessionTracker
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
import android.widget.Toast
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import com.app.ui.fragments.FragmentArgs
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.app.ui.fragments.CoroutineListFragment
import com.bumptech.glide.Glide
import com.p74.player.R
import app.di.component.AppComponentProvider
import com.app.dialogs.MusicSetCancelDownloadDialog
import com.app.dialogs.MusicSetDownloadDialog
import app.playback.Analytics
import app.playback.OnlineMusicSet
import javax.inject.Inject
import listeners.TrackClickListener
import musicset.detail.MusicSetDetailPresenter
import musicset.detail.MusicSetDetailView
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet
import app.common.NetworkUtils
import playback.ObserverHelper
import app.ui.tracklist.ListDependencies

class MusicSetDetailFragment : CoroutineListFragment(), MusicSetDetailView {

    /**
     * Injected in onAttach, so every listener and lifecycle method below relies on onAttach having
     * already run.
     */
    lateinit var musicSetPresenter: MusicSetDetailPresenter
        @Inject set

    lateinit var trackArrayAdapterDependencies: TrackArrayAdapterDependencies
        @Inject set
    lateinit var listDependencies: ListDependencies
        @Inject set
    lateinit var myTrackerManager: ScreenSessionTracker
        @Inject set

    private var nameView: TextView? = null
    private var gradientView: View? = null
    private var imageView: ImageView? = null
    private var tracksCountView: TextView? = null
    private var allSizeView: TextView? = null
    /**
     * Tracks currently observed for menu state; updateTracks replaces its contents and onStop
     * empties it.
     */
    private val tracks = mutableListOf<Track>()
    private var downloadMenuItem: MenuItem? = null
    private var cancelMenuItem: MenuItem? = null

    /**
     * The overload without a position starts a download, while the one with a position toggles
     * playback.
     */
    private val trackListener = object : TrackClickListener {
        override fun onTrackClick(track: Track, withCounter: Boolean) {
            musicSetPresenter.downloadTrack(track, withCounter)
        }

        override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
            musicSetPresenter.onTrackPlayPauseClicked(track, position)
        }
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.musicset_detail_menu, menu)
            downloadMenuItem = menu.findItem(R.id.action_download)
            cancelMenuItem = menu.findItem(R.id.action_cancel)
            // The menu can be created after updateTracks already observed the tracks, when the
            // items were still null. Re-observing makes LiveData deliver each current state again,
            // so the items just found get their visibility set.
            removeTrackObservers(tracks)
            observeTracks(tracks)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.action_share -> {
                    val context = requireContext()
                    musicSetPresenter.shareMusicSet(context)
                    true
                }
                R.id.action_download -> {
                    showDownloadDialog()
                    true
                }
                R.id.action_cancel -> {
                    showCancelDialog()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The application object must implement AppComponentProvider, or this cast throws
     * ClassCastException.
     */
    private fun injectDependencies(context: Context) {
        (context.applicationContext as AppComponentProvider)
            .appComponent()
            .musicSetDetailComponentFactory()
            .create()
            .inject(this)
    }

    override fun loadPage(page: Int) {
        // Paging is skipped while detached or before the list view is ready.
        if (activity == null || !isViewReady) return
        musicSetPresenter.loadNextPage()
    }

    override fun onPageLoaded() {
        stopRefreshing()
    }

    /**
     * Show message that track still downloading
     */
    override fun showDownloadYet() {
        Toast.makeText(context, resources.getString(R.string.dialog_musicset_text_download_yet), Toast.LENGTH_SHORT).show()
    }

    /**
     * Show message that download disabled for tracks
     */
    override fun showDownloadDisabled() {
        Toast.makeText(context, resources.getString(R.string.dialog_musicset_text_download_disible), Toast.LENGTH_SHORT).show()
    }

    override fun getViewModel(): ListDependencies {
        return listDependencies
    }

    /**
     * Paging controls and pull-to-refresh are turned off here, and the header is added at the same
     * point.
     */
    override fun setupFooter() {
        super.setupFooter()
        disableRefresh()
        getMoreButton()?.visibility = View.GONE
        getLoadPagePanel()?.visibility = View.GONE
        inflateHeader()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // If the activity is not a MenuHost, no menu is shown. Tying the provider to
        // viewLifecycleOwner removes it when the view is destroyed.
        val menuHost = requireActivity() as? MenuHost
        menuHost?.addMenuProvider(menuProvider, viewLifecycleOwner)
        setOnRefreshAction { musicSetPresenter.reload() }
        // Both result listeners are bound to viewLifecycleOwner, so they are cleared with the view
        // and registered again on the next onCreateView.
        registerDownloadListener()
        registerCancelListener()
        val trackArrayAdapter = TrackArrayAdapter(trackListener, trackArrayAdapterDependencies)
        setTrackAdapter(trackArrayAdapter)
        setAdapter(trackArrayAdapter)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context: Context = requireContext()
        // The view is attached here and again in onResume, and detached in onPause, so the
        // presenter only calls back while the fragment is resumed.
        musicSetPresenter.attachView(this, context)
        // A saved id is passed to the presenter first, and then loadMusicSet passes the id or URL
        // from the arguments.
        restoreMusicSetId(savedInstanceState)
        loadMusicSet()
    }

    override fun onResume() {
        val context = requireContext()
        musicSetPresenter.attachView(this, context)
        super.onResume()
        // If no set has loaded yet, id.toString() on the null-safe chain yields the text "null" as
        // the tracked set id.
        ObserverHelper.observe(this) { id ->
            myTrackerManager.trackScreenSession("Music_comp", id, musicSetPresenter.getMusicSet()?.id.toString())
        }
    }

    override fun onPause() {
        musicSetPresenter.detachView()
        super.onPause()
    }

    override fun showMusicSet(musicSet: MusicSet) {
        activity?.setTitle(musicSet.name)
        Analytics.send(OnlineMusicSet(musicSet.id))
        // The 592 image is preferred and the 917 image is the fallback. For example, an empty 592
        // and a non-empty 917 picks 917, and both empty gives null, which shows the name text
        // instead of an image.
        val imageUrl: String? = when {
            musicSet.imageUrlTop592.isNotEmpty() -> musicSet.imageUrlTop592
            musicSet.imageUrlTop917.isNotEmpty() -> musicSet.imageUrlTop917
            else -> null
        }
        if (imageUrl.isNullOrEmpty()) {
            updateHeaderVisibility(musicSet, true)
        } else {
            loadImage(imageUrl)
            updateHeaderVisibility(musicSet, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is written only once a set has loaded. With no key, restoreMusicSetId does
        // nothing and the arguments decide what loads.
        musicSetPresenter.getMusicSet()?.let { musicSet ->
            outState.putLong("musicSetId", musicSet.id)
        }
    }

    override fun onStop() {
        // Observers are dropped while stopped. They are added again by updateTracks or
        // onCreateMenu.
        removeTrackObservers(tracks)
        tracks.clear()
        super.onStop()
    }

    override fun updateConnectionState() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            onConnectionRestored()
        } else {
            onConnectionLost()
        }
    }

    override fun getTracks(): List<Track> {
        // With no adapter yet, callers get an empty list instead of null.
        val pagingAdapter = adapter ?: return emptyList()
        return pagingAdapter.getItems()
    }

    /**
     * The observed list is replaced by just this batch, while the adapter appends it to the items
     * it already holds.
     */
    override fun updateTracks(tracks: List<Track>) {
        removeTrackObservers(this.tracks)
        this.tracks.clear()
        this.tracks.addAll(tracks)
        observeTracks(this.tracks)
        hideProgress()
        adapter?.addItems(tracks)
    }

    override fun onReloadClick() {
        showProgress()
    }

    override fun logOnlineContentType() {
        musicSetPresenter.getMusicSet()?.let { set ->
            Analytics.send(
                OnlineMusicSet(set.id)
            )
        }
    }

    override fun onRetryClick() {
        loadFirstPage()
    }

    override fun onDataChanged() {
        hideProgress()
    }

    override fun onRetryLoad() {
    }

    private fun showDownloadDialog() {
        val context = requireContext()
        // Without a network only a toast is shown. With a network but no loaded set, nothing
        // happens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.cannot_download_without_internet_connective), Toast.LENGTH_SHORT).show()
        } else {
            val musicSet = musicSetPresenter.getMusicSet() ?: return
            val dialog = MusicSetDownloadDialog.newInstance(musicSet.name, musicSet.tracksCount.toString(), musicSet.size) as MusicSetDownloadDialog
            showDialog(dialog)
        }
    }

    private fun showCancelDialog() {
        val dialog = MusicSetCancelDownloadDialog.newInstance(musicSetPresenter.getMusicSet()?.name)
        showDialog(dialog)
    }

    private fun showDialog(dialog: DialogFragment) {
        dialog.show(parentFragmentManager, "MusicSetDialog")
    }

    private fun restoreMusicSetId(savedInstanceState: Bundle?) {
        // The key check matters because getLong returns 0 for a missing key, which would otherwise
        // be sent as an id.
        if (savedInstanceState != null && savedInstanceState.containsKey("musicSetId")) {
            val musicSetId = savedInstanceState.getLong("musicSetId")
            musicSetPresenter.loadById(musicSetId)
        }
    }

    private fun loadMusicSet() {
        // A parcelled set takes precedence. Otherwise the URL is used, and it is null if neither
        // argument was put.
        val musicSet = requireArguments().getParcelable<MusicSet>("extra_musicsetbean")
        if (musicSet == null) {
            val musicSetUrl = requireArguments().getString("extra_musicset_url")
            musicSetPresenter.loadByUrl(musicSetUrl)
        } else {
            musicSetPresenter.loadById(musicSet.id)
        }
    }

    /**
     * This reads viewLifecycleOwner, which throws when there is no view, so it is only valid
     * between onCreateView and onDestroyView.
     */
    private fun removeTrackObservers(tracks: List<Track>) {
        for (track in tracks) {
            track.stateLiveData.removeObservers(viewLifecycleOwner)
        }
    }

    private fun observeTracks(tracks: List<Track>) {
        for (track in tracks) {
            // Each observer recomputes from the whole list, so a change in any single track can
            // flip the menu.
            track.stateLiveData.observe(viewLifecycleOwner) {
                updateMenuState(tracks)
            }
        }
    }

    /**
     * For example, READY plus FAILED_LAST_DOWNLOAD shows only download, QUEUED plus NOT_STARTED
     * shows only cancel, and all READY hides both. An empty list also hides both, because all() is
     * true. A list with any other state, such as READY plus a state none of these checks name,
     * leaves visibility unchanged.
     */
    private fun updateMenuState(tracks: List<Track>) {
        val hasNotDownloaded = tracks.any { track -> track.downloadState == Track.DownloadState.NOT_STARTED || track.downloadState == Track.DownloadState.FAILED_LAST_DOWNLOAD }
        val hasQueued = tracks.any { track -> track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD }
        val allReady = tracks.all { track -> track.downloadState == Track.DownloadState.READY }
        if (hasNotDownloaded && !hasQueued) {
            setMenuVisibility(true, false)
        } else if (hasQueued) {
            setMenuVisibility(false, true)
        } else if (allReady) {
            setMenuVisibility(false, false)
        }
    }

    private fun registerDownloadListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "dialog_download_musicset_fragment_result_key",
            viewLifecycleOwner) { _, result ->
            val downloadConfirmed = result.getBoolean("dialog_download_musicset_choice_result_bundle_key")
            // getBoolean defaults to false, so a missing key behaves like a declined download.
            if (downloadConfirmed) {
                musicSetPresenter.download()
            }
        }
    }

    private fun registerCancelListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "dialog_cancel_musicset_fragment_result_key",
            viewLifecycleOwner) { _, result ->
            val playlistDeletionConfirmed = result.getBoolean("dialog_cancel_musicset_delete_playlist_result_bundle_key")
            // deleteMusicSet runs on every cancel result. The flag only says whether playlist
            // deletion was confirmed.
            musicSetPresenter.deleteMusicSet(playlistDeletionConfirmed)
        }
    }

    /**
     * Before onCreateMenu has run, both items are null and this does nothing.
     */
    private fun setMenuVisibility(isDownloadAvailable: Boolean, isCancelAvailable: Boolean) {
        downloadMenuItem?.isVisible = isDownloadAvailable
        cancelMenuItem?.isVisible = isCancelAvailable
    }

    private fun inflateHeader() {
        // The header is inflated without a parent and handed to the header adapter. It starts with
        // the default image and a hidden gradient.
        val view = layoutInflater.inflate(R.layout.fragment_musicset_detail, null as ViewGroup?)
        view?.let { headerView ->
            allSizeView = headerView.findViewById(R.id.musicSetAllSize)
            imageView = headerView.findViewById<ImageView>(R.id.musicSetList_image).apply {
                setImageResource(R.drawable.ic_musicset_default_image)
            }
            gradientView = headerView.findViewById<View>(R.id.gradient).apply {
                visibility = View.INVISIBLE
            }
            nameView = headerView.findViewById(R.id.musicSetList_name)
            tracksCountView = headerView.findViewById(R.id.musicSetList_tracksCount)
            getHeaderAdapter()?.addHeader(headerView)
        }
    }

    private fun loadImage(imageUrl: String) {
        // Before the header exists there is no target, so the load is skipped.
        val imageView = imageView ?: return
        // The default image serves as both placeholder and error image, so a failed load looks the
        // same as the initial header.
        Glide.with(imageView)
            .load(imageUrl)
            .placeholder(R.drawable.ic_musicset_default_image)
            .error(R.drawable.ic_musicset_default_image)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(imageView)
    }

    private fun updateHeaderVisibility(musicSet: MusicSet, needShow: Boolean) {
        // needShow is true only when no cover URL was found. Setting isSelected is what lets a
        // TextView marquee scroll a long name.
        if (needShow) {
            nameView?.apply {
                visibility = View.VISIBLE
                isSelected = true
                text = musicSet.name
            }
        } else {
            nameView?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        /**
         * The public factories put either a parcelled set or a URL under the keys that
         * loadMusicSet reads back.
         */
        private fun newInstance(bundle: Bundle): MusicSetDetailFragment {
            val fixLocaleFragment = MusicSetDetailFragment()
            fixLocaleFragment.setArguments(FragmentArgs.withFragmentTag(bundle, "musicset"))
            return fixLocaleFragment
        }

        fun newInstance(musicSet: MusicSet): MusicSetDetailFragment {
            val bundle = Bundle().apply {
                putParcelable("extra_musicsetbean", musicSet)
            }
            return newInstance(bundle)
        }

        fun newInstanceByUrl(musicSetUrl: String): MusicSetDetailFragment {
            val bundle = Bundle().apply {
                putString("extra_musicset_url", musicSetUrl)
            }
            return newInstance(bundle)
        }
    }
}
