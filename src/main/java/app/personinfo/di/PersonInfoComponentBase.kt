/*
 * Dagger component fed by PersonInfoDependencies and PersonInfoComponentModule. create passes the
 * dependencies to the Dagger builder and returns a new component on every call.
 */
package app.personinfo.di

import dagger.Component

@Component(
    dependencies = [PersonInfoDependencies::class],
    modules = [PersonInfoComponentModule::class]
)
abstract class PersonInfoComponentBase : PersonInfoComponent {

    companion object {
        fun create(
            dependencies: PersonInfoDependencies
        ): PersonInfoComponentBase = DaggerPersonInfoComponentBase.builder()
            .personInfoDependencies(dependencies)
            .build()
    }
}
