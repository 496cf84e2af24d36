/*
 * Binds a feed element holding a music set to a RecyclerView row: title, track-count label, cover
 * image and a container of track rows showing either a short preview or every track. Whether a set
 * is expanded is kept in FeedAdapter.elementsInWhichCutClicked, keyed by element id, and both
 * setClickedElementValues() and the cut button toggle read or write that shared set before
 * redrawing through setTrackContainer(). bindMusicSet() must run before any click handler fires,
 * because it sets the lateinit fields that those handlers read. While the lifecycle owner is
 * active, the player's metadata LiveData can open the full list when the playing track lies past
 * the preview.
 */
package com.app.feed.ui

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.app.App
import com.app.Track
import com.app.databinding.FeedTrackElementBinding
import com.app.feed.model.MusicSetBean
import com.app.tools.network_state.NetworkStateObservable
import com.p74.player.R
import constraints.TrackConstraintHelper
import dialog.InfoDialog
import download.ClickDownloadBehavior
import com.app.feed.model.FeedElement
import app.feed.model.FeedType
import menu.MenuBindingHelper
import app.playback.Analytics
import music.MusicServiceConnection
import app.playback.OnlineFeedPost
import coil.Coil
import g0.KeyboardUtils.getPluralString

/**
 * trackClickListener gets the bound element and the clicked track. positionListener gets this
 * holder's bindingAdapterPosition after every cut toggle and after a click on a track that is in
 * the preview.
 */
