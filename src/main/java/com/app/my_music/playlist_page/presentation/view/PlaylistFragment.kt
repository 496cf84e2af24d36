/*
 * Shows the user's playlists in a RecyclerView and switches the same list to search results while
 * a search runs. PlaylistPresenter drives the playlist content through the PlaylistView callbacks,
 * and SearchContract drives search through PlaylistsSearchContract.View; the fragment swaps
 * between PlaylistAdapter and a lazily built SearchQueryAdapter. Long-press drag reorders
 * playlists: ItemTouchHelper swaps rows while the RecyclerView touch listener tracks whether the
 * finger is over the delete button, and the drag end either deletes or moves the playlist through
 * the presenter. The presenter is attached between onStart and onStop, and the search presenter
 * between onResume and onPause.
 */
package com.app.my_music.playlist_page.presentation.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.SessionInfo
import session.getComponent
import interactor.PlaylistInteractor
import com.app.Track
import app.dialogs.createplaylist.CreatePlaylistDialog
import com.app.my_music.playlist_page.playlist_adapter.PlaylistAdapter
import com.app.my_music.playlist_page.presentation.PlaylistsSearchContract
import com.app.my_music.playlist_page.presentation.adapter.SearchQueryAdapter
import com.app.playlist_detail.presentation.view.PlaylistDetailActivity
import com.app.ui.activity.MainActivity
import com.google.android.material.snackbar.Snackbar
import com.p74.player.R
import search.SearchItem
import d7.ViewPlaylistDrawStrategy
import contract.PlaylistPresenter
import contract.PlaylistView
import contract.SearchContract
import playlists.PlaylistPresenterImpl
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.app.Logger
import utils.dpToPx
import utils.showToast
import utils.vibrate
import constraints.TrackConstraintHelper
import datasource.LocalPlaylistSource
import n9.SearchHistory
import provider.AppProvider
import listeners.SearchQueryClickListener
import listeners.TrackClickListener
import repository.PlaylistRepository
import w4.PlaylistDto
import model.PlaylistInfo
import app.fragment.host.ActivityTracker
import reject.DownloadRejectNotifier
import reject.FragmentRejectNotifier
import reject.ForegroundStreamingNotifier
import reject.PlaybackRejectNotifier
import reject.RejectNotifier
import resource.ResourceProvider

class PlaylistFragment : Fragment(), PlaylistView, PlaylistsSearchContract.View {

    private var recyclerView: RecyclerView? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var trackConstraintHelper: TrackConstraintHelper
    private var linearLayoutManager: LinearLayoutManager? = null
    private var playlistAdapter: PlaylistAdapter? = null
    private var deletePlaylistButton: ImageView? = null
    /**
     * Set by the touch listener while a dragging pointer is over the enlarged delete region, then
     * read and cleared when the drag ends in onSelectedChanged.
     */
    var isRemoveRegionHover: Boolean = false
    /**
     * Holds the list's top padding as inflated, which is restored when the search list is hidden.
     */
    private var defaultRecyclerTopMargin = 0

    private var filterTextView: AutoCompleteTextView? = null
    private var searchTextWatcher: TextWatcher? = null
    private var searchQueryAdapter: SearchQueryAdapter<SearchItem, RecyclerView.ViewHolder>? = null
    private var searchPresenter: SearchContract? = null

    private var adPlaceHeight = 0
    private var dialogManager: ActivityTracker? = null
    private var adPlace: View? = null

    private var presenter: PlaylistPresenter? = null

    private var rejectNotifier: RejectNotifier<Track>? = null
    /**
     * Shared by both adapters, so a playlist tapped in the playlist list or in the search results
     * reaches the presenter the same way.
     */
    private val onPlayListClickListener =
        PlaylistAdapter.PlaylistItemClickListener { presenter?.onPlaylistClick(it) }

