/*
 * Keeps one process-wide AppComponent. init must run before getComponent, which throws
 * IllegalArgumentException while the component is still null. Once the component exists, later
 * init calls ignore their dependencies.
 */
package app.di

import playlist3.DailyPlaylistSourceProvider

internal object ComponentHolder {
    @Volatile
    private var component: AppComponent? = null

    fun getComponent(): DailyPlaylistSourceProvider = requireNotNull(component)

    fun init(dependencies: AppDependencies) {
        // Double-checked creation so the component is built only once
        if (component == null) {
            synchronized(ComponentHolder::class) {
                if (component == null) {
                    component = AppComponent.create(dependencies)
                }
            }
        }
    }
}
