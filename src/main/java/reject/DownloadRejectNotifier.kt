package reject

import com.app.Track

/**
 * Tells the user why a track of a list can't be downloaded.
 */
interface DownloadRejectNotifier {

    fun showDownloadReject(track: Track)
}
