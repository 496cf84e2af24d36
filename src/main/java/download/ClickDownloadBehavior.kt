package download

import android.content.Context
import com.app.Track

/**
 * What happens when the user taps the download button of a track row.
 */
interface ClickDownloadBehavior {
    fun onDownloadClick(track: Track, context: Context)
}
