package analytics

import app.playback.OfflineSortedByArtist
import app.playback.OfflineCachedTracksSort
import app.playback.OfflineDownloadSort
import app.playback.OfflineDownloadedTracksSort
import app.playback.OfflinePopularSort
import app.playback.OfflineRandomSort
import app.playback.OfflineUsersTracksSort
import app.playback.PlayerState
import app.playback.UnknownState
import com.app.my_music.MyMusicFragment

/**
 * The analytics place of a My Music page, chosen by the page's pageType.
 */
object TrackPlaceFactory {

    @JvmStatic
    fun fromPageType(pageType: Int): PlayerState = when (pageType) {
        MyMusicFragment.PLAY_LIST_POPULAR -> OfflinePopularSort
        MyMusicFragment.PLAY_LIST_RANDOM -> OfflineRandomSort
        MyMusicFragment.PLAY_LIST_DOWNLOAD -> OfflineDownloadSort
        MyMusicFragment.PLAY_LIST_ARTIST -> OfflineSortedByArtist
        MyMusicFragment.PLAY_LIST_USERS_TRACKS -> OfflineUsersTracksSort
        MyMusicFragment.PLAY_LIST_CACHED_TRACKS -> OfflineCachedTracksSort
        MyMusicFragment.PLAY_LIST_SOLNOTO_TRACKS -> OfflineDownloadedTracksSort
        else -> UnknownState("offline playlist typeId: $pageType")
    }
}
