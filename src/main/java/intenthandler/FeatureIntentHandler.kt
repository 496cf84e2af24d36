package intenthandler

import android.content.Context
import android.content.Intent
import app.deeplink.route.RouteFactory
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Reads what the intent that reached the main screen asks for and passes it to the screen, once,
 * when built. The request travels under "com.app.EXTRA_START_ID": 101 a music set from a
 * notification, 103 a search, 104 a mode and page, 105 a shared link. A link in the intent's data
 * is routed too, and the close-app action closes the screen.
 */
class FeatureIntentHandler(
    private val context: Context,
    private val intent: Intent,
    private val navigationHost: NavigationHost,
    private val routeFactory: RouteFactory,
) {

    interface NavigationHost {
        fun closeScreen()

        fun onMusicSetSelected(musicSet: MusicSet)

        fun onModeSelected(mode: Int, section: Int)

        fun onSearchRequested(searchText: String?, isOnlineSearch: Boolean)
    }

    init {
        handleIntent()
    }

    private fun handleIntent() {
        if (intent.action == ACTION_CLOSE_APP) {
            navigationHost.closeScreen()
            return
        }

        when (intent.getIntExtra(EXTRA_START_ID, START_DEFAULT)) {
            START_NOTIFICATION_MUSIC_SET -> {
                val musicSet = intent.getParcelableExtra<MusicSet>(EXTRA_MUSIC_SET)
                if (musicSet != null) {
                    navigationHost.onMusicSetSelected(musicSet)
                }
            }
            START_SEARCH -> navigationHost.onSearchRequested(intent.getStringExtra(EXTRA_SEARCH_TEXT), true)
            START_MODE_AND_SECTION -> navigationHost.onModeSelected(
                intent.getIntExtra(EXTRA_MODE, 0),
                intent.getIntExtra(EXTRA_SECTION, 0)
            )
            START_SHARED_LINK -> {
                val link = intent.getStringExtra(EXTRA_SHARED_LINK)
                if (!link.isNullOrEmpty()) {
                    routeFactory.createDeepLinkRoute(link).route()
                }
            }
            else -> {
                val data = intent.data
                if (data != null) {
                    routeFactory.createDeepLinkRoute(data.toString()).route()
                }
            }
        }
    }

    private companion object {
        const val ACTION_CLOSE_APP = "com.app.main.CLOSE_APP"
        const val EXTRA_START_ID = "com.app.EXTRA_START_ID"
        const val EXTRA_SEARCH_TEXT = "EXTRA_SEARCH_TEXT"
        const val EXTRA_MODE = "com.p74.playermainActivityMode"
        const val EXTRA_SECTION = "com.p74.playermainActivitySection"
        const val EXTRA_MUSIC_SET = "com.app.EXTRA_MUSIC_SET_ID"
        const val EXTRA_SHARED_LINK = "com.app.EXTRA_SHARED_LINK"

        const val START_DEFAULT = 0
        const val START_NOTIFICATION_MUSIC_SET = 101
        const val START_SEARCH = 103
        const val START_MODE_AND_SECTION = 104
        const val START_SHARED_LINK = 105
    }
}
