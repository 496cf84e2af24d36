/*
 * Fills one list row for a music set. A click reports a feed analytics event and forwards the set
 * to the listener. The track count gets a word matched to its number, and the cover loads
 * asynchronously through Coil.
 */
package com.app.obrelio

import coil.request.ImageRequest
import app.playback.Analytics
import app.playback.OnlineFeedPost
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.musicset.MusicSetClickListener
import com.app.feed.model.MusicSetBean
import com.p74.player.R
import app.feed.model.FeedType
import coil.Coil
import g0.KeyboardUtils

class MusicSetListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.musicSetList_name)
    private val tracksCount: TextView = itemView.findViewById(R.id.musicSetList_tracksCount)
    private val setImage: ImageView = itemView.findViewById(R.id.musicSetList_image)
    private val gradient: View = itemView.findViewById(R.id.gradient)
    private fun showMusicSetName(music: MusicSetBean, show: Boolean) {
        if (show) {
            name.visibility = View.VISIBLE
            name.isSelected = true
            name.text = music.title
        } else {
            name.visibility = View.INVISIBLE
        }
    }

    fun bindMusicSet(musicSetBean: MusicSetBean, listener: MusicSetClickListener) {
        // The click listener is replaced on every bind, so a recycled row never opens the set it
        // showed before.
        itemView.setOnClickListener {
            Analytics.report(OnlineFeedPost(musicSetBean.musicSetId, FeedType.MUSICSET))
            listener.onClick(musicSetBean)
        }
        showMusicSetName(musicSetBean, true)
        gradient.visibility = View.INVISIBLE
        val countWord = KeyboardUtils.pluralize(
            musicSetBean.tracksCount,
            R.string.track,
            R.string.tracks,
            R.string.tracks2
        )
        // The word comes from one of three string resources chosen by the count. %d%s puts no
        // space between, so 12 tracks prints "12" right before the word, and any spacing must sit
        // in the strings.
        tracksCount.text = String.format("%d%s", musicSetBean.tracksCount, countWord)
        val imageUrl = musicSetBean.displayImageUrl
        val imageLoader = Coil.imageLoader(setImage.context)
        val requestBuilder = ImageRequest.Builder(setImage.context).data(imageUrl).target(setImage)
        requestBuilder.crossfade(true)
        // Passing 500 turns on crossfade with a 500 ms duration.
        requestBuilder.crossfade(500)
        requestBuilder.placeholder(R.drawable.ic_musicset_default_image)
        // The same default image shows while loading and replaces the cover if the request fails.
        requestBuilder.error(R.drawable.ic_musicset_default_image)
        // INVISIBLE keeps the name's space in the layout when isDisplayTitlePage is false.
        showMusicSetName(musicSetBean, musicSetBean.isDisplayTitlePage)
        gradient.visibility = View.VISIBLE
        // Coil drops an earlier request aimed at the same ImageView, so a recycled row ends up
        // with this set's cover and not the previous one.
        imageLoader.enqueue(requestBuilder.build())
    }
}
