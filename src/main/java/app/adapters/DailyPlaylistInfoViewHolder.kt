/*
 * Binds the info row shown with a daily playlist, picking one of two explanatory texts depending
 * on whether the playlist is cold. Only the non-cold variant shows a hide button. Pressing it
 * removes the section through the supplied callback and stores a preference so the info is no
 * longer needed.
 */
package app.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import com.p74.player.R

class DailyPlaylistInfoViewHolder(
    itemView: View,
    private val removeInfoSection: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val informationText: TextView = itemView.findViewById(R.id.informationText)
    private val hideTextButton: Button = itemView.findViewById(R.id.hideTextButton)

    fun bind(isColdPlaylist: Boolean) {
        val context = itemView.context

        if (isColdPlaylist) {
            informationText.text =
                context.resources.getString(R.string.cold_daily_playlist_information_text)

            hideTextButton.visibility = View.GONE
        } else {
            informationText.text =
                context.resources.getString(R.string.hot_daily_playlist_information_text)

            hideTextButton.visibility = View.VISIBLE
        }

        // The listener is set even when the button is hidden, so each bind of a recycled holder
        // replaces the previous callback.
        hideTextButton.setOnClickListener {
            removeInfoSection()
            AppPreferences.setNeedToShowDailyPlaylistInfo(context, false)
        }
    }
}
