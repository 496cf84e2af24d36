/*
 * Bundles what TrackArrayAdapter reads: a constraint helper for track rows, daily playlist prefs,
 * and advertising dependencies.
 */
package app.adapters

import app.domain.interactors.DailyPlaylistPrefs

import constraints.TrackConstraintHelper

data class TrackArrayAdapterDependencies(
    val trackConstraintHelper: TrackConstraintHelper,
    val isNeedToShowDailyPlaylistInfoUseCase: DailyPlaylistPrefs,
    val advertisingAdapterDependencies: AdvertisingAdapterDependencies
)
