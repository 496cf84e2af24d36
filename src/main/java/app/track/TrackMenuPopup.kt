/*
 * Builds and shows a track's context popup menu and serves as the view for a TrackPresenter.
 * Construction injects dependencies, inflates and binds the menu layout, wires every item to one
 * click listener and sizes the window to its content. showMenu attaches the presenter, hands it
 * the track and shows the window; the presenter answers through the TrackView callbacks, which
 * toggle items, start screens or show toasts. Dismissing the window detaches the presenter.
 * setPresenter must run before showMenu.
 */
package app.track

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import app.core.AppPreferences
import app.fragment.host.ActivityTracker
import app.player.databinding.TrackMenuBinding
import com.app.activity.MainActivity
import app.di.component.AppComponentProvider
import com.app.timer.presentation.TimerActivity
import com.app.ui.activity.NewDetailActivity
import com.app.ui.artist.activity.ArtistTracksActivity
import com.app.ui.custom.IconTextMenuItem
import com.app.ui.equalizer.EqualizerActivity
import com.p74.player.R
import net.solnoto.core.model.ConstraintRules
import net.solnoto.core.model.Track
import androidx.appcompat.content.res.AppCompatResources
import share.ShareHandler
import theme.ThemeAttributes

class TrackMenuPopup(private val context: Context) : TrackView {
    /**
     * Must be set through setPresenter before showMenu, item clicks or dismissal, since all three
     * read it; a missing value throws on first access.
     */
    private lateinit var presenter: TrackPresenter
    /**
     * Read only by showDeleteDialog, so setShareHandler must run before the presenter calls that
     * callback.
     */
    private lateinit var shareHandler: ShareHandler
    private lateinit var dialogManager: ActivityTracker

    /**
     * Runs before the properties below are created, because Kotlin initializes in declaration
     * order. The application context must implement AppComponentProvider, or the cast
     * throws.
     */
    init {
        injectDependencies()
    }

    private var popupWindow = PopupWindow(context)

    private val contentView = LayoutInflater.from(context).inflate(R.layout.menu_track, null)

    /**
     * Nullable, so showTrackDetails reaches the binding only through safe calls.
     */
    private var binding: TrackMenuBinding? = DataBindingUtil.bind(contentView)

    private val allTracksItem: IconTextMenuItem
    private val infoItem: IconTextMenuItem
    private val addItem: IconTextMenuItem
    private val shareItem: IconTextMenuItem
    private val downloadOrDeleteItem: IconTextMenuItem
    private val equalizerItem: IconTextMenuItem
    private val timerItem: IconTextMenuItem
    private val likeItem: IconTextMenuItem
    private val dislikeItem: IconTextMenuItem
    private val dontSuggestItem: IconTextMenuItem

    /**
     * Pixel offsets for showAsDropDown; zero until showMenu runs with isPlayer, and never reset,
     * so later non-player shows keep them.
     */
    private var xOffset: Int = 0
    private var yOffset: Int = 0

    init {
        popupWindow.contentView = contentView
        measurePopup()
        // Outside-touchable plus focusable lets a tap outside or Back close the window, which then
        // runs onPopupDismissed.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.background_popup_menu))
        // Converts 5 dp to pixels for the shadow depth; at a density of 2.0 this gives 10 px.
        popupWindow.elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            context.resources.displayMetrics
        )
        // Pairs with attachView in showMenu: every dismissal, including the one from
        // showProgressBar, detaches the presenter.
        popupWindow.setOnDismissListener(this::onPopupDismissed)

        // One listener is shared by all ten items; onMenuItemClicked tells them apart by view id.
        val menuItemClickListener = View.OnClickListener(this::onMenuItemClicked)

        allTracksItem = contentView.findViewById(R.id.itemAllTracks)
        allTracksItem.setOnClickListener(menuItemClickListener)

        infoItem = contentView.findViewById(R.id.itemInfo)
        infoItem.setOnClickListener(menuItemClickListener)

        addItem = contentView.findViewById(R.id.itemAdd)
        addItem.setOnClickListener(menuItemClickListener)

        shareItem = contentView.findViewById(R.id.itemShare)
        shareItem.setOnClickListener(menuItemClickListener)

        downloadOrDeleteItem = contentView.findViewById(R.id.itemDownloadOrDelete)
        downloadOrDeleteItem.setOnClickListener(menuItemClickListener)

        equalizerItem = contentView.findViewById(R.id.itemEqualizer)
        equalizerItem.setOnClickListener(menuItemClickListener)

        timerItem = contentView.findViewById(R.id.itemTimer)
        timerItem.setOnClickListener(menuItemClickListener)

        likeItem = contentView.findViewById(R.id.itemLike)
        likeItem.setOnClickListener(menuItemClickListener)

        dislikeItem = contentView.findViewById(R.id.itemDislike)
        dislikeItem.setOnClickListener(menuItemClickListener)

