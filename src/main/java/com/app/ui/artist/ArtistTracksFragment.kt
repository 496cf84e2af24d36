/*
 * Lists one artist's tracks inside the shared content-list screen, with a header showing the
 * artist image above the list. The artist id travels in the fragment arguments, is read in
 * onCreate and is then used both for the presenter and for the analytics playback context. The
 * header view is inflated when the view panels are set up, added to the adapter in onViewCreated,
 * and filled in once, from the first track of the first non-empty list update. The header is
 * hidden in landscape and shown in every other orientation.
 */
package com.app.ui.artist

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import net.solnoto.core.model.Track
import com.app.api.Artist
import com.app.api.toApiArtist
import com.app.ui.BaseContentListFragment
import com.app.ui.ContentContract
import com.app.ui.ContentPresenter
import com.app.ui.artist.activity.ArtistTracksActivity
import com.p74.player.R
import com.app.Logger
import m6.DefaultImageSource
import m6.ResourceImageSource
import app.playback.Analytics
import w4.ArtistPlaybackContext
import app.artist.pagination.ArtistTracksRepository
import app.data.ArtistTracksDataSource
import provider.AppProvider
import d2.ApiFactory
import java.util.LinkedList

class ArtistTracksFragment
    : BaseContentListFragment<ContentContract.IContentView, ContentPresenter<ContentContract.IContentView>>(),
    ArtistTracksView {
    companion object Factory {
        /**
         * Use this factory: onCreate reads "extra_artist_id" through requireArguments, which
         * throws if the fragment has no arguments.
         */
        fun newInstance(artistId: Long): ArtistTracksFragment {
            val args   = Bundle()
            args.putLong("extra_artist_id", artistId)
            val fragment = ArtistTracksFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Stays null until a non-empty track list arrives; it then holds the first track's artist.
    override var artist: Artist? = null
        private set

    private var defaultImageDataSource: DefaultImageSource? = null
    // Makes sure the header and toolbar are set up only once, even though the track list can be
    // updated many times.
    private var isHeaderInitialized: Boolean = false

    private var headerImage: ImageView? = null
    private var headerView: View? = null

    private var artistId: Long = 0
    private var defaultImageResId: Int = 0

    // LazyThreadSafetyMode.NONE does no locking, so this source and the repository built from it
    // must be first read on a single thread.
    private val artistTracksDataSource: ArtistTracksDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ArtistTracksDataSource(AppProvider.get(this).tokenDataSource, ApiFactory.client)
    }

    private val artistTracksRepository: ArtistTracksRepository by lazy(LazyThreadSafetyMode.NONE) {
        ArtistTracksRepository(artistTracksDataSource)
    }

    override fun changePlaybackContext() {
        Analytics.playbackMonitorInstance.setPlaybackContext(ArtistPlaybackContext(artistId))
    }

    // Returns titles in the adapter's order, an empty array for an empty adapter, and null when no
    // adapter exists yet.
    override fun getArtistTracksName(): Array<String>? {
        val artistTracksName = LinkedList<String>()

        val adapter = znTrackArrayAdapter
        if (adapter != null) {
            (adapter.getItems() as List<Track>).forEach { artistTracksName.add(it.title) }
            return artistTracksName.toTypedArray()
        }

        return null
    }

    // Reads artistId, so it gives the right artist only after onCreate has stored the argument.
    override fun iniPresenter(): ContentPresenter<ContentContract.IContentView> {
        return ArtistTracksPresenter(artistId, artistTracksRepository, musicServiceConnection.getMusicService(), trackItemClickListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeArtistHeaderVisibility(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = requireArguments()

        artistId = arguments.getLong("extra_artist_id")

        defaultImageDataSource = ResourceImageSource(resources, R.array.default_artist_images, R.drawable.ic_artist_default_1)
    }

    // Swipe-to-refresh is turned off for this list, and the header view is inflated here so that
    // onViewCreated can attach it.
    override fun onInitViewPanels() {
        super.onInitViewPanels()

        disableSwipeRefreshLayout()
        initHeaderImage()
    }

    // The header is added only if initHeaderImage has already inflated it; if headerView or the
    // adapter is still null, nothing is added.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        headerView?.also {
            znTrackArrayAdapter?.apply { addHeader(it) }
        }
    }

    override fun updateContentTrackList(tracks: List<Track>) {
        super.updateContentTrackList(tracks)

        // An empty update shows the "tracks gone" message only when the adapter holds no real
        // items; otherwise the tracks already on screen stay.
        if (tracks.isEmpty()) {
            if (!isRealItemListIsEmpty()) {
                return
            }
            showEmptyMessage()
            return
        }

        if (!isHeaderInitialized) {
            initHeader(tracks.first())
        }
    }

    private fun changeArtistHeaderVisibility(configuration: Configuration) {
        headerView?.also {
            // Only ORIENTATION_LANDSCAPE hides the header; portrait and undefined orientations
            // show it.
            val show = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun initHeader(track: Track) {
        isHeaderInitialized = true
        // The artist comes from the first track alone, on the premise that every track in this
        // list shares that artist.
        artist = track.artist.toApiArtist()
        artist?.also { setupHeader(it, track.isFavorite) }
    }

    private fun initHeaderImage() {
        val activity = requireActivity()

        headerView = activity.layoutInflater.inflate(R.layout.artist_tracks_layout, null)
        defaultImageResId = defaultImageDataSource?.resId ?: 0
        headerImage = headerView?.findViewById(R.id.artist_image)

        val configuration = resources.configuration
        changeArtistHeaderVisibility(configuration)
    }

    private fun parseImageUrl(value: String?): Uri? {
        return if (value != null && value.isNotBlank()) {
            var imageUrl = value
            if (!imageUrl.startsWith("http")) {
                imageUrl = "file:///$imageUrl"
            }
            Uri.parse(imageUrl)
        } else {
            null
        }
    }

    private fun showEmptyMessage() {
        showContainerWithSpecialMessage(R.string.tracks_gone_error, R.drawable.empty_playlist, null, null)
    }

    // The image load is wrapped so that a failure while building or enqueuing the request is
    // logged and the toolbar title and favourite state are still updated afterwards.
    private fun setupHeader(artist: Artist, isFavorite: Boolean) {
        try {
            val imageUri = parseImageUrl(artist.imageUrl)
            headerImage?.also { imageView ->
                val imageLoader = coil.Coil.imageLoader(imageView.context)
                val request = coil.request.ImageRequest.Builder(imageView.context).data(imageUri).target(imageView)
                        .placeholder(defaultImageResId)
                        .error(defaultImageResId)
                imageLoader.enqueue(request.build())
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
        (activity as? ArtistTracksActivity)?.apply { changeToolbar(artist.name, isFavorite) }
    }
}
