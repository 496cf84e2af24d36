/*
 * Binds one feed post to a RecyclerView row. bindPost stores the element, casts its data to Post,
 * and shows or hides the text and image views. It then rebuilds one inflated row per track. Each
 * track row has click handlers that log an OnlineFeedPost analytics event with the post id and
 * FeedType.POST. After logging, they hand off to the download behavior, the position and track
 * callbacks, or the track menu. The handlers read the post and feedElement fields when clicked, so
 * bindPost must have run first.
 */
package com.app.feed.ui

import app.playback.Analytics
import app.playback.OnlineFeedPost
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import com.app.Track
import com.app.databinding.FeedTrackElementBinding
import com.app.tools.network_state.NetworkStateObservable
import com.p74.player.R
import dialog.InfoDialog
import download.ClickDownloadBehavior
import app.feed.model.FeedType
import com.app.feed.model.FeedElement
import com.app.feed.model.Post
import coil.Coil
import coil.request.ImageRequest
import menu.MenuBindingHelper
import constraints.TrackConstraintHelper

class PostViewHolder(
    val itemView: View,
    private val trackMenu: MenuBindingHelper,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (feedElement: FeedElement, track: Track) -> Unit,
    private val clickDownloadBehavior: ClickDownloadBehavior,
    private val positionListener: (position: Int) -> Unit,
    private val isPurchasedObservable: ObservableBoolean
) : RecyclerView.ViewHolder(itemView) {

    private val text: TextView = itemView.findViewById(R.id.postText)
    private val image: ImageView = itemView.findViewById(R.id.postImage)
    private val tracksContainer: ViewGroup = itemView.findViewById(R.id.postTracksContainer)
    private lateinit var post: Post
    private lateinit var feedElement: FeedElement

    /**
     * Rebuilds the track rows from scratch on every bind. removeAllViews drops rows left by
     * whatever post this recycled holder showed before; without it, rows would pile up.
     */
    private fun setTracksContainer() {
        tracksContainer.removeAllViews()
        if (post.tracks.isEmpty()) {
            tracksContainer.visibility = View.GONE
        } else {
            tracksContainer.visibility = View.VISIBLE
            // Each binding is inflated straight into the container (attachToRoot true), so rows
            // appear in post.tracks order.
            post.tracks.forEach { track ->
                val viewBinding = FeedTrackElementBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    tracksContainer,
                    true
                )
                viewBinding.track = track
                viewBinding.trackConstraintHelper = trackConstraintHelper
                // Every row shares the single NetworkStateObservable instance.
                viewBinding.networkStateObservable = NetworkStateObservable.getInstance()
                viewBinding.isPurchasedObservable = isPurchasedObservable
                viewBinding.trackForeignAgent.setOnClickListener {
                    InfoDialog(itemView.context).show()
                }
                viewBinding.stateButton.setOnClickListener {
                    Analytics.track(
                        OnlineFeedPost(
                            post.content.meta.id,
                            FeedType.POST
                        )
                    )
                    clickDownloadBehavior.onDownloadClick(track, it.context)
                }
                viewBinding.trackView.setOnClickListener {
                    // The position is read when the click happens, not at bind time, so it
                    // reflects the holder's current adapter position.
                    positionListener.invoke(bindingAdapterPosition)
                    Analytics.track(
                        OnlineFeedPost(
                            post.content.meta.id,
                            FeedType.POST
                        )
                    )
                    trackClickListener.invoke(feedElement, track)
                }
                viewBinding.trackDotMenu.setOnClickListener {
                    Analytics.track(
                        OnlineFeedPost(
                            post.content.meta.id,
                            FeedType.POST
                        )
                    )
                    trackMenu.show(viewBinding.trackPopupAnchor, track)
                }
                // Applies the binding variables now rather than on the next frame, so the row
                // shows its track data immediately.
                viewBinding.executePendingBindings()
            }
        }
    }

    fun bindPost(feedElement: FeedElement) {
        this.feedElement = feedElement
        // Throws ClassCastException if the element's data is not a Post, so only post elements may
        // be routed here.
        this.post = feedElement.data as Post
        val content = post.content
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous post's state.
        content.text?.let {
            text.text = it.value
            text.visibility = View.VISIBLE
        } ?: run { text.visibility = View.GONE }
        // Coil loads the image asynchronously and shows the same default drawable as both
        // placeholder and error image.
        if (content.image != null) {
            image.visibility = View.VISIBLE
            val imageLoader = Coil.imageLoader(image.context)
            val request = ImageRequest.Builder(image.context)
                .data(content.image)
                .target(image)
                .crossfade(true)
                .crossfade(500)
                .placeholder(R.drawable.ic_default_feed_element_image)
                .error(R.drawable.ic_default_feed_element_image)
                .build()
            imageLoader.enqueue(request).let {
                if (it == null)
                    image.visibility = View.GONE
            }
        } else {
            image.visibility = View.GONE
        }
        // Track rows are built last and depend on post having just been assigned above.
        setTracksContainer()
    }
}
