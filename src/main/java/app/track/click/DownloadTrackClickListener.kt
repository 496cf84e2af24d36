/*
 * Download-click contract; an omitted trackPlace defaults to Analytics.source(), which is
 * evaluated anew on each call.
 */
package app.track.click

import net.solnoto.core.model.Track
import app.playback.Analytics
import app.playback.PlayerState

interface DownloadTrackClickListener {

    fun clickedOnDownloadTrack(
        track: Track,
        isTop: Boolean = false,
        trackPlace: PlayerState = Analytics.source()
    )
}
