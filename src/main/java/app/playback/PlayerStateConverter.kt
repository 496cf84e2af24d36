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
            is OfflinePlaylist -> state.playlistId.toString()
            is OnlineFeedPost -> state.postId().toString() + SEPARATOR + state.type.name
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
            "onlineFresh" -> OnlineFresh
            "playHistory" -> PlayHistory
            "onlineSearch" -> OnlineSearch
            "offlineSearch" -> OfflineSearch
            "offlineDownloadSort" -> OfflineDownloadSort
            "offlinePlaylist" -> OfflinePlaylist(payload.toLong())
            "offlineFolders" -> OfflineFolders
            "offlineSystemFileManager" -> OfflineSystemFileManager
            "offlineSortedByArtist" -> OfflineSortedByArtist
            "offlineRandomSort" -> OfflineRandomSort
            "offlinePopularSort" -> OfflinePopularSort
            "offlineUsersTracksSort" -> OfflineUsersTracksSort
            "offlineCachedTracksSort" -> OfflineCachedTracksSort
            "offlineDownloadedTracksSort" -> OfflineDownloadedTracksSort
            "onlineFeedPost" -> OnlineFeedPost(
                payload.substringBefore(SEPARATOR).toLong(),
                FeedType.valueOf(payload.substringAfter(SEPARATOR))
            )
            "onlineDorveLio" -> OnlineDailyPlaylist()
            else -> UnknownState(payload)
        }
    }
}
