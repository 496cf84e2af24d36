/*
 * Turns Track lists into MediaMetadataCompat entries with a playable URI and keeps them in a list
 * guarded by a Mutex. Appending also pushes the new entries to the PlaylistSource. setMetadataList
 * replaces the list alone. updateMetadataListWithDiff and clearMetadataList swap the list and hand
 * old and new to ChangePlayingMediaSourceInteractor.
 */
package app.playback

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import auth.AuthSession
import app.core.UrlValidator
import provider.AppProvider
import app.domain.interactors.ChangePlayingMediaSourceInteractor
import app.network.ApiBaseUrl
import app.source.getPayloadId
import app.source.getSourceName
import app.source.getTypeName
import com.app.App
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.solnoto.core.model.Track
import java.io.File

class MetadataDataSource(
    private val globalId: String,
    private val solnotoToken: AuthSession,
    private val concatenatingMediaSource: PlaylistSource,
    private val changePlayingMediaSourceInteractor : ChangePlayingMediaSourceInteractor
) {
    /**
     * Serialises the suspend mutators; getMetadataList reads without taking it.
     */
    private val mutex = Mutex()
    /**
     * A var because updateMetadataListWithDiff swaps in a fresh list instead of editing this one.
     */
    private var metadataList = mutableListOf<MediaMetadataCompat>()

    /**
     * Joins the API base URL, the track id, the place type and id from Analytics, the action name,
     * globalId and the current access token; trackId 42 gives
     * ".../track/42/play/redirect?place=...".
     */
    private fun buildPlayUrl(trackId: Long, action: RedirectAction): String {
        val redirectRequest = RedirectRequest(place = Analytics.get(), action = action)
        return "${ApiBaseUrl.get()}track/$trackId/play/redirect?place=${redirectRequest.place.getTypeName()}&placeId=${
            redirectRequest.place.getPayloadId()
        }&action=${
            redirectRequest.action.getSourceName()
        }&encoded_identifier=$globalId&access_token=${solnotoToken.getToken().accessToken}"
    }

    /**
     * Shadows String.isNotEmpty for nullable receivers: both null and "" give false.
     */
    private fun String?.isNotEmpty() = !(this == null || this.isEmpty())

    private fun Track.toMediaMetadataCompat(): MediaMetadataCompat {
        val context = App.getContext()
        // The setting is read anew for each converted track.
        val allowInsecure = AppProvider.from(context).appComponent.getSettings().isInsecureUrlAllowed()

        // A file on the device (whereFrom 3) plays from there; else prefer the track's own links;
        // otherwise play through the redirect endpoint.
        val urlByTrackId = if (whereFrom == 3) {
            Uri.fromFile(File(localPath)).toString()
        } else if (url.isNotEmpty() && (!UrlValidator.isInsecure(url) || allowInsecure)) {
            // Used only when non-empty and either UrlValidator finds it secure or insecure URLs
            // are allowed; an insecure url with the setting off falls through to fallbackUrl or
            // the redirect.
            url
        } else if (fallbackUrl.isNotEmpty()) {
            fallbackUrl
        } else {
            buildPlayUrl(id.toLong(), PlayAction)
        }
        // The media id is the track id as text, which instanceId parses back to a Long; artist
        // name and cover URL each fill several keys.
        return MediaMetadataCompat
            .Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id.toString())
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, urlByTrackId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist.name)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist.name)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, coverUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, artist.name)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, coverUrl)
            .build()
    }

    private fun List<Track>.toMediaMetadataList() = this.map {
        it.toMediaMetadataCompat()
    }

    /**
     * The same converted list goes to the local list and to the playlist source.
     */
    suspend fun appendMetadataList(trackList: List<Track>): Unit = mutex.withLock {
        val metaDataList = trackList.toMediaMetadataList()
        metadataList.addAll(metaDataList)
        concatenatingMediaSource.addMetadataList(metaDataList)
    }

    /**
     * Diffing against an empty list lets the interactor see every old entry removed.
     */
    suspend fun clearMetadataList() = updateMetadataListWithDiff(listOf())

    /**
     * Returns a copy, so callers cannot change the held list.
     */
    fun getMetadataList() = metadataList.toList()

    fun getQueueIndices() = concatenatingMediaSource.getQueueIndices()

    /**
     * Only the local list changes; the playlist source and interactor are not told.
     */
    suspend fun setMetadataList(trackList: List<Track>): Unit = mutex.withLock {
        val metaDataList = trackList.toMediaMetadataList()
        metadataList.clear()
        metadataList.addAll(metaDataList)
    }

    /**
     * The old snapshot is taken before the swap, so the interactor compares the true previous list
     * with the new one.
     */
    suspend fun updateMetadataListWithDiff(trackList: List<Track>): Unit = mutex.withLock {
        val old = metadataList.toList()
        val new = trackList.toMediaMetadataList().also {
            metadataList = it.toMutableList()
        }
        changePlayingMediaSourceInteractor.changeMediaSource(old, new)
    }

}
