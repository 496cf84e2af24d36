package app.genres.di

import app.source2.SourceProvider

/**
 * Holder for GenresComponent
 */
object GenresComponentHolder {

    /**
     * Volatile so a thread that skips the lock sees the finished component.
     */
    @Volatile
    private var instance: GenresComponent? = null

    /**
     * Throws IllegalArgumentException if read before initialize.
     */
    val component: SourceProvider
        get() = requireNotNull(instance)

    /**
     * Creates the component with dependencies unless it already exists
     */
    fun initialize(dependencies: GenresDependencies) {
        if (instance == null) {
            synchronized(GenresComponentHolder::class) {
                // Second check inside the lock stops racing callers from building two components.
                // Later calls keep the first dependencies.
                if (instance == null) {
                    instance = GenresComponent.create(dependencies)
                }
            }
        }
    }
}
