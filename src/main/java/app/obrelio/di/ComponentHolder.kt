package app.obrelio.di

import musicset.source.MusicSetSourceProvider

/**
 * Process-wide holder for the music sets component. init must run before obreLioDependency is
 * read.
 */
object ComponentHolder {

    @Volatile
    private var component: ObreLioComponent? = null

    /**
     * Throws IllegalArgumentException if init has not been called yet.
     */
    val obreLioDependency: MusicSetSourceProvider
        get() = requireNotNull(component)

    fun init(dependencies: Dependencies) {
        if (component == null) {
            synchronized(ComponentHolder::class.java) {
                if (component == null) {
                    component = ObreLioComponent.create(dependencies)
                }
            }
        }
    }
}