class MusicSetViewHolder(
    private val musicServiceConnection: MusicServiceConnection,
    private val viewLifecycleOwner: LifecycleOwner,
    itemView: View,
    private val trackMenu: MenuBindingHelper,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (feedElement: FeedElement, track: Track) -> Unit,
    private val clickDownloadBehavior: ClickDownloadBehavior,
    private val positionListener: (Int) -> Unit,
    private val isPurchasedObservable: ObservableBoolean
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var musicSetBean: MusicSetBean
    private lateinit var feedElement: FeedElement

    /**
     * Both lists are replaced by getTracks() on every bind; the initial empty lists only matter if
     * a handler fires before the first bind.
     */
    private var fullTrackList: List<Track> = mutableListOf()
    private var trimmedTrackList: List<Track> = mutableListOf()

    // The metadata observer of the latest bind; the next bind removes it before adding its own.
    private var metadataObserver: Observer<MediaMetadataCompat>? = null

    private val title: TextView = itemView.findViewById(R.id.musicSetTitle)
    private val tracksCount: TextView = itemView.findViewById(R.id.musicSetTracksCount)
    private val image: ImageView = itemView.findViewById(R.id.musicSetImage)
    private val gradient: View = itemView.findViewById(R.id.musicSetGradient)
    private val cutButton: Button = itemView.findViewById(R.id.musicSetCutButton)
    private val tracksContainer: ViewGroup = itemView.findViewById(R.id.musicSetTracksContainer)

    private fun getTracks() {
        fullTrackList = musicSetBean.getTracks()
        // With the preview size of 3, a set of 10 tracks gives a full list of 10 and a trimmed
        // list of 3, while a set of 2 gives the same 2 tracks in both lists.
        trimmedTrackList = musicSetBean.getTracks().take(TRACKS_COUNT_FOR_PREVIEW)
    }

    private fun setClickedElementValues() {
        // Stays null unless this element's id, converted with toInt(), is in the shared set,
        // meaning the set was expanded earlier.
        var containsValueOfElementId: Int? = null
        FeedAdapter.elementsInWhichCutClicked.forEach {
            if (it == feedElement.id.toInt()) {
                containsValueOfElementId = it

            }
        }

        if (containsValueOfElementId != null) {
            cutButton.setText(R.string.cut_button_opened)
            setTrackContainer(fullTrackList)
        } else {
            cutButton.setText(R.string.cut_button_closed)
            setTrackContainer(trimmedTrackList)
        }
    }

    private fun setCutButtonTextAndSetTrackContainer(cutButtonText: CharSequence) {
        // The current state is read from the button label: only the closed string counts as
        // collapsed, and any other text is treated as expanded and collapses on this tap.
        val isClosed = cutButtonText == App.application().resources.getString(R.string.cut_button_closed)

        if (isClosed) {
            // FeedAdapter.elementsInWhichCutClicked keeps the expanded state per element id outside this
            // holder, so a recycled or rebound holder restores it in setClickedElementValues().
            FeedAdapter.elementsInWhichCutClicked.add(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_opened)
            setTrackContainer(fullTrackList)
        } else {
            FeedAdapter.elementsInWhichCutClicked.remove(feedElement.id.toInt())
            cutButton.setText(R.string.cut_button_closed)
            setTrackContainer(trimmedTrackList)
        }
    }

    private fun setTrackContainer(tracks: List<Track>) {
        // Clearing first keeps rows from stacking when the container is redrawn on a toggle or a
        // metadata change. Each track then inflates its own binding attached to the container.
        tracksContainer.removeAllViews()
        for (track in tracks) {
            FeedTrackElementBinding.inflate(
                LayoutInflater.from(itemView.context),
                tracksContainer,
                true
            ).apply {
                this.track = track
                this.trackConstraintHelper = this@MusicSetViewHolder.trackConstraintHelper
                this.networkStateObservable = NetworkStateObservable.getInstance()
                this.isPurchasedObservable = this@MusicSetViewHolder.isPurchasedObservable
                this.trackForeignAgent.setOnClickListener {
                    InfoDialog(itemView.context).show()
                }

                this.stateButton.setOnClickListener {
                    Analytics.track(OnlineFeedPost(musicSetBean.musicSetId, FeedType.MUSICSET))

                    clickDownloadBehavior.onDownloadClick(track, it.context)
                }
                this.trackView.setOnClickListener {
                    // Tracks are matched by equality against the preview list, so clicks on rows
                    // beyond the first three do not report a position.
                    if (trimmedTrackList.find { it == track } != null) {
                        positionListener(this@MusicSetViewHolder.bindingAdapterPosition)
                    }
                    Analytics.track(OnlineFeedPost(musicSetBean.musicSetId, FeedType.MUSICSET))
                    this@MusicSetViewHolder.trackClickListener(feedElement, track)
                }
                this.trackDotMenu.setOnClickListener {
                    Analytics.track(OnlineFeedPost(musicSetBean.musicSetId, FeedType.MUSICSET))

                    val anchor = this.trackPopupAnchor
                    this@MusicSetViewHolder.trackMenu.show(anchor, track)
                }
                // Applies the binding variables at once instead of at the next frame.
                executePendingBindings()
            }
        }
    }

    private fun showTitle(isDisplayTitle: Boolean) {
        title.visibility = if (isDisplayTitle) View.VISIBLE else View.GONE
        title.isSelected = true
        title.text = musicSetBean.title
    }

    fun bindMusicSet(feedElement: FeedElement) {
        this.feedElement = feedElement
        this.musicSetBean = feedElement.content as MusicSetBean

        getTracks()
        showTitle(true)

        tracksContainer.removeAllViews()

        setClickedElementValues()

        // Expand the set when the playing track is not part of the trimmed preview
        metadataObserver?.let { musicServiceConnection.metadata.removeObserver(it) }
        musicServiceConnection.metadata.observe(viewLifecycleOwner, Observer<MediaMetadataCompat> { mediaMeta ->
            if (mediaMeta != null) {
                tracksContainer.removeAllViews()
                // Tracks are matched by their id as a string against the media id, so track id 42
                // matches media id "42".
                var trackFromFull = fullTrackList.find { it.trackId.toString() == mediaMeta.description.mediaId }
                var trackFromTrimmed = trimmedTrackList.find { it.trackId.toString() == mediaMeta.description.mediaId }

                // Playing the 4th track of a 5-track set finds it in the full list only, so the
                // set opens. This path changes the label without adding the id to the shared set;
                // a later tap still reads the label and collapses. Playing the 2nd track finds the
                // same track in both lists, and the stored state is restored instead.
                if (trackFromFull != null && trackFromFull != trackFromTrimmed) {
                    cutButton.setText(R.string.cut_button_opened)
                    setTrackContainer(fullTrackList)
                } else {
                    setClickedElementValues()
                }
            }

        }.also { metadataObserver = it })

        cutButton.setOnClickListener {
            setCutButtonTextAndSetTrackContainer(cutButton.text)
            positionListener(this@MusicSetViewHolder.bindingAdapterPosition)
        }

        gradient.visibility = View.INVISIBLE
        val strTrackPurchase = getPluralString(
            musicSetBean.tracksCount, R.string.track,
            R.string.tracks, R.string.tracks2
        )
        // The format puts no space between the number and the word, so any separator has to come
        // from the plural resource text.
        val s = String.format("%d%s", musicSetBean.tracksCount, strTrackPurchase)
        tracksCount.text = s

        val imageUrl = musicSetBean.displayImageUrl

        // The load is asynchronous and writes into image. The default feed drawable shows while
        // loading and again if the load fails.
        val imageLoader = Coil.imageLoader(image.context)
        val builder = ImageRequest.Builder(image.context)
                .data(imageUrl)
                .target(image)
                .apply {
                    crossfade(true)
                    // Sets the crossfade duration to 500 milliseconds.
                    crossfade(500)
                    placeholder(R.drawable.ic_default_feed_element_image)
                    error(R.drawable.ic_default_feed_element_image)
                }

        // Replaces the unconditional showTitle(true) from earlier in the bind with the set's own
        // flag.
        showTitle(musicSetBean.isDisplayTitlePage)
        gradient.visibility = View.VISIBLE

        val request: ImageRequest = builder.build()
        imageLoader.enqueue(request)
    }

    companion object {

        /**
         * Number of tracks shown while a set is collapsed.
         */
        const val TRACKS_COUNT_FOR_PREVIEW: Int = 3
    }
}
