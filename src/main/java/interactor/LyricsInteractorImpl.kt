package interactor

import app.billing.SubscriptionApi
import app.lyrics.LyricsRepository
import io.reactivex.Maybe
import model.LyricEntry
import net.solnoto.core.model.Track

/**
 * The detail screen's lyrics: they come from [lyricsRepository] (the local stores first, the
 * server else) and are kept in its cache once loaded. The screen hands over the subscription API
 * with the repository; no lyrics call needs it.
 */
class LyricsInteractorImpl(
    private val lyricsRepository: LyricsRepository,
    @Suppress("UNUSED_PARAMETER") subscriptionApi: SubscriptionApi
) : LyricsInteractor {

    override fun hasLyrics(track: Track): Boolean = lyricsRepository.hasLyrics(track)

    /**
     * The track's lyrics ids are looked up together. The repository works with RxJava 3: its
     * result is passed on to the RxJava 2 subscriber, and disposing that disposes the lookup.
     */
    override fun fetchLyrics(track: Track): Maybe<List<LyricEntry>> {
        val ids = track.lyrics.orEmpty().map { it.id }
        return Maybe.create { emitter ->
            val disposable = lyricsRepository.fetchWithFallback(ids)
                .subscribe({ entries ->
                    lyricsRepository.cacheAll(entries)
                    emitter.onSuccess(entries)
                }, { error ->
                    emitter.tryOnError(error)
                }, {
                    emitter.onComplete()
                })
            emitter.setCancellable { disposable.dispose() }
        }
    }
}
