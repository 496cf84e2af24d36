/*
 * Shows one music set as a paged track list under a header with image, title, track count and
 * total size, and lets the user download the whole set or cancel that download from the options
 * menu. The fragment is the view side of MusicSetPresenter: onViewCreated builds a repository and
 * the presenter, attaches this fragment and hands it the set taken from the arguments, either a
 * parcelled bean or a URL. The remaining contract overrides are how the presenter fills the
 * header, loads pages, toggles the two menu items and starts, tracks or cancels downloads through
 * DownloadService. Confirm and cancel dialogs get this fragment as target with a request code, and
 * onActivityResult forwards OK results to the presenter. The presenter is attached in
 * onViewCreated and again in each onResume, paused in onPause and released in onDestroy.
 */
package com.app.ui.musicsets

import android.app.Activity
import android.content.Intent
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

import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle

import com.app.Track
import com.app.adapters.TrackArrayAdapter
import com.app.dialogs.MusicSetCancelDownloadDialog
import com.app.dialogs.MusicSetDownloadDialog
import com.app.feed.model.MusicSetBean
import com.app.download.DownloadService
import com.app.ui.fragments.FragmentArgs
import com.app.ui.fragments.ZNMusicFragment
import com.p74.player.R

import navigation.MusicSetNavigator
import repository.MusicSetRepository
import repository.SearchPresenter
import app.download.DownloadManager as DownloadReceiver
import g0.KeyboardUtils
import sharing.MusicSetSharer
import mediastore.MediaStoreSource
import appmodule.AppModule
import database.SearchHistory
import contextmodule.ContextModule
import provider.AppProvider
import content.TrackContentProvider
import app.playback.Analytics
import app.playback.OnlineMusicSet as PlaybackContextEvent
import component.AppComponent

class MusicSetDetailFragment : ZNMusicFragment(), MusicSetDetailContract.View {

    /**
     * Stays -1 until the presenter calls setMusicSetId or a saved state restores it; it feeds the
     * analytics event in playbackContext and is written out in onSaveInstanceState.
     */
    private var musicSetId: Long = -1
    /**
     * Null until onViewCreated, so every call goes through a safe call and is skipped if it comes
     * earlier.
     */
    private var musicSetPresenter: MusicSetPresenter? = null

    /**
     * Filled by initHeaderView from onInitViewPanels; until then the header setters below silently
     * do nothing.
     */
    private var headerView: View? = null
    private var headerImage: ImageView? = null
    private var musicSetName: TextView? = null
    private var musicSetTracksCount: TextView? = null
    private var allSizeText: TextView? = null
    private var gradient: View? = null

    /**
     * Null until onCreateMenu runs, so visibility changes made before that have no effect.
     */
    private var btnDownloadMusicSet: MenuItem? = null
    private var btnCancelDownloadMusicSet: MenuItem? = null

