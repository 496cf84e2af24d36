/*
 * Binds one feed row for a music set. The row shows a title, a pluralized track count, a cover
 * image loaded through Coil, and a container of inflated track rows. bind() caches the set's
 * tracks and their first three, restores the expand state through updateCutButton, wires the cut
 * button, and registers a single observer on player metadata. bindTracks rebuilds every track row
 * from scratch on each state change. Each row sends analytics, then routes the tap to the download
 * listener, the track click lambda, an info dialog or the track menu.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.common.NetworkUtils
import coil.Coil
import coil.request.ImageRequest
import app.playback.Analytics
import app.playback.OnlineFeedPost
import app.playback.ItemMapper
import app.track.TrackMenuPopup
import app.track.click.DownloadTrackClickListener
import com.app.App
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.feed.model.MusicSetModel
import com.p74.player.R
import app.player.databinding.TrackItemBaseBinding
import constraints.TrackConstraintHelper
import com.app.AppLogger
import net.solnoto.core.model.Track
import dialog.InfoDialog
import listeners.TrackClickListener

/**
 * Feed row for a music set that shows either the first three tracks or all of them. The open state
 * is kept in FeedAdapter.cutArticleIds by element id, so it outlives this holder when views are recycled.
 */
internal class MusicSetViewHolder(
    private val musicServiceConnection: ItemMapper,
    private val viewLifecycleOwner: LifecycleOwner,
    itemView: View,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (FeedElement, Track) -> Unit,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val positionListener: (Int) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.musicSetTitle)

    private val tracksCountView: TextView = itemView.findViewById(R.id.musicSetTracksCount)

    private val imageView: ImageView = itemView.findViewById(R.id.musicSetImage)

    private val gradientView: View = itemView.findViewById(R.id.musicSetGradient)

    /**
     * Besides showing the state, the button's current label is what toggleCut reads to decide
     * which way to switch.
     */
    private val cutButton: Button = itemView.findViewById(R.id.musicSetCutButton)
    private val tracksContainer: ViewGroup = itemView.findViewById(R.id.musicSetTracksContainer)

    /**
     * The full list of the bound set, which bindTracks shows when the row is open.
     */
    private var tracks: List<Track> = ArrayList()

    /**
     * At most the first three tracks; with two tracks it equals the full list.
     */
    private var topTracks: List<Track> = ArrayList()

    private lateinit var feedElement: FeedElement

    private lateinit var musicSetBean: MusicSetModel

    /**
     * Ensures each holder observes metadata only once across rebinds. The observer reads the
     * holder's fields, so it always acts on the most recently bound set.
     */
    private var isMetadataObserved = false

    private fun updateTracks() {
        tracks = musicSetBean.tracks
        topTracks = musicSetBean.tracks.take(3)
    }

    private fun updateCutButton() {
        // Membership of this element's id in the shared set decides which list is drawn and which
        // label the button gets.
        if (FeedAdapter.cutArticleIds.any {
                it == feedElement.id.toInt()
            }) {
            cutButton.setText(R.string.cut_button_opened)
            bindTracks(tracks)
        } else {
            cutButton.setText(R.string.cut_button_closed)
            bindTracks(topTracks)
        }
    }

    private fun toggleCut(text: CharSequence) {
        // The direction comes from comparing the visible label with the closed string, not from
        // cutArticleIds.
        if (text == App.appContext.resources.getString(R.string.cut_button_closed)) {
            FeedAdapter.cutArticleIds.add(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_opened)
            bindTracks(tracks)
        } else {
            FeedAdapter.cutArticleIds.remove(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_closed)
            bindTracks(topTracks)
        }
    }

    private fun bindTracks(tracks: List<Track>) {
        // Rows are inflated with attachToRoot true, so the container is cleared first to avoid
        // showing duplicates.
        tracksContainer.removeAllViews()

        AppLogger.getInstance()

        // A single listener instance is shared by all rows; the binding supplies the track when it
        // calls back.
        val listener = object : TrackClickListener {
            // This overload forwards withCounter to the download listener.
            override fun onTrackClick(track: Track, withCounter: Boolean) {
                Analytics.send(OnlineFeedPost(musicSetBean.id, FeedType.MUSICSET))
                clickDownloadTrackUseCase.clickedOnDownloadTrack(
                    track,
                    withCounter,
                )
            }

            // A tap on the row itself plays its track, as the row's click does.
            override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
                Analytics.send(OnlineFeedPost(musicSetBean.id, FeedType.MUSICSET))
                trackClickListener.invoke(feedElement, track)
            }
        }

        for (track in tracks) {

            // Inflating with attachToRoot true appends each row to tracksContainer right away, in
            // list order.
            val binding =
                TrackItemBaseBinding.inflate(LayoutInflater.from(itemView.context), tracksContainer, true)

            binding.track = track
            binding.setPlaybackState(trackConstraintHelper)

            binding.actionButton.setOnClickListener {
                val appCompatActivity = itemView.context
                InfoDialog(appCompatActivity).show()
            }

            binding.listener = listener

            // Unlike the listener overload, this call passes no withCounter value.
            binding.mainButton.setOnClickListener {
                Analytics.send(OnlineFeedPost(musicSetBean.id, FeedType.MUSICSET))
                clickDownloadTrackUseCase.clickedOnDownloadTrack(
                    track,
                )
            }

            binding.root.setOnClickListener {

                // Position is reported only for a track among the first three. Tapping the fifth
                // track of an open list plays it without calling positionListener.
                val currentTopTracks = topTracks.firstOrNull {
                    it == track
                }

                if (currentTopTracks != null) {
                    // The position is read at click time, so it reflects where the row is now.
                    positionListener.invoke(bindingAdapterPosition)
                }

                Analytics.send(OnlineFeedPost(musicSetBean.id, FeedType.MUSICSET))
                trackClickListener.invoke(feedElement, track)
            }

            // The anchor and button are looked up on the row's root view, and the popup is placed
            // at the anchor.
            val trackMenuAnchor = binding.root.findViewById<View>(R.id.trackMenuAnchor)
            val trackMenuButton = binding.root.findViewById<View>(R.id.trackMenuButton)
            trackMenuButton.setOnClickListener {
                Analytics.send(OnlineFeedPost(musicSetBean.id, FeedType.MUSICSET))
                trackMenu.showMenu(trackMenuAnchor, track)
            }

            // Applies the track and playback state immediately, so the row has its data before it
            // is laid out.
            binding.executePendingBindings()
        }
    }

    private fun updateTitle(needShow: Boolean) {
        titleView.isVisible = needShow
        // Selection is what lets a TextView with marquee ellipsizing scroll its text.
        titleView.isSelected = true
        titleView.text = musicSetBean.name
    }

    fun bind(feedElement: FeedElement) {

        this.feedElement = feedElement

        // Throws ClassCastException unless the adapter routes only music-set elements to this
        // holder.
        musicSetBean = feedElement.elementPresentation as MusicSetModel

        updateTracks()
        updateTitle(needShow = true)

        tracksContainer.removeAllViews()

        updateCutButton()

        if (!isMetadataObserved) {
            isMetadataObserved = true
            // Tied to viewLifecycleOwner, so the observer stops with that lifecycle; null metadata
            // is ignored.
            musicServiceConnection.metadata().observe(viewLifecycleOwner) {
                if (it != null) {
                    tracksContainer.removeAllViews()

                    val currentTrack = tracks.firstOrNull { track ->
                        track.id.toString() == it.description
                            .mediaId
                    }

                    val frontTopTrack = topTracks.firstOrNull { track ->
                        track.id.toString() == it.description
                            .mediaId
                    }

                    // A playing track beyond the first three opens the list without adding the id
                    // to cutArticleIds. For example, playing the fourth track shows all rows,
                    // while playing the first track, or one outside the set, falls back to the
                    // stored state.
                    if (currentTrack != null && currentTrack != frontTopTrack) {
                        cutButton.setText(R.string.cut_button_opened)
                        bindTracks(tracks)
                    } else {
                        updateCutButton()
                    }
                }
            }
        }

        cutButton.setOnClickListener {
            toggleCut(cutButton.text)
            // Reports the row's current position to the caller after every toggle.
            positionListener.invoke(this@MusicSetViewHolder.bindingAdapterPosition)
        }

        // Stays hidden only until the apply block below sets it visible.
        gradientView.visibility = View.INVISIBLE

        // Picks one of three string resources based on the count. The result is appended directly
        // after the number, so any separating space must come from the resource.
        val countText = NetworkUtils.pluralize(
            musicSetBean.tracksCount,
            R.string.track,
            R.string.tracks,
            R.string.tracks2,
        )

        tracksCountView.text = String.format(
            "%d%s",
            musicSetBean.tracksCount,
            countText,
        )

        val trackImage = musicSetBean.imageOptimal

        // The apply block runs while the request is built, not when the image arrives. Its title
        // visibility therefore replaces the earlier updateTitle(true) at once. The second
        // crossfade call sets a 500 ms duration, and the same drawable serves as placeholder and
        // error image.
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(
                trackImage,
            ).target(
                imageView,
            ).crossfade(
                true,
            ).crossfade(
                500,
            ).placeholder(
                R.drawable.ic_default_feed_element_image,
            ).error(
                R.drawable.ic_default_feed_element_image,
            ).apply {
                updateTitle(
                    musicSetBean.isNeedToVisibleTitle,
                )
                gradientView.isVisible = true
            }.build(),
        )
    }

    companion object
}