    /**
     * Hit test against the view's layout bounds grown by DELETE_BUTTON_REGION_MARGIN_IN_PX on
     * every side; with a 300 px margin, a button spanning x 500..600 accepts any x from 200 to
     * 900. A null view never matches.
     */
    private fun inRegion(x: Float, y: Float, v: View?): Boolean {
        if (v == null) {
            return false
        }
        val leftBorder = (v.left - DELETE_BUTTON_REGION_MARGIN_IN_PX).toFloat()
        val rightBorder = (v.right + DELETE_BUTTON_REGION_MARGIN_IN_PX).toFloat()
        val topBorder = (v.top - DELETE_BUTTON_REGION_MARGIN_IN_PX).toFloat()
        val bottomBorder = (v.bottom + DELETE_BUTTON_REGION_MARGIN_IN_PX).toFloat()
        return x.isNumberInRange(leftBorder, rightBorder) && y.isNumberInRange(topBorder,
            bottomBorder)
    }

    /**
     * Drag-only callback: rows reorder on long press and no swipe directions are granted, so
     * onSwiped is left empty.
     */
    private val ithCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {

        // Holder being dragged, kept from drag start until the idle state so the drop can be
        // resolved after the finger lifts.
        var mSelected: PlaylistAdapter.PlaylistViewHolder? = null
        // Adapter item position that the dragged row left on the latest swap; on drop it is
        // compared with the row's current position to decide whether to send a move.
        private var tempPosition = 0

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
        ): Int {
            // view type 1 is a playlist row, the only draggable item
            return if (viewHolder.itemViewType == 1) makeFlag(
                ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
            )
            else makeMovementFlags(0, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            // Only playlist-to-playlist swaps change the data; returning true for any pair lets
            // ItemTouchHelper keep tracking the drag.
            if (viewHolder.itemViewType == 1 &&
                target.itemViewType == 1
            ) {
                playlistAdapter?.apply {
                    // Binding positions are mapped through getItemPosition before swapping, and
                    // the source slot is remembered for the drop.
                    val from = getItemPosition(viewHolder.bindingAdapterPosition)
                    swapItems(from, getItemPosition(target.bindingAdapterPosition))
                    tempPosition = from
                }
            }
            return true
        }

        override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(holder, actionState)
            // Drag start: the holder is remembered, the presenter is told which playlist
            // (inner_id) is moving, the row collapses and its starting item position is recorded.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null && holder.itemViewType == 1) {
                val adapter = playlistAdapter ?: return
                mSelected = holder as? PlaylistAdapter.PlaylistViewHolder
                mSelected?.apply {
                    presenter?.onDragStart(inner_id)
                    animateCollapsing()
                    tempPosition = adapter.getItemPosition(bindingAdapterPosition)
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // The idle state ends any gesture, so the presenter is told first; the rest runs
                // only when a drag had been started, and otherwise the hover flag is left as it
                // is.
                presenter?.onDragEnd()
                val vh = mSelected ?: return
                vh.animateExpanding()
                val adapter = playlistAdapter
                if (adapter != null) {
                    val position = vh.bindingAdapterPosition
                    // A drop over the delete region deletes the playlist at its mapped position,
                    // and the item is cast to PlaylistDto, so that slot must hold one. NO_POSITION
                    // skips both the delete and the move.
                    if (isRemoveRegionHover) {
                        if (position != RecyclerView.NO_POSITION) {
                            val adapterPosition = adapter.getItemPosition(position)
                            presenter?.deletePlaylist(adapter.getItems()[adapterPosition] as PlaylistDto, adapterPosition)
                        }
                    } else if (position != RecyclerView.NO_POSITION && tempPosition != adapter.getItemPosition(
                            position
                        )
                    ) {
                        // A move is sent only when the position differs from tempPosition and maps
                        // to a non-negative index. For example, a row that starts at 2 and is
                        // swapped down to 3 sends movePlaylist(id, 3).
                        val adapterPosition = adapter.getItemPosition(position)
                        if (adapterPosition >= 0) presenter?.movePlaylist(vh.inner_id, adapterPosition)
                    }
                }
                // Reset so that the next drag starts outside the delete region.
                isRemoveRegionHover = false
                mSelected = null
            }
        }

