/*
 * Holds the single MusicSetsComponent for the process, created by init under double-checked
 * locking over a volatile field. Reading musicSetsDependency before init throws
 * IllegalArgumentException.
 */
package app.musicsets.di

import musicset.source.MusicSetSourceProvider

object ComponentHolder {

    @Volatile
    private var component: MusicSetsComponent? = null

    val musicSetsDependency: MusicSetSourceProvider
        get() = requireNotNull(component)

    fun init(dependencies: Dependencies) {
        if (component == null) {
            synchronized(ComponentHolder::class.java) {
                if (component == null) {
                    component = MusicSetsComponent.create(dependencies)
                }
            }
        }
    }
}