    /**
     * Must be set before shareMusicSet runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var share: MusicSetSharer

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.musicset_detail_menu, menu)
            btnDownloadMusicSet = menu.findItem(R.id.action_download)
            btnCancelDownloadMusicSet = menu.findItem(R.id.action_cancel)

            // Reapplies the presenter's current download state when the menu is created, because
            // setMenuItemsVisibility calls made before the items existed were lost.
            musicSetPresenter?.downloadedFlow?.value?.let {
                setMenuItemsVisibility(it)
            }
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Returning false when there is no presenter or it does not handle the id lets the
            // menu host offer the item to other providers.
            return musicSetPresenter?.handleMenuItem(menuItem.itemId) ?: false
        }
    }

    override fun getTrackAdapter(): TrackArrayAdapter {
        return adapter
    }

    override fun hideProgress() {
        hideGlobalProgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Cancelled dialogs are dropped; the request code (105 or 106) tells the presenter which
        // dialog confirmed.
        if (resultCode != Activity.RESULT_OK) return
        musicSetPresenter?.handleActivityResult(requestCode, intent)
    }

    override fun onDataLoadingScroll() {
        // Do nothing
    }

    override fun onTracksLoaded() {
        hideGlobalProgress()
    }

    override fun playbackContext() {
        Analytics.record(PlaybackContextEvent(musicSetId))
    }

    override fun setActivityTitle(name: String) {
        activity?.title = name
    }

    override fun setMusicSetId(musicSetId: Long) {
        this.musicSetId = musicSetId
    }

    override fun shareMusicSet(musicSetBean: MusicSetBean) {
        share.share(musicSetBean, requireContext())
    }

    override fun showEmptyError() {
        showContainerWithSpecialMessage(R.string.tracks_gone_error, R.drawable.empty_playlist, null, null)
    }

    override fun hideDownloadSetButton() {
        btnDownloadMusicSet?.isVisible = false
        btnCancelDownloadMusicSet?.isVisible = false
    }

    override fun hideFooterIfNeed() {
        // The footer is removed only once the page list reports its last page.
        if (pageList.isLastPage) {
            hideFooter()
        }
    }

    override fun loadTrackList(page: Int) {
        cancelLayoutRefreshState()
        showGlobalProgress()
        // Refresh state and progress change first; without an activity or a view, no footer is
        // shown and no page is requested.
        if (activity == null || !isFragmentViewExists) return
        showPageFooter(page)
        musicSetPresenter?.loadTracks(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependency injection
        AppComponent.builder()
            .appModule(AppModule())
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tied to the view lifecycle, so the menu appears only while the view is at least RESUMED
        // and is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onInitViewPanels() {
        super.onInitViewPanels()
        // The swipe refresh, the more button and the loading panel are turned off before the
        // header views are created.
        disableSwipeRefreshLayout()
        buttonMore?.visibility = View.GONE
        loadingPanel?.visibility = View.GONE
        initHeaderView()
    }

    override fun onResume() {
        // Attaching before super.onResume reconnects the view after onPause detached or paused the
        // presenter.
        musicSetPresenter?.attach(this)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by onRestoreInstanceState during onViewCreated.
        outState.putLong(INSTANCE_STATE_MUSIC_SET_ID_KEY, musicSetId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        val musicSetNavigator = MusicSetNavigator(activity)

        // Both track sources share the SearchHistory instance; the search presenter and track
        // storage come from AppProvider for this fragment.
        val musicSetRepository = MusicSetRepository(
            TrackContentProvider(
                requireContext().contentResolver,
                SearchHistory.getInstance(context),
                AppProvider[this].trackStorage
            ),
            MediaStoreSource(
                SearchHistory.getInstance(context),
                requireContext().contentResolver
            ),
            AppProvider[this].searchPresenter
        )

        musicSetPresenter = MusicSetPresenter(
            AppProvider[this].backupManager,
            musicSetNavigator,
            musicSetRepository,
            eventLogger,
            trackConstraintHelper,
            AppProvider[this].sqLiteHelper,
            musicServiceConnection
        ).also {
            // Attached at once so the load started by initializeMusicSetBean a few lines later can
            // already reach this view.
            it.attach(this)
        }

        // Runs after the presenter exists but before loading, so a setMusicSetId call made during
        // loading replaces the restored id.
        onRestoreInstanceState(savedInstanceState)

        initializeMusicSetBean()
    }

    override fun prepareTracksAdapter(musicSetBean: MusicSetBean) {
        // The adapter is built only once; later calls return early, which also keeps the header
        // from being added twice.
        if (znTrackArrayAdapter != null) return

        Analytics.record(PlaybackContextEvent(musicSetBean.musicSetId))

        val trackArrayAdapter = TrackArrayAdapter(
            trackItemClickListener,
            trackConstraintHelper,
            requireContext()
        ).apply {
            // Adds the header only if initHeaderView has already inflated it.
            headerView?.let { addHeader(it) }
        }
        znTrackArrayAdapter = trackArrayAdapter
        listAdapter = trackArrayAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base teardown finishes.
        musicSetPresenter?.release()
    }

    override fun onPause() {
        // The presenter is paused before the base class pauses.
        musicSetPresenter?.pause()
        super.onPause()
    }

    override fun setMenuItemsVisibility(visible: Boolean) {
        // Exactly one of the two items is shown: true hides Download and shows Cancel, false does
        // the reverse.
        btnDownloadMusicSet?.isVisible = !visible
        btnCancelDownloadMusicSet?.isVisible = visible
    }

    override fun showAlreadyLoadedMusicSetsMessage() {
        Toast.makeText(
            context,
            resources.getString(R.string.dialog_musicset_text_download_yet),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showCancelDownloadDialog(name: String) {
        val dialogFragment = MusicSetCancelDownloadDialog.newInstance(name)
        // The request code comes back in onActivityResult so the presenter can tell this dialog's
        // result apart.
        dialogFragment.setTargetFragment(this, REQUEST_CANCEL_DOWNLOAD)
        showDialog(dialogFragment)
    }

    override fun showDownloadDialog(name: String) {
        val context = requireContext()
        // Offline, a toast replaces the dialog and nothing else happens.
        if (!KeyboardUtils.isOnline(context)) {
            Toast.makeText(
                context,
                context.getString(R.string.cannot_download_without_internet_connective),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The dialog gets the header texts as currently displayed; a missing view gives the text
        // "null" because toString is called on the nullable result.
        val dialogFragment = MusicSetDownloadDialog.newInstance(
            name,
            musicSetTracksCount?.text.toString(),
            allSizeText?.text.toString()
        )
        dialogFragment.setTargetFragment(this, REQUEST_CONFIRM_DOWNLOAD)
        showDialog(dialogFragment as MusicSetDownloadDialog)
    }

    override fun showDownloadDisableMessage() {
        Toast.makeText(
            context,
            resources.getString(R.string.dialog_musicset_text_download_disible),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showErrorMessage() {
        val context = context ?: return
        // Being online means the failure was on the server side; otherwise the missing internet
        // connection is reported.
        if (KeyboardUtils.isOnline(context)) {
            showNoConnectionToServer()
        } else {
            showNoConnectionToInternet()
        }
    }

    override fun showMusicSetImage(musicSetBean: MusicSetBean) {
        // Without a header image nothing here runs, so the name and gradient stay unchanged as
        // well.
        val localHeaderImage = headerImage ?: return

        val headerImageUrl = musicSetBean.displayImageUrl

        val imageLoader = coil.Coil.imageLoader(localHeaderImage.context)
        // The default music set image is used both while loading and when the request fails.
        val request = coil.request.ImageRequest.Builder(localHeaderImage.context)
            .crossfade(true)
            .crossfade(500)
            .data(headerImageUrl)
            .placeholder(R.drawable.ic_musicset_default_image)
            .error(R.drawable.ic_musicset_default_image)
            .target(localHeaderImage).build()

        showMusicSetName(musicSetBean, musicSetBean.isDisplayTitlePage)
        // The gradient was left INVISIBLE by initHeaderView and appears only once an image is
        // requested.
        gradient?.visibility = View.VISIBLE
        imageLoader.enqueue(request)
        localHeaderImage.contentDescription = musicSetBean.title
    }

    override fun showMusicSetSizeText(musicSetSizeMegabytes: Int) {
        allSizeText?.visibility = View.VISIBLE

        // For example 42 gives "42 " followed by the megabyte abbreviation string.
        val sizeText = musicSetSizeMegabytes.toString() +
            " " +
            resources.getString(R.string.megabyte_abb)

        allSizeText?.text = sizeText
    }

    override fun startDownloadSet(musicSetBean: MusicSetBean, trackSetForLoad: Set<Track>) {
        val context = context ?: return
        // With no context or app the download is skipped silently.
        val app = AppProvider.getOrNull(context) ?: return
        // The set id as a string is the key that cancelDownloadSet and the receiver callbacks also
        // use.
        DownloadService.startMusicSetDownload(
            app,
            trackSetForLoad,
            musicSetBean.musicSetId.toString(),
            app.component.downloadSettings.downloadPath
        )
    }

    override fun subscribeOnDownloadReceiver(
        musicSetBean: MusicSetBean,
        onMusicSetDownloadListener: DownloadReceiver.DownloadCallback
    ) {
        val context = context ?: return
        val receiver = DownloadReceiver.getInstance(context)
        // The listener is registered before the receiver is handed to the download service.
        receiver.addCallback(
            onMusicSetDownloadListener,
            musicSetBean.musicSetId.toString()
        )
        DownloadService.registerReceiver(context, receiver.resultReceiver)
    }

    override fun updateMusicSetTracksCount(musicSetBean: MusicSetBean) {
        // Picks one of three track word forms for the count; the format adds no space, so "5" is
        // joined directly to the chosen string.
        val pluralString = KeyboardUtils.getPluralString(
            musicSetBean.tracksCount,
            R.string.track,
            R.string.tracks,
            R.string.tracks2
        )
        musicSetTracksCount?.let {
            it.text = String.format("%d%s", musicSetBean.tracksCount, pluralString)
        }
    }

    override fun unsubscribeOnDownloadReceiver(musicSetId: Long) {
        val context = context ?: return
        // Removes the callback only when isCreated reports true, so unsubscribing never reaches
        // getInstance while isCreated is false.
        if (DownloadReceiver.isCreated()) {
            DownloadReceiver.getInstance(context).removeCallback(musicSetId.toString())
        }
    }

    private fun initializeMusicSetBean() {
        // A parcelled bean wins; otherwise the URL is used, which is null if neither key was set.
        val musicSetBean = requireArguments().getParcelable<MusicSetBean>("extra_musicsetbean")
        if (musicSetBean != null) {
            musicSetPresenter?.loadMusicSet(musicSetBean)
        } else {
            val musicSetUrl = requireArguments().getString("extra_musicset_url")
            musicSetPresenter?.loadMusicSetByUrl(musicSetUrl)
        }
    }

    private fun initHeaderView() {
        // Inflated without a parent so the adapter can add it as a list header.
        headerView = layoutInflater.inflate(R.layout.fragment_musicset_detail, null)
        headerView?.let { it ->
            allSizeText = it.findViewById(R.id.musicSetAllSize)
            headerImage = it.findViewById(R.id.musicSetList_image)
            gradient = it.findViewById<View>(R.id.gradient).also {
                it.visibility = View.INVISIBLE
            }
            musicSetName = it.findViewById(R.id.musicSetList_name)
            musicSetTracksCount = it.findViewById(R.id.musicSetList_tracksCount)
        }
    }

    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        // Bundle.getLong returns 0 when the key is absent.
        musicSetId = savedInstanceState.getLong(INSTANCE_STATE_MUSIC_SET_ID_KEY)
    }

    private fun showDialog(fragment: DialogFragment) {
        // Every dialog here is shown with the same tag on the parent fragment manager.
        fragment.show(parentFragmentManager, "MusicSetDialog")
    }

    private fun showMusicSetName(musicSetBean: MusicSetBean, isDisplayTitlePage: Boolean) {
        if (isDisplayTitlePage) {
            musicSetName?.visibility = View.VISIBLE
            musicSetName?.isSelected = true
            musicSetName?.text = musicSetBean.title
        } else {
            // INVISIBLE keeps the title's space in the header when the set hides its title.
            musicSetName?.visibility = View.INVISIBLE
        }
    }

    override fun cancelDownloadSet(musicSetBean: MusicSetBean) {
        // Uses the same string key as startDownloadSet.
        DownloadService.cancelMusicSetDownload(
            requireContext(),
            musicSetBean.musicSetId.toString()
        )
    }

    companion object {
        const val TAG: String = "RalraRenFragment"
        const val INSTANCE_STATE_MUSIC_SET_ID_KEY: String = "musicSetId"

        /**
         * Distinguish the confirm and cancel dialogs when their results return.
         */
        const val REQUEST_CONFIRM_DOWNLOAD = 105
        const val REQUEST_CANCEL_DOWNLOAD = 106

        /**
         * The argument keys here must match those read in initializeMusicSetBean.
         */
        fun newInstance(musicSetBean: MusicSetBean): MusicSetDetailFragment {
            val arguments = Bundle().apply {
                putParcelable("extra_musicsetbean", musicSetBean)
            }
            return createFragment(arguments)
        }

        fun newInstanceByUrl(musicSetUrl: String): MusicSetDetailFragment {
            val arguments = Bundle().apply {
                putString("extra_musicset_url", musicSetUrl)
            }
            return createFragment(arguments)
        }

        private fun createFragment(arguments: Bundle): MusicSetDetailFragment {
            return MusicSetDetailFragment().apply {
                // Both factories funnel through this, so every instance gets the same FragmentArgs
                // wrapping with "musicset".
                setArguments(FragmentArgs.withFragmentTag(arguments, "musicset"))
            }
        }
    }
}
