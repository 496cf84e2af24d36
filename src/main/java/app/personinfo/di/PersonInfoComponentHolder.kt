/*
 * A process-wide holder using double-checked locking on a volatile field. Only the first
 * initialize call's dependencies are used, and getComponent throws IllegalArgumentException before
 * initialization.
 */
package app.personinfo.di

object PersonInfoComponentHolder {

    @Volatile
    private var component: PersonInfoComponentBase? = null

    fun getComponent(): PersonInfoComponent {
        return requireNotNull(component)
    }

    fun initialize(
        dependencies: PersonInfoDependencies
    ) {
        if (component == null) {
            synchronized(this) {
                if (component == null) {

                    component = PersonInfoComponentBase.create(dependencies)
                }
            }
        }
    }
}
