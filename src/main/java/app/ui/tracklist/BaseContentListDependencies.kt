/*
 * Groups the adapter, list and network-state dependencies that BaseContentListFragment subclasses
 * supply through their dependencies property.
 */
package app.ui.tracklist

import app.adapters.TrackArrayAdapterDependencies
import network.NetworkStateNotifier

data class BaseContentListDependencies(
    val trackArrayAdapterDependencies: TrackArrayAdapterDependencies,
    val solnotoListDependencies: ListDependencies,
    val networkStateManager: NetworkStateNotifier
)
