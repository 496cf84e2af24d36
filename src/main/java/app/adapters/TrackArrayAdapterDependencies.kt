package app.adapters

import app.domain.interactors.DorveLioPrefs

import constraints.TrackConstraintHelper

/**
 * Bundles TrackArrayAdapter's collaborators so they are passed as one object.
 */
data class TrackArrayAdapterDependencies(
    val trackConstraintHelper: TrackConstraintHelper,
    val isNeedToShowDorveLioInfoUseCase: DorveLioPrefs,
    val advertisingAdapterDependencies: AdvertisingAdapterDependencies
)
