package lyrics

import androidx.collection.ArrayMap
import com.app.Track
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.solnoto.zlogger.EventLogger
import retrofit2.HttpException

/**
 * Loads the lyrics of the playing track through [lyricsInteractor] and shows them in the attached
 * [LyricsView]. Work runs only while a view is attached.
 */
class LyricsPresenter(private val lyricsInteractor: LyricsInteractor) : LyricsPresenterBase {

    private var view: LyricsView? = null
    private var scope: CoroutineScope? = null
    private var loadJob: Job? = null
    private var updatesJob: Job? = null

    private var track: Track? = null
    private var lyricsText: String? = null
    private var isOpen = false

    override fun attachView(view: LyricsView) {
        this.view = view
        scope = MainScope()
        track?.let { showButtonStyle(it) }
    }

    override fun detachView() {
        scope?.cancel()
        scope = null
        loadJob = null
        updatesJob = null
        view = null
    }

    override fun updateTrack(track: Track) {
        if (this.track?.trackId == track.trackId) {
            return
        }
        this.track = track
        lyricsText = null
        loadJob?.cancel()
        if (isOpen) {
            isOpen = false
            view?.openLyrics(false)
        }
        showButtonStyle(track)
    }

    override fun loadLyrics(track: Track?) {
        if (track == null) {
            return
        }
        val scope = scope ?: return
        loadJob?.cancel()
        if (!isOpen) {
            isOpen = true
            view?.openLyrics(true)
        }
        view?.showLyricsText(false)
        loadJob = scope.launch {
            try {
                val text = lyricsInteractor.loadLyrics(track)
                if (text == null) {
                    // Nothing to show: the card closes and offers to ask for the lyrics.
                    isOpen = false
                    view?.openLyrics(false)
                    view?.setBtnStyle(if (lyricsInteractor.isLyricsRequested(track)) 1 else 2)
                } else {
                    lyricsText = text
                    view?.setLyricsText(text)
                    view?.showLyricsText(true)
                }
            } catch (e: HttpException) {
                view?.showError(2)
            } catch (e: IOException) {
                view?.showError(1)
            } catch (e: CancellationException) {
                throw e
            } catch (e: RuntimeException) {
                view?.showError(3)
            }
        }
    }

    override fun onLyricsButtonClick(track: Track?, eventLogger: EventLogger?) {
        if (track == null) {
            return
        }
        when {
            isOpen -> {
                isOpen = false
                view?.openLyrics(false)
            }
            track.hasLyrics() -> {
                logClick(eventLogger, "open_lyrics", track)
                loadLyrics(track)
            }
            !lyricsInteractor.isLyricsRequested(track) -> {
                logClick(eventLogger, "request_lyrics", track)
                requestLyrics(track)
            }
        }
    }

    private fun requestLyrics(track: Track) {
        val scope = scope ?: return
        view?.setBtnStyle(4)
        scope.launch {
            try {
                lyricsInteractor.requestLyrics(track)
                view?.setBtnStyle(if (track.hasLyrics()) 3 else 1)
            } catch (e: HttpException) {
                view?.setBtnStyle(2)
                view?.showError(2)
            } catch (e: IOException) {
                view?.setBtnStyle(2)
                view?.showError(1)
            } catch (e: CancellationException) {
                throw e
            } catch (e: RuntimeException) {
                view?.setBtnStyle(2)
                view?.showError(3)
            }
        }
    }

    override fun startLyricsUpdates() {
        val scope = scope ?: return
        updatesJob?.cancel()
        updatesJob = scope.launch {
            while (isActive) {
                lyricsText?.let { view?.setLyricsText(it) }
                delay(FRAME_MILLIS)
            }
        }
    }

    override fun stopLyricsUpdates() {
        updatesJob?.cancel()
        updatesJob = null
    }

    /**
     * 3 when the track has lyrics, else 1 once they are asked for and 2 before that.
     */
    private fun showButtonStyle(track: Track) {
        view?.setBtnStyle(
            when {
                track.hasLyrics() -> 3
                lyricsInteractor.isLyricsRequested(track) -> 1
                else -> 2
            }
        )
    }

    private fun Track.hasLyrics(): Boolean = !lyrics.isNullOrEmpty()

    private fun logClick(eventLogger: EventLogger?, action: String, track: Track) {
        val params = ArrayMap<String, String>()
        params["track_id"] = track.trackId.toString()
        eventLogger?.logEvent(action, TAG, params)
    }

    private companion object {
        const val TAG = "Lyrics"
        const val FRAME_MILLIS = 16L
    }
}
