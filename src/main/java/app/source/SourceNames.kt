/*
 * Turns playback redirect actions and player states into fixed string labels, and pulls an
 * optional id out of the states that carry one. The three extension functions share no state and
 * can be called in any order. Each when is an expression with no else branch, so a new
 * RedirectAction or PlayerState case will not compile until it is given a branch here.
 */
@file:JvmName("SourceNames")

package app.source

import app.playback.BluetoothAutoRedirect
import app.playback.OfflineSearch
import app.playback.OfflineSortedByArtist
import app.playback.OnlineFresh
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
import app.playback.OfflineUsersTracksSort
import app.playback.PlayAction
import app.playback.PlayHistory
import app.playback.PlayerAutoRedirect
import app.playback.PlayerState
import app.playback.PlayerStateBase
import app.playback.OfflineSystemFileManager
import app.playback.OfflinePlaylist
import app.playback.RedirectAction
import app.playback.OnlineFeedPost
import app.playback.UnknownState

/**
 * Returns one constant label per action; for example, PlayerAutoRedirect gives "playerAuto", and
 * no two actions share a label.
 */
fun RedirectAction.getSourceName(): String {
    return when (this) {
        PlayAction -> "user"
        PlayerAutoRedirect -> "playerAuto"
        BluetoothAutoRedirect -> "bluetoothAuto"
    }
}

/**
 * Each state kind gets its own label, and any data a state carries is dropped here; getPayloadId
 * reads the id instead.
 */
fun PlayerState.getTypeName(): String {
    return when (this) {
        is UnknownState -> "unknown"
        // Bare names match a single instance by equality, while the is branches match any instance
        // of that type.
        OnlinePopular -> "onlinePopular"
        is OnlineMusicSet -> "onlineMusicSet"
        is OnlineGenre -> "onlineGenre"
        is OnlineArtist -> "onlineArtist"
        OnlineFresh -> "onlineFresh"
        PlayHistory -> "playHistory"
        OnlineSearch -> "onlineSearch"
        OfflineSearch -> "offlineSearch"
        OfflineDownloadSort -> "offlineDownloadSort"
        is OfflinePlaylist -> "offlinePlaylist"
        OfflineFolders -> "offlineFolders"
        OfflineSystemFileManager -> "offlineSystemFileManager"
        OfflineSortedByArtist -> "offlineSortedByArtist"
        OfflineRandomSort -> "offlineRandomSort"
        OfflinePopularSort -> "offlinePopularSort"
        OfflineUsersTracksSort -> "offlineUsersTracksSort"
        OfflineCachedTracksSort -> "offlineCachedTracksSort"
        OfflineDownloadedTracksSort -> "offlineDownloadedTracksSort"
        is OnlineFeedPost -> "onlineFeedPost"
        is OnlineDailyPlaylist -> "onlineDorveLio"
    }
}

/**
 * Only PlayerStateBase states can carry an id. OfflinePlaylist and UnknownState still yield
 * null.
 */
fun PlayerState.getPayloadId(): String? {
    // Ids come from id() or, for OnlineFeedPost, from postId(), and are turned into text with
    // toString().
    return if (this is PlayerStateBase) {
        when (this) {
            is OnlineMusicSet -> id().toString()
            is OnlineGenre -> id().toString()
            is OnlineArtist -> id().toString()
            is OfflinePlaylist -> null
            is UnknownState -> null
            is OnlineFeedPost -> postId().toString()
        }
    } else {
        // States that are not PlayerStateBase carry no id here, so they all yield null.
        null
    }
}
