@file:JvmName("SourceNames")

package app.source

import app.playback.BluetoothAutoRedirect
import app.playback.IdleState
import app.playback.LoadingState
import app.playback.MainScreen
import app.playback.OfflineCachedTracksSort
import app.playback.OfflineDownloadSort
import app.playback.OfflineDownloadedTracksSort
import app.playback.OfflineFolders
import app.playback.OfflinePopularSort
import app.playback.OfflineRandomSort
import app.playback.OnlineArtist
import app.playback.OnlineDailyPlaylist
import app.playback.OnlineGenre
import app.playback.OnlineMusicSet
import app.playback.OnlinePopular
import app.playback.OnlineSearch
import app.playback.PausedState
import app.playback.PlayAction
import app.playback.PlayQueueState
import app.playback.PlayerAutoRedirect
import app.playback.PlayerState
import app.playback.PlayerStateBase
import app.playback.PlayingState
import app.playback.PlaylistOpenedEvent
import app.playback.RedirectAction
import app.playback.AnalyticsEvent
import app.playback.UnknownState

/**
 * This when has no else branch, so a new RedirectAction subtype fails to compile until it gets a
 * name here.
 */
fun RedirectAction.getSourceName(): String {
    return when (this) {
        PlayAction -> "user"
        PlayerAutoRedirect -> "playerAuto"
        BluetoothAutoRedirect -> "bluetoothAuto"
    }
}

/**
 * Each string comes from this table, not from the type name, and is the value reported. The table
 * must stay exhaustive, so adding a PlayerState subtype breaks compilation here.
 */
fun PlayerState.getTypeName(): String {
    return when (this) {
        is UnknownState -> "unknown"
        OnlinePopular -> "onlinePopular"
        is OnlineMusicSet -> "onlineMusicSet"
        is OnlineGenre -> "onlineGenre"
        is OnlineArtist -> "onlineArtist"
        MainScreen -> "onlineFresh"
        PlayQueueState -> "playHistory"
        OnlineSearch -> "onlineSearch"
        IdleState -> "offlineSearch"
        OfflineDownloadSort -> "offlineDownloadSort"
        is PlaylistOpenedEvent -> "offlinePlaylist"
        OfflineFolders -> "offlineFolders"
        PlayingState -> "offlineSystemFileManager"
        LoadingState -> "offlineSortedByArtist"
        OfflineRandomSort -> "offlineRandomSort"
        OfflinePopularSort -> "offlinePopularSort"
        PausedState -> "offlineUsersTracksSort"
        OfflineCachedTracksSort -> "offlineCachedTracksSort"
        OfflineDownloadedTracksSort -> "offlineDownloadedTracksSort"
        is AnalyticsEvent -> "onlineFeedPost"
        is OnlineDailyPlaylist -> "onlineDorveLio"
    }
}

/**
 * Only PlayerStateBase states can carry an id. PlaylistOpenedEvent and UnknownState still yield
 * null.
 */
fun PlayerState.getPayloadId(): String? {
    return if (this is PlayerStateBase) {
        when (this) {
            is OnlineMusicSet -> id().toString()
            is OnlineGenre -> id().toString()
            is OnlineArtist -> id().toString()
            is PlaylistOpenedEvent -> null
            is UnknownState -> null
            is AnalyticsEvent -> postId().toString()
        }
    } else {
        // Every state outside PlayerStateBase has no payload.
        null
    }
}
