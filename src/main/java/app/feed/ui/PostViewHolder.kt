/*
 * Binds a feed element whose presentation is a Post into a RecyclerView row. It shows or hides the
 * message text and the image, loading the image with Coil, then rebuilds one inflated track row
 * per track of the post. Every row handler logs an OnlineFeedPost analytics event with the post id
 * before it downloads, plays, opens the info dialog or shows the menu. bind must run before any
 * click, because the handlers read the lateinit feedElement and post when the click happens, so a
 * recycled holder reports its latest post.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.app.AppLogger
import app.playback.Analytics
import app.playback.OnlineFeedPost
import app.player.databinding.TrackItemBaseBinding
import app.track.TrackMenuPopup
import dialog.InfoDialog
import listeners.TrackClickListener
import app.track.click.DownloadTrackClickListener
import constraints.TrackConstraintHelper
import coil.Coil
import coil.request.ImageRequest
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.feed.model.Post
import com.p74.player.R
import net.solnoto.core.model.Track

class PostViewHolder(
    itemView: View,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (FeedElement, Track) -> Unit,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val positionListener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.postText)
    private val imageView: ImageView = itemView.findViewById(R.id.postImage)
    private val tracksContainer: ViewGroup = itemView.findViewById(R.id.postTracksContainer)

    private lateinit var feedElement: FeedElement
    private lateinit var post: Post
    fun bind(feedElement: FeedElement) {
        this.feedElement = feedElement
        // The cast throws ClassCastException when the element's presentation is not a Post, so
        // only post elements may reach this holder.
        post = feedElement.elementPresentation as Post
        val postPresentation = post.postPresentation

        // A null message hides the text view; otherwise the wrapped value v is shown.
        postPresentation.message?.let { messageText ->
            textView.isVisible = true
            textView.text = messageText.v
        } ?: run {
            textView.isVisible = false
        }

        postPresentation.imageUrl?.let { imgUrl ->
            imageView.isVisible = true
            // crossfade(500) sets the duration after crossfade(true) enables it, and since
            // placeholder and error share one drawable, a failed load still leaves the image
            // visible with the default picture.
            Coil.imageLoader(imageView.context).enqueue(ImageRequest.Builder(imageView.context).data(imgUrl.v).target(imageView).apply {
                crossfade(true)
                crossfade(500)
                placeholder(R.drawable.ic_default_feed_element_image)
                error(R.drawable.ic_default_feed_element_image)
            }.build()) ?: kotlin.run {
                imageView.isGone = true
            }
        } ?: run { imageView.isGone = true }


        bindTracks()
    }

    private fun bindTracks() {
        // Holders are recycled, so the rows of the previously bound post must be cleared first or
        // they would pile up under the new ones.
        tracksContainer.removeAllViews()
        val tracks = post.getTracks()

        if (tracks.isEmpty()) {
            tracksContainer.visibility = View.GONE
            return
        } else {
            AppLogger.flush()
            // One listener object serves every row of this post; both callbacks resolve post and
            // feedElement at click time.
            val trackActionListener = object : TrackClickListener {
                override fun onTrackClick(track: Track, withCounter: Boolean) {
                    Analytics.logEvent(OnlineFeedPost(post.postPresentation.id.v, FeedType.POST))
                    clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
                }

                // A tap on the row itself plays its track, as the row's click does.
                override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
                    Analytics.logEvent(OnlineFeedPost(post.postPresentation.id.v, FeedType.POST))
                    trackClickListener(feedElement, track)
                }
            }
            tracksContainer.visibility = View.VISIBLE
            val inflater = LayoutInflater.from(itemView.context)

            for (track in tracks) {
                // Because attachToParent is true, each row is appended to the container in the
                // list's order.
                val binding = TrackItemBaseBinding.inflate(inflater, tracksContainer, true)
                binding.track = track
                binding.playbackState = trackConstraintHelper
                binding.actionButton.setOnClickListener {
                    InfoDialog(itemView.context).show()
                }
                binding.listener = trackActionListener
                binding.mainButton.setOnClickListener {
                    Analytics.logEvent(OnlineFeedPost(post.postPresentation.id.v, FeedType.POST))
                    clickDownloadTrackUseCase.clickedOnDownloadTrack(track)
                }
                binding.root.setOnClickListener {
                    // bindingAdapterPosition is read at click time, so it is the row's current
                    // adapter position and can be RecyclerView.NO_POSITION if the holder is no
                    // longer bound.
                    positionListener(bindingAdapterPosition)
                    Analytics.logEvent(OnlineFeedPost(post.postPresentation.id.v, FeedType.POST))
                    trackClickListener(feedElement, track)
                }
                val anchorView = binding.root.findViewById<View>(R.id.trackMenuAnchor)
                val buttonView = binding.root.findViewById<View>(R.id.trackMenuButton)
                // The row layout must contain both trackMenuButton and trackMenuAnchor for this
                // handler to work.
                buttonView.setOnClickListener {
                    Analytics.logEvent(OnlineFeedPost(post.postPresentation.id.v, FeedType.POST))
                    trackMenu.showMenu(anchorView!!, track)
                }
                // Applies track, playbackState and listener to the views now rather than on the
                // next frame, so the row has its content before the container is laid out.
                binding.executePendingBindings()
            }
        }
    }
}
