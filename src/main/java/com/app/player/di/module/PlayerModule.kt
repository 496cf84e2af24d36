package com.app.player.di.module

import constraints.TrackConstraintHelper

/**
 * What the live set's preview player checks a track against: its content constraints.
 */
class PlayerModule(private val contentConstraints: TrackConstraintHelper) {
    fun provideContentConstraints(): TrackConstraintHelper = contentConstraints
}
