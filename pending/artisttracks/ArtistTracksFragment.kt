/*
 * Shows one artist's tracks in the shared paged track-list screen, with a header view holding the
 * artist image. The companion puts the artist id into the arguments, onCreate reads it back, and
 * createPresenter passes it to ArtistTracksDataSource, which fetches each page from the
 * repository. Every page then reaches showTracks. The first non-empty page adds the header once,
 * takes the artist from its first track, loads the image and sends the artist's name to the
 * hosting activity. An empty result on an empty list shows an error state, and the header is
 * hidden in landscape.
 */
package artisttracks

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.playback.Analytics
import app.playback.OnlineArtist as ArtistTracksEvent
import m6.DefaultImageSource as DefaultArtistImages
import m6.ResourceImageSource as DefaultArtistImagesProvider
import app.artist.pagination.ArtistTracksRepository
import app.di.component.AppComponentProvider as IApplicationComponentProvider
import com.app.ui.artist.activity.ArtistTracksActivity
import com.p74.player.R
import coil.Coil
import javax.inject.Inject
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import playback.ObserverHelper
import playqueue.ChangePlayQueueUseCase
import coil.request.ImageRequest
import app.analytics.session.ScreenSessionTracker
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListDependencies
import app.ui.tracklist.BaseContentListFragment
import app.ui.tracklist.ContentListView
import app.ui.tracklist.TrackListPresenter

class ArtistTracksFragment :
    BaseContentListFragment<ContentListView, TrackListPresenter<ContentListView>>(),
    ArtistProvider {

    companion object {
        /**
         * The id is stored under "extra_artist_id", the same key onCreate reads back.
         */
        fun newInstance(artistId: Long): ArtistTracksFragment {
            val fragment = ArtistTracksFragment()
            val bundle = Bundle()
            bundle.putLong("extra_artist_id", artistId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var baseContentListDependencies: BaseContentListDependencies

    @Inject
    lateinit var artistTracksRepository: ArtistTracksRepository

    @Inject
    lateinit var changePlayQueueUseCase: ChangePlayQueueUseCase

    @Inject
    lateinit var clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener

    @Inject
    lateinit var clickDownloadTrackUseCase: DownloadTrackClickListener

    @Inject
    lateinit var myTrackerManager: ScreenSessionTracker

    /**
     * Header view inflated in inflateContentView and added to the adapter only once the first
     * track arrives.
     */
    private var contentView: View? = null
    private var artistImage: ImageView? = null
    /**
     * Guards handleFirstTrack so the header is added and the artist is set only once, even as more
     * pages arrive.
     */
    private var tracksLoaded = false
    private var defaultArtistImages: DefaultArtistImages? = null
    /**
     * Stays 0 when defaultArtistImages is still null at inflation time.
     */
    private var placeholderRes = 0

    private var artistId = 0L

    /**
     * The header is hidden in landscape and shown in every other orientation; this runs at
     * inflation and again on each configuration change.
     */
    private fun updateContentVisibility(config: Configuration) {
        contentView?.let {
            it.visibility = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
        }
    }

    /**
     * The artist is taken from the first track, so every later track is assumed to belong to the
     * same artist.
     */
    private fun handleFirstTrack(firstTrack: Track) {
        contentView?.let {
            adapter?.addHeader(it)
        }
        tracksLoaded = true
        artist = firstTrack.artist
        artist?.let {
            loadArtistImage(it, firstTrack.isArtistForeignAgent)
        }
    }

    private fun inflateContentView() {
        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because the view is attached later as an adapter header.
        contentView = inflater.inflate(R.layout.artist_tracks_layout, null)
        placeholderRes = defaultArtistImages?.placeholderRes ?: 0
        contentView?.let {
            artistImage = it.findViewById(R.id.artist_image)
            val config = resources.configuration
            updateContentVisibility(config)
        }
    }

    /**
     * Reports how long the screen was shown, in milliseconds, under the fixed screen name
     * "Artist_tracks".
     */
    private fun trackArtistTracksEvent(ms: Long) {
        myTrackerManager.trackScreenSession("Artist_tracks", ms)
    }

    // Links without an http scheme are treated as local file paths.
    private fun buildImageUri(link: String?): Uri? {
        if (null == link || link.isBlank()) {
            return null
        }
        return if (!link.startsWith("http")) {
            Uri.parse("file:///$link")
        } else {
            Uri.parse(link)
        }
    }

    private fun loadArtistImage(artist: Artist, artistForeignAgent: Boolean) {
        // Any exception while building or enqueuing the request is swallowed, so the activity
        // still receives the artist info below.
        try {
            val imageUri = buildImageUri(artist.imageUrl)
            artistImage?.let { image ->
                val imageLoader = Coil.imageLoader(image.context)
                imageLoader.enqueue(ImageRequest.Builder(image.context)
                    .data(imageUri)
                    .target(image)
                    .apply {
                        // The same drawable serves as both the placeholder and the error image.
                        placeholder(placeholderRes)
                        error(placeholderRes)
                    }
                    .build())
            }
        } catch (e: Exception) {
            // skip
        }

        (activity as? ArtistTracksActivity)?.setArtistInfo(artist.name, artistForeignAgent)
    }

    private fun showTracksGoneError() {
        showEmptyState(R.string.tracks_gone_error, R.drawable.empty_playlist, null, null)
    }

    override fun showTracks(tracks: List<Track>) {
        super.showTracks(tracks)
        // An empty page shows the error only if nothing is listed yet; an empty page that follows
        // loaded tracks leaves the list as it is.
        if (tracks.isEmpty()) {
            if (isListEmpty) {
                showTracksGoneError()
            }
        } else if (!tracksLoaded) {
            handleFirstTrack(tracks.first())
        }
    }

    override fun loadNextPage() {
        Analytics.logEvent(ArtistTracksEvent(artistId))
    }

    override fun getDependencies(): BaseContentListDependencies = baseContentListDependencies

    /**
     * The presenter reads artistId, so it depends on onCreate having already read the arguments.
     */
    override fun createPresenter(): TrackListPresenter<ContentListView> = ArtistTracksDataSource(
        artistId,
        artistTracksRepository,
        changePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase,
        clickDownloadTrackUseCase,
    )

    override fun onAttach(context: Context) {
        // Injection here fills the lateinit fields before onCreate or createPresenter reads them.
        super.onAttach(context)
        (context.applicationContext as IApplicationComponentProvider).applicationComponent().inject(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentVisibility(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getLong gives 0 when the key is absent.
        artistId = requireArguments().getLong("extra_artist_id")
        defaultArtistImages = DefaultArtistImagesProvider(resources, R.array.default_artist_images, R.drawable.ic_artist_default_1)
    }

    override fun onResume() {
        super.onResume()
        // The callback receives a duration in milliseconds and forwards it to the screen session
        // tracker.
        ObserverHelper.observe(this) { ms: Long -> trackArtistTracksEvent(ms) }
    }

    override fun setupFooter() {
        super.setupFooter()
        // Pull-to-refresh is turned off here, and the header view is prepared at the same point.
        disableRefresh()
        inflateContentView()
    }

    // Artist Provider interface
    override var artist: Artist? = null
}
