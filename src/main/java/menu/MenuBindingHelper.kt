package menu

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.Track
import com.app.constraints.ConstraintRules
import com.p74.player.R

/**
 * The popup menu of a track. Call initialize and attachListeners once, then show it for a track
 * at an anchor view.
 */
class MenuBindingHelper(private val context: Context) {

    private lateinit var container: LinearLayout
    private lateinit var popupWindow: PopupWindow
    private lateinit var shareItem: TextView

    private var track: Track? = null

    /**
     * Builds the popup and its items.
     */
    fun initialize() {
        shareItem = TextView(context).apply {
            setText(R.string.menu_track_share)
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_menu_share), null, null, null)
        }
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.primary_dark))
            addView(shareItem, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        popupWindow = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    /**
     * Each item acts on the track the menu was last shown for, then closes the menu.
     */
    fun attachListeners() {
        shareItem.setOnClickListener {
            track?.let { shareTrack(it) }
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View, track: Track) {
        this.track = track
        popupWindow.showAsDropDown(anchor)
    }

    private fun shareTrack(track: Track) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, track.fullTitle)
        }
        context.startActivity(
            Intent.createChooser(intent, context.getString(R.string.menu_track_share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        /** The rule bit that grants the download. */
        private const val RULE_DOWNLOAD = 2

        /** The rule bit that grants caching. */
        private const val RULE_CACHE = 1 shl 7

        /**
         * The icon of the download-or-delete item: delete for a downloaded track, cancel while it
         * waits, the interrupted download or cache icon after a failure, otherwise download, cache
         * or disabled as the rules allow. Without a state or rules it shows the download icon.
         */
        @JvmStatic
        fun getDownloadIcon(downloadState: Track.DownloadState?, constraintRules: ConstraintRules?): Int {
            if (downloadState == null || constraintRules == null) {
                return R.drawable.ic_download_popup
            }
            return when (downloadState) {
                Track.DownloadState.READY -> R.drawable.ic_track_menu_delete
                Track.DownloadState.QUEUED_FOR_DOWNLOAD -> R.drawable.ic_download_cancel_popup
                Track.DownloadState.FAILED_LAST_DOWNLOAD ->
                    if (constraintRules.hasAnyFlag(RULE_DOWNLOAD)) R.drawable.ic_download_interrupted_popup
                    else R.drawable.ic_cache_interrupted_popup
                else -> when {
                    constraintRules.hasAnyFlag(RULE_DOWNLOAD) -> R.drawable.ic_download_popup
                    constraintRules.hasAnyFlag(RULE_CACHE) -> R.drawable.ic_cache_popup
                    else -> R.drawable.ic_download_disable_popup
                }
            }
        }
    }
}
