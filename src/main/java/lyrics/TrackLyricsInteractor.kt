package lyrics

import android.content.SharedPreferences
import app.lyrics.LyricsRemoteSource
import app.lyrics.LyricsRepository
import app.network.ApiService
import com.app.Track
import com.app.lyrics.LyricInfo
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The player's lyrics: the texts of a track's lyrics ids, from the local stores first and else
 * from the server, and the asking for the lyrics of a track that has none yet, which the
 * preferences remember by track id.
 */
class TrackLyricsInteractor(
    private val lyricsRepository: LyricsRepository,
    private val apiService: ApiService,
    private val preferences: SharedPreferences
) : LyricsInteractor {

    /**
     * The texts are joined by an empty line, in the order the stores give them; they are cached
     * in the local store once loaded.
     */
    override suspend fun loadLyrics(track: Track): String? = withContext(Dispatchers.IO) {
        // A lyric's timestamp holds the id of its lyrics text (and its index the text's type), as
        // the track database reads them.
        val ids = track.lyrics?.map { it.timestamp }.orEmpty()
        if (ids.isEmpty()) {
            return@withContext null
        }
        val entries = try {
            lyricsRepository.fetchWithFallback(ids).blockingGet()
        } catch (e: RuntimeException) {
            throw unwrap(e)
        }
        if (entries.isNullOrEmpty()) {
            return@withContext null
        }
        lyricsRepository.cacheAll(entries)
        entries.joinToString(separator = "\n\n") { it.text }
    }

    override fun isLyricsRequested(track: Track): Boolean =
        preferences.getStringSet(KEY_REQUESTED, emptySet())!!.contains(track.trackId.toString())

    /**
     * Asks the server for the track's lyrics; the ids it answers become the track's lyrics, so
     * they can be loaded next.
     */
    override suspend fun requestLyrics(track: Track) = withContext(Dispatchers.IO) {
        val response = apiService.getTrackLyrics(track.trackId).execute()
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        val entries = response.body()?.items.orEmpty()
        if (entries.isNotEmpty()) {
            track.lyrics = entries.map { LyricInfo(it.id, it.type) }
        }
        val requested = HashSet(preferences.getStringSet(KEY_REQUESTED, emptySet())!!)
        requested.add(track.trackId.toString())
        preferences.edit().putStringSet(KEY_REQUESTED, requested).apply()
    }

    /**
     * The remote source fails with a code: 1 (server or I/O) and 2 (no connection) are I/O
     * failures, any other stays as it is.
     */
    private fun unwrap(e: RuntimeException): Exception {
        val cause = e.cause
        if (cause is LyricsRemoteSource.LyricsFetchException && (cause.code == 1 || cause.code == 2)) {
            return IOException(cause)
        }
        return e
    }

    private companion object {
        const val KEY_REQUESTED = "lyrics_requested_tracks"
    }
}
