package app.playback

import app.feed.model.FeedType
import app.source.getTypeName

/**
 * Writes a PlayerState as "typeName;payload" (the names of app.source) and reads it back. A text
 * whose type name is not known, like the default "Unknown;empty shared preference", reads back as
 * an UnknownState that keeps the payload.
 */
object PlayerStateConverter {

    private const val SEPARATOR = ";"

    @JvmStatic
    fun serialize(state: PlayerState): String {
        val payload = when (state) {
            is UnknownState -> state.where
            is OnlineMusicSet -> state.id().toString()
            is OnlineGenre -> state.id().toString()
            is OnlineArtist -> state.id().toString()
            is PlaylistOpenedEvent -> state.playlistId.toString()
            is AnalyticsEvent -> state.postId().toString() + SEPARATOR + state.type.name
            else -> ""
        }
        return state.getTypeName() + SEPARATOR + payload
    }

    @JvmStatic
    fun deserialize(text: String): PlayerState {
        val typeName = text.substringBefore(SEPARATOR)
        val payload = text.substringAfter(SEPARATOR, "")
        return when (typeName) {
            "unknown" -> UnknownState(payload)
            "onlinePopular" -> OnlinePopular
            "onlineMusicSet" -> OnlineMusicSet(payload.toLong())
            "onlineGenre" -> OnlineGenre(payload.toLong())
            "onlineArtist" -> OnlineArtist(payload.toLong())
            "onlineFresh" -> MainScreen
            "playHistory" -> PlayQueueState
            "onlineSearch" -> OnlineSearch
            "offlineSearch" -> IdleState
            "offlineDownloadSort" -> OfflineDownloadSort
            "offlinePlaylist" -> PlaylistOpenedEvent(payload.toLong())
            "offlineFolders" -> OfflineFolders
            "offlineSystemFileManager" -> PlayingState
            "offlineSortedByArtist" -> LoadingState
            "offlineRandomSort" -> OfflineRandomSort
            "offlinePopularSort" -> OfflinePopularSort
            "offlineUsersTracksSort" -> PausedState
            "offlineCachedTracksSort" -> OfflineCachedTracksSort
            "offlineDownloadedTracksSort" -> OfflineDownloadedTracksSort
            "onlineFeedPost" -> AnalyticsEvent(
                payload.substringBefore(SEPARATOR).toLong(),
                FeedType.valueOf(payload.substringAfter(SEPARATOR))
            )
            "onlineDorveLio" -> OnlineDailyPlaylist()
            else -> UnknownState(payload)
        }
    }
}
