package v8

import android.content.Context
import android.content.Intent
import com.app.feed.model.MusicSetBean
import com.app.ui.activity.MainActivity
import e5.DeepLinksInteractor

/**
 * Reads what the main screen was started for and hands it on at once: a search query, a mode and
 * section, a music set from a notification, or a link shared with the app.
 */
class ShareContentHandler(
    context: Context,
    intent: Intent?,
    private val callback: Callback,
    private val deepLinksInteractor: DeepLinksInteractor
) {

    /**
     * What the main screen does with the content found in its intent.
     */
    interface Callback {
        fun startSearch(searchRequest: String?, isForceSearchSolnotoMusic: Boolean)

        fun startMusicSet(musicSetBean: MusicSetBean)

        fun showAtModeAndSection(mode: Int, section: Int)
    }

    init {
        if (intent != null) {
            handle(intent)
        }
    }

    private fun handle(intent: Intent) {
        when (intent.getIntExtra(EXTRA_START_ID, MainActivity.MODE_START_DEFAULT)) {
            MainActivity.MODE_START_SEARCH ->
                callback.startSearch(intent.getStringExtra(EXTRA_SEARCH_TEXT), true)
            MainActivity.SHOW_AT_MODE_AND_SECTION ->
                callback.showAtModeAndSection(
                    intent.getIntExtra(EXTRA_MODE, 0),
                    intent.getIntExtra(EXTRA_SECTION, MainActivity.FIRST_PAGE)
                )
            MainActivity.MODE_START_NOTIFICATION_MUSICSET -> {
                val musicSetBean = intent.getParcelableExtra<MusicSetBean>(EXTRA_MUSICSET_BEAN)
                if (musicSetBean != null) {
                    callback.startMusicSet(musicSetBean)
                }
            }
            MainActivity.MODE_START_NOTIFICATION_SHARED_LINK ->
                deepLinksInteractor.open(intent.dataString)
            else -> if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
                deepLinksInteractor.open(intent.dataString)
            }
        }
    }

    companion object {
        private const val EXTRA_START_ID = "com.app.EXTRA_START_ID"
        private const val EXTRA_SEARCH_TEXT = "EXTRA_SEARCH_TEXT"
        private const val EXTRA_MODE = "com.p74.playermainActivityMode"
        private const val EXTRA_SECTION = "com.p74.playermainActivitySection"
        private const val EXTRA_MUSICSET_BEAN = "com.app.EXTRA_MUSIC_SET_ID"
    }
}
