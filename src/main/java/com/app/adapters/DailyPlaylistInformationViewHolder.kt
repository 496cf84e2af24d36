/*
 * Binds the daily playlist info row. The isCold flag picks one of two string resources, and the
 * hide button is shown only when the flag is false. Pressing hide calls the removeInfoSection
 * callback given at construction, then stores false through
 * AppPreferences.setNeedToShowDailyPlaylistInfo.
 */
package com.app.adapters

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R
import app.core.AppPreferences

class DailyPlaylistInformationViewHolder(itemView: View, private val removeInfoSection: () -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val information: TextView = itemView.findViewById(R.id.informationText)
    private val hideButton: Button = itemView.findViewById(R.id.hideTextButton)

    fun setDailyPlaylistInformation(isCold: Boolean) {
        val context = itemView.context
        if (isCold) {
            information.text =
                context.resources.getString(R.string.cold_daily_playlist_information_text)
            hideButton.visibility = View.GONE
        } else {
            information.text =
                context.resources.getString(R.string.hot_daily_playlist_information_text)
            hideButton.visibility = View.VISIBLE
        }
        // The listener is replaced on every bind, even when the button is GONE. The row is removed
        // through the callback before the preference is written, using the item view's context.
        hideButton.setOnClickListener {
            removeInfoSection.invoke()
            AppPreferences.setNeedToShowDailyPlaylistInfo(context, false)
        }
    }
}