        dontSuggestItem = contentView.findViewById(R.id.itemDontSuggest)
        dontSuggestItem.setOnClickListener(menuItemClickListener)
    }

    /**
     * Shows the item only when the equalizer preference is on, and re-measures because the fixed
     * window size would otherwise clip it.
     */
    private fun showEqualizerItem() {
        if (AppPreferences.getEqualizerEnabled(context)) {
            equalizerItem.visibility = View.VISIBLE
            measurePopup()
        }
    }

    /**
     * Unlike the equalizer item, the timer item is shown for every player menu.
     */
    private fun showTimerItem() {
        timerItem.visibility = View.VISIBLE
        measurePopup()
    }

    /**
     * Gets a new injector from the app component's factory on each construction and passes this
     * popup to it.
     */
    private fun injectDependencies() {
        (context.applicationContext as AppComponentProvider)
            .appComponent
            .trackMenuInjectorFactory()
            .create()
            .inject(this)
    }

    fun setDialogManager(dialogManager: ActivityTracker) {
        this.dialogManager = dialogManager
    }

    fun setPresenter(presenter: TrackPresenter) {
        this.presenter = presenter
    }

    /**
     * UNSPECIFIED specs let the content take its natural size, which then fixes the window size;
     * every visibility change must call this again or the window keeps the old size.
     */
    private fun measurePopup() {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthSpec, heightSpec)

        popupWindow.width = contentView.measuredWidth
        popupWindow.height = contentView.measuredHeight
    }

    fun setShareHandler(share: ShareHandler) {
        shareHandler = share
    }

    private fun onPopupDismissed() {
        presenter.detachView()
    }

    /**
     * Player items and offsets are applied first so the window is measured with them before it
     * appears.
     */
    fun showMenu(anchor: View, track: Track, isPlayer: Boolean = false) {
        if (isPlayer) {
            showEqualizerItem()
            showTimerItem()
            setXOffset(SHIFT_X_PLAYER)
            setYOffset(SHIFT_Y_PLAYER)
        }

        // The view is attached before onTrackClick so any callback the presenter makes from that
        // call finds this popup.
        presenter.attachView(this, context)
        presenter.onTrackClick(track)

        val resources = anchor.context.resources
        // In landscape the window may overlap the anchor; in portrait it drops below it.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        PopupWindowCompat.setOverlapAnchor(popupWindow, isLandscape)

        // The window is not shown on a finishing activity; detaching here replaces the dismissal
        // that would otherwise detach the presenter.
        val activityContext = anchor.context as? Activity
        if (activityContext != null) {
            if (!activityContext.isFinishing) {
                PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, Gravity.END)
            } else {
                presenter.detachView()
            }
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, Gravity.END)
        }
    }

    /**
     * Maps each item's view id to one presenter method; like and dislike share one handler, and
     * any other id does nothing.
     */
    private fun onMenuItemClicked(v: View) {
        when (v.id) {
            R.id.itemInfo -> presenter.onStart()
            R.id.itemAllTracks -> presenter.onFavoriteClick()
            R.id.itemAdd -> presenter.onRefresh()
            R.id.itemShare -> presenter.onResume()
            R.id.itemDownloadOrDelete -> presenter.requestPermissions(context)
            R.id.itemTimer -> presenter.onDeleteClick()
            R.id.itemEqualizer -> presenter.onPause()
            R.id.itemDislike, R.id.itemLike -> presenter.onDestroy()
            R.id.itemDontSuggest -> presenter.onStop()
        }
    }

    override fun openArtist(artistId: Long) {
        val intent = Intent(context, ArtistTracksActivity::class.java)
        intent.putExtra("extra_artist_id", artistId)
        context.startActivity(intent)
    }

    override fun dismissDialog() {
        showExplicitBlockToast(R.string.explicit_block_notify_share)
    }

    override fun closeScreen() {
        Toast.makeText(context, context.getString(R.string.toast_remove_from_favorite), Toast.LENGTH_SHORT).show()
    }

    override fun showNetworkError() {
        Toast.makeText(context, R.string.toast_dont_suggest, Toast.LENGTH_SHORT).show()
    }

    override fun showSuggestionsDialog() {
        Toast.makeText(context, context.getString(R.string.toast_added_to_favorite), Toast.LENGTH_SHORT).show()
    }

    /**
     * Dismissing fires onPopupDismissed, so the presenter is detached after this call.
     */
    override fun showProgressBar() {
        popupWindow.dismiss()
    }

    override fun hideContent() {
        Toast.makeText(context, context.getString(R.string.cannot_download_without_internet_connective), Toast.LENGTH_SHORT).show()
    }

    override fun shareTrack(track: Track) {
        NewDetailActivity.start(context, track)
    }

    override fun showTrackRemoved() {
        val intent = Intent(context, EqualizerActivity::class.java)
        context.startActivity(intent)
    }

    override fun showDownloadDialog() {
        applyDontSuggestColor(R.attr.colorDontSuggestActive)
    }

    override fun hideDownloadButton() {
        applyDontSuggestColor(R.attr.colorDontSuggestInactive)
    }

    override fun showDeleteDialog(track: Track) { shareHandler.share(track, context) }

    /**
     * Shows dislike in place of like; hideLoading does the reverse, and both re-measure the
     * window.
     */
    override fun showError() {
        likeItem.visibility = View.GONE
        dislikeItem.visibility = View.VISIBLE
        measurePopup()
    }

    override fun showArtistName(artistName: String) {
        MainActivity.startSearch(context, artistName)
    }

    override fun showEmptyState() {
        context.startActivity(Intent(context, TimerActivity::class.java))
    }

    override fun setFavoriteState(permission: Boolean) { allTracksItem.isEnabled = permission }

    override fun setLikeState(permission: Boolean) { infoItem.isEnabled = permission }

    /**
     * One flag controls both the add and like items.
     */
    override fun setDownloadVisible(permission: Boolean) {
        addItem.isEnabled = permission
        likeItem.isEnabled = permission
    }

    /**
     * Sets the track on the binding and applies it at once instead of on the next frame.
     */
    override fun showTrackDetails(track: Track) {
        binding?.setTrack(track)
        try {
            binding?.executePendingBindings()
        } catch (e: Exception) {
            // Errors from applying the binding are ignored.
        }
    }

    override fun setSuggestionState(permission: Boolean) { shareItem.isEnabled = permission }

    override fun setDeleteVisible(permission: Boolean) { downloadOrDeleteItem.isEnabled = permission }

    override fun hideLoading() {
        dislikeItem.visibility = View.GONE
        likeItem.visibility = View.VISIBLE
        measurePopup()
    }

    override fun showContentDialog() {
        showExplicitBlockToast(R.string.explicit_block_notify_add_to_playlist)
    }

    override fun showLoading() {
        Toast.makeText(context, R.string.toast_delete_from_not_suggestion, Toast.LENGTH_SHORT).show()
    }

    /**
     * Resolves the theme color attribute against the item's own context and gives the icon and
     * text the same color.
     */
    private fun applyDontSuggestColor(colorAttributeResId: Int) {
        val color = ThemeAttributes.resolveColor(dontSuggestItem, colorAttributeResId)
        dontSuggestItem.setIconColor(color)
        dontSuggestItem.setTextColor(color)
    }

    /**
     * Negated so the player offset moves the window left; for 21 dp at density 2.0 this gives -42
     * px.
     */
    private fun setXOffset(dp: Int) {
        xOffset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * For 9 dp at density 2.0 this gives 18 px, moving the window down.
     */
    private fun setYOffset(dp: Int) {
        yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * kind is a string resource id whose text fills the argument of the shared explicit-block
     * message.
     */
    private fun showExplicitBlockToast(kind: Int) {
        Toast.makeText(context, context.getString(R.string.explicit_block_notify, context.getString(kind)), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Player menu offsets in dp, converted to pixels by setXOffset and setYOffset.
         */
        private const val SHIFT_X_PLAYER = 21
        private const val SHIFT_Y_PLAYER = 9

        // Picks the download/delete menu icon for the track's download state.
        @JvmStatic
        fun resolveDownloadIcon(downloadState: Track.DownloadState?, constraintRules: ConstraintRules?): Int {
            // Missing state or rules fall back to the plain download icon.
            if (downloadState == null || constraintRules == null) {
                return R.drawable.ic_download_popup
            }

            // Ready tracks offer delete and queued ones cancel; the remaining states depend on the
            // rules.
            return when (downloadState) {
                Track.DownloadState.READY -> {
                    R.drawable.ic_track_menu_delete
                }
                Track.DownloadState.QUEUED_FOR_DOWNLOAD -> {
                    R.drawable.ic_download_cancel_popup
                }
                Track.DownloadState.FAILED_LAST_DOWNLOAD -> {
                    // A failed download shows the interrupted download icon when isAllowed(2)
                    // holds, else the interrupted cache icon.
                    if (constraintRules.isAllowed(2)) {
                        R.drawable.ic_download_interrupted_popup
                    } else {
                        R.drawable.ic_cache_interrupted_popup
                    }
                }
                Track.DownloadState.NOT_STARTED -> {
                    // isAllowed(2) is checked before isCacheAllowed, so when both hold the
                    // download icon wins; a not-started track with only caching allowed gets the
                    // cache icon, and with neither, the disabled icon.
                    if (constraintRules.isAllowed(2)) {
                        R.drawable.ic_download_popup
                    } else if (constraintRules.isCacheAllowed()) {
                        R.drawable.ic_cache_popup
                    } else {
                        R.drawable.ic_download_disable_popup
                    }
                }
                else -> {
                    // Any other state uses the same chain as NOT_STARTED.
                    if (constraintRules.isAllowed(2)) {
                        R.drawable.ic_download_popup
                    } else if (constraintRules.isCacheAllowed()) {
                        R.drawable.ic_cache_popup
                    } else {
                        R.drawable.ic_download_disable_popup
                    }
                }
            }
        }
    }
}
