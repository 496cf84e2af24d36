/*
 * Returns a new AnimationResources on each createSegment call and keeps no state.
 */
package app.segment.factory

import animation.AnimationResources

class SegmentFactory {
    fun createSegment(): AnimationResources {
        return AnimationResources()
    }
}
