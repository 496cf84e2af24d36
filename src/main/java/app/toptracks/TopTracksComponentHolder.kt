/*
 * Process-wide holder that creates the top tracks component once and returns it after that.
 */
package app.toptracks

import toptracksapi.TopTracksFeature

object TopTracksComponentHolder {
    @Volatile
    private var component: TopTracksComponent? = null

    fun init(dependencies: TopTracksDependencies) {
        // Double-checked locking: only the first init builds the component, and later calls ignore
        // their dependencies.
        if (component == null) {
            synchronized(TopTracksComponentHolder::class.java) {
                if (component == null) {
                    component = TopTracksComponent.create(dependencies)
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException if init has not yet run.
     */
    val getComponent: TopTracksFeature
        get() = requireNotNull(component)
}