        override fun isLongPressDragEnabled(): Boolean {
            // Drag is allowed only while not searching; a null search presenter gives null ==
            // false, which also disables it.
            return searchPresenter?.isSearching() == false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    /**
     * True only on the first move outside the region after being inside it, so leaveRemoveRegion
     * runs once per exit.
     */
    private fun isLeaveFromRemoveRegion(event: MotionEvent): Boolean {
        return this.isRemoveRegionHover && !inRegion(
            event.x,
            event.y,
            deletePlaylistButton
        )
    }

    /**
     * Enlarges the button to 1.3x and vibrates for 10 ms when a drag enters the region.
     */
    private fun enterInRemoveRegion() {
        deletePlaylistButton?.apply {
            animate().scaleX(SCALE_ACTIVE_DELETE_BUTTON).start()
            animate().scaleY(SCALE_ACTIVE_DELETE_BUTTON).start()
        }
        context?.vibrate(ACTIVE_DELETE_BUTTON_VIBRATE_DURATION_IN_MILLISECONDS)
    }

    private fun leaveRemoveRegion() {
        deletePlaylistButton?.apply {
            animate().scaleX(SCALE_INACTIVE_DELETE_BUTTON).start()
            animate().scaleY(SCALE_INACTIVE_DELETE_BUTTON).start()
        }
    }

    /**
     * Inclusive range check; an inverted range (min > max) is treated as empty.
     */
    private fun Float.isNumberInRange(min: Float, max: Float): Boolean {
        if (min > max) return false
        return this >= min && this <= max
    }

    /**
     * While this is null, search attachment is skipped and long-press drag stays off.
     */
    fun setSearchPresenter(searchPresenter: SearchContract?) {
        this.searchPresenter = searchPresenter
    }

    /**
     * Supplies the lateinit helper that prepareSearchAdapter passes to SearchQueryAdapter; it must
     * hold a value before the search list is first shown, or reading it throws
     * UninitializedPropertyAccessException.
     */
    fun setTrackConstraintHelper(trackDownloadHelper: TrackConstraintHelper) {
        this.trackConstraintHelper = trackDownloadHelper
    }

    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(requireContext())
        itemTouchHelper = ItemTouchHelper(ithCallback)
        itemTouchHelper!!.attachToRecyclerView(recyclerView)
        recyclerView?.run {
            // Captures the inflated padding before search mode can set it to zero.
            defaultRecyclerTopMargin = paddingTop
            layoutManager = linearLayoutManager
            // Only ACTION_MOVE is inspected, and entering is checked before leaving; each
            // transition flips isRemoveRegionHover, so the animation and vibration fire once per
            // crossing. Returning false leaves the event to the RecyclerView's own handling,
            // including the drag.
            setOnTouchListener { _, event: MotionEvent ->
                if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                    if (isEnterInRemoveRegion(event)) {
                        isRemoveRegionHover = true
                        enterInRemoveRegion()
                    } else if (isLeaveFromRemoveRegion(event)) {
                        isRemoveRegionHover = false
                        leaveRemoveRegion()
                    }
                }
                false
            }
        }
    }

    private fun isEnterInRemoveRegion(event: MotionEvent): Boolean {
        if (deletePlaylistButton == null) return false
        // isShown requires the button and all its ancestors to be visible, so the region is
        // inactive while the button is GONE between drags.
        return deletePlaylistButton!!.isShown && !this.isRemoveRegionHover && inRegion(
            event.x,
            event.y,
            deletePlaylistButton
        )
    }

    /**
     * Builds the playlist stack by hand: a repository and a local source over the content resolver
     * and search history, an interactor that combines them with the app's search presenter source,
     * and PlaylistPresenterImpl on top. Component injection runs last.
     */
    private fun injectDependency() {
        val appContext = requireContext()
        val app = AppProvider.getApp(appContext)

        val playlistRepository = PlaylistRepository(
            appContext.contentResolver,
            SearchHistory.get(appContext),
            app.getAuthInteractor()
        )
        val localPlaylistSource = LocalPlaylistSource(
            SearchHistory.get(appContext),
            appContext.contentResolver
        )
        val searchPresenterSource = app.getSearchPresenter()
        // Uses the parent fragment manager, so reject dialogs are hosted outside this fragment.
        rejectNotifier = FragmentRejectNotifier(parentFragmentManager)
        val interactor = PlaylistInteractor(playlistRepository, localPlaylistSource, searchPresenterSource)
        presenter = PlaylistPresenterImpl(
            interactor,
            ResourceProvider(appContext),
            app.getBackupManager(),
            app.getEventLogger()
        )
        dialogManager = app.getDialogManager()
        val sessionInfo = SessionInfo(appContext)
        app.getComponent().plus(sessionInfo).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are built here so that the presenter exists before onStart attaches the
        // view.
        injectDependency()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val playlistView = inflater.inflate(R.layout.fragment_playlists, container, false)

        recyclerView = playlistView.findViewById(R.id.list) as RecyclerView
        deletePlaylistButton =
            playlistView.findViewById(R.id.button_delete_playlist) as ImageView
        // Hidden until a drag shows it; ShowButtonAnimatorListener makes it visible when the show
        // animation starts.
        deletePlaylistButton?.visibility = View.GONE

        initRecyclerView()

        activity?.let {
            val adPlace = it.findViewById<View>(R.id.adPlace)
            // The ad height is taken only if the ad view is already visible when this view is
            // created; otherwise it stays 0.
            if (adPlace != null && adPlace.visibility == View.VISIBLE) {
                adPlaceHeight = adPlace.height
            }
            this.adPlace = adPlace
        }

        // Listens on childFragmentManager, the same manager that CreatePlaylistDialog is shown
        // with. A true isCreated reattaches search and reloads; a missing flag reads as false and
        // does nothing.
        childFragmentManager.setFragmentResultListener(
            FRAGMENT_RESULT_KEY, this
        ) { _, bundle ->
            val isCreated = bundle.getBoolean(FRAGMENT_RESULT_BUNDLE_KEY)
            if (isCreated) {
                searchPresenter?.attachView(this)
                presenter?.loadPlaylists()
            }
        }

        return playlistView
    }

    override fun onPause() {
        // The search presenter is tied to the resumed state: it is attached in onResume and
        // detached here.
        searchPresenter?.detachView()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        searchPresenter?.attachView(this)
        presenter?.loadPlaylists()
    }

    override fun onStart() {
        // The presenter is attached before loading so that the results have a view to reach.
        presenter?.apply {
            attachView(this@PlaylistFragment)
            loadPlaylists()
        }
        super.onStart()
    }

    override fun onStop() {
        presenter?.detachView()
        super.onStop()
    }

    override fun showCreatePlaylistScreen() {
        val dialog = CreatePlaylistDialog()
        dialog.show(childFragmentManager, TAG)
    }

    override fun showPlaylistDetailsUi(playlistDto: PlaylistDto) {
        val appContext = requireContext()
        PlaylistDetailActivity.start(appContext, playlistDto)
        requireActivity().apply {
            // Turns off the transition animation for the detail activity launch.
            overridePendingTransition(0, 0)
        }
    }

    override fun getAllVisibleTracks(): List<Track> {
        return searchQueryAdapter!!.trackList
    }


    override fun removePlaylist(position: Int) {
        Logger.debug(TAG, "remove playlist $position")
        playlistAdapter?.remove(position)
    }

    override fun showPlaylists(items: List<PlaylistDto>) {
        // The playlist adapter is built on the first result and attached to the list; later calls
        // only replace its items.
        playlistAdapter ?: run {
            playlistAdapter =
                PlaylistAdapter(
                    ViewPlaylistDrawStrategy(requireContext()),
                    PlaylistAdapter.CreatePlaylistClickListener { presenter?.onCreatePlaylistClick() }
                ).apply {
                    setOnItemClickListener(onPlayListClickListener)
                    recyclerView?.adapter = this
                }
        }
        playlistAdapter!!.setItems(items)
        // Lets the search presenter refresh against the new playlist data.
        searchPresenter?.onPlaylistsUpdated()
    }


    override fun showUndoMessage(playlist: PlaylistInfo, playlistTracks: List<Track>) {
        Logger.debug(TAG, "showUndoMessage ${playlist.getName()}")
        // A long snackbar whose action restores the removed playlist together with the track list
        // passed in here.
        val snackbar =
            Snackbar.make(requireView(),
                getString(
                    R.string.playlist_remove_snackbar_text,
                    playlist.getName()
                ),
                Snackbar.LENGTH_LONG)
                .setAction(R.string.playlist_remove_snackbar_action) {
                    Logger.debug(TAG, "decline tmp removing ${playlist.getName()}")
                    presenter?.restorePlaylist(playlist, playlistTracks)
                }
        snackbar.show()
    }

    private fun setRecyclerPadding(top: Int) {
        recyclerView?.setPadding(0, top, 0, 0)
    }

    private fun prepareSearchAdapter() {
        // The search adapter is created once and reused, but results are cleared on every call, so
        // each switch between search and playlists starts from an empty result list.
        searchQueryAdapter ?: run {
            // Track clicks go to the search presenter with or without a position, and playlist
            // hits reuse onPlayListClickListener.
            val clickListener = SearchQueryClickListener(
                object : TrackClickListener {
                    override fun onTrackClick(track: net.solnoto.core.model.Track, isLongClick: Boolean) {
                        searchPresenter?.onTrackClick(track,isLongClick)
                    }

                    override fun onTrackClick(track: net.solnoto.core.model.Track, position: Int, isLongClick: Boolean) {
                        searchPresenter?.onTrackClickAtPosition(track, position, isLongClick)
                    }
                },
                onPlayListClickListener
            )

            searchQueryAdapter =
                SearchQueryAdapter(clickListener,
                    trackConstraintHelper
                )
        }
        clearResults()
    }


    override fun showSearchList() {
        prepareSearchAdapter()
        recyclerView?.apply {
            // Swaps only when search results are not already shown, and removes the top padding
            // while searching.
            if (adapter !== searchQueryAdapter) {
                swapAdapter(searchQueryAdapter, false)
                setRecyclerPadding(0)
            }
        }
    }

    override fun hideSearchList() {
        prepareSearchAdapter()
        recyclerView?.apply {
            // Mirrors showSearchList: restores the playlist adapter and the padding captured in
            // initRecyclerView, and prepareSearchAdapter has already cleared the results.
            if (adapter !== playlistAdapter) {
                swapAdapter(playlistAdapter, false)
                setRecyclerPadding(defaultRecyclerTopMargin)
            }
        }
    }

    override fun showDeleteButton() {
        if (deletePlaylistButton == null) return
        // Grows back to full size and opacity over 300 ms. ViewPropertyAnimator starts on its own,
        // and the listener makes the button visible as soon as the animation begins.
        deletePlaylistButton!!.animate().scaleX(SCALE_INACTIVE_DELETE_BUTTON)
            .scaleY(SCALE_INACTIVE_DELETE_BUTTON).alpha(1.0F)
            .setDuration(DELETE_BUTTON_ANIMATION_DURATION_IN_MILLISECONDS.toLong())
            .setListener(ShowButtonAnimatorListener(deletePlaylistButton!!))
    }

    override fun hideDeleteButton() {
        if (deletePlaylistButton == null) return
        // Shrinks to zero and fades out over 300 ms; HideButtonAnimatorListener then sets GONE at
        // the end, which also turns off isEnterInRemoveRegion.
        deletePlaylistButton!!.animate().scaleX(SCALE_HIDDEN_DELETE_BUTTON)
            .scaleY(SCALE_HIDDEN_DELETE_BUTTON).alpha(0.0F)
            .setDuration(DELETE_BUTTON_ANIMATION_DURATION_IN_MILLISECONDS.toLong())
            .setListener(HideButtonAnimatorListener(deletePlaylistButton!!))
    }

    override fun showDownloadRejectDialog(track: Track) {
        // rejectNotifier is assigned to each narrower notifier type, so the single
        // FragmentRejectNotifier serves download, playback and streaming rejections; before
        // injection all three do nothing.
        val notifier: DownloadRejectNotifier? = rejectNotifier
        notifier?.showDownloadReject(track)
    }

    override fun showPlaybackRejectDialog(track: Track) {
        val notifier: PlaybackRejectNotifier? = rejectNotifier
        notifier?.showPlaybackReject(track)
    }

    override fun showForegroundStreamingExplanation() {
        val notifier: ForegroundStreamingNotifier? = rejectNotifier
        notifier?.showForegroundStreamingExplanation()
    }

    override fun showExplicitPlaybackReject() {
        showExplicitReject(R.string.explicit_block_notify_playback)
    }

    override fun showExplicitDownloadReject() {
        showExplicitReject(R.string.explicit_block_notify_download)
    }

    private fun showExplicitReject(@StringRes methodRes: Int) {
        // The playback or download wording is formatted into the shared explicit-content message.
        val method = resources.getString(methodRes)
        val message = resources.getString(R.string.explicit_block_notify, method)
        showToast(message)
    }

    override fun getSearchObservable(): Observable<String> {
        // The host activity must be MainActivity, and the search field is looked up when this
        // method is called, not at subscription.
        val activity = requireActivity() as MainActivity
        filterTextView = activity.atvSearch
        // On subscribe, a non-null current text is emitted at once, and every later change is
        // pushed through a watcher kept in a field so that disposal can remove it. If the field
        // has no text, nothing is emitted or registered.
        return Observable.create { emitter: ObservableEmitter<String> ->
            val searchQuery = filterTextView?.text?.toString()
            if (searchQuery != null) {
                emitter.onNext(searchQuery)
                searchTextWatcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(searchQuery: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(searchQuery: CharSequence, start: Int, before: Int, count: Int) {
                        emitter.onNext(searchQuery.toString())
                    }
                }
                filterTextView?.addTextChangedListener(searchTextWatcher)
            }
        }.
        doOnDispose {
            // Disposal unregisters the watcher and drops the field reference, so subscribing again
            // to this same Observable emits nothing until getSearchObservable is called again.
            searchTextWatcher?.let { filterTextView?.removeTextChangedListener(it) }
            filterTextView = null
        }
    }

    override fun openPlaylist(playlistDto: PlaylistDto) {
        showPlaylistDetailsUi(playlistDto)
    }

    override fun addSearchedItems(playlists: List<SearchItem>) {
        searchQueryAdapter?.addAll(playlists)
    }

    override fun addSearchSection(title: String) {
        searchQueryAdapter?.addSection(title)
    }

    private fun clearResults() {
        searchQueryAdapter?.clear()
    }

    companion object {
        /**
         * Extra distance, converted from dp to pixels, that inRegion adds around the delete
         * button's bounds.
         */
        private val DELETE_BUTTON_REGION_MARGIN_IN_PX = 100.dpToPx()
        private const val DELETE_BUTTON_ANIMATION_DURATION_IN_MILLISECONDS = 300
        private const val ACTIVE_DELETE_BUTTON_VIBRATE_DURATION_IN_MILLISECONDS = 10
        private const val SCALE_HIDDEN_DELETE_BUTTON = 0.0F
        private const val SCALE_INACTIVE_DELETE_BUTTON = 1.0F
        private const val SCALE_ACTIVE_DELETE_BUTTON = 1.3F
        /**
         * Used as both the log tag and the dialog tag.
         */
        private const val TAG = "PlaylistContentFragment"
        /**
         * Request key and boolean field under which a create-playlist result must arrive to reach
         * the listener set in onCreateView.
         */
        const val FRAGMENT_RESULT_KEY = "CreatePlaylist"
        const val FRAGMENT_RESULT_BUNDLE_KEY = "isCreated"
    }
}
