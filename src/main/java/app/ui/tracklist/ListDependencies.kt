package app.ui.tracklist

import app.playback.ItemMapper
import network.NetworkStateNotifier

/**
 * A container of the music service connection and the network state manager used by content lists.
 */
data class ListDependencies(
    val musicServiceConnection: ItemMapper,
    val networkStateManager: NetworkStateNotifier
) {
    /**
     * Replaces the generated text, printing the label "SolnotoListDependencies" instead of the
     * class name.
     */
    override fun toString(): String =
        "SolnotoListDependencies(musicServiceConnection=$musicServiceConnection, networkStateManager=$networkStateManager)"
}
