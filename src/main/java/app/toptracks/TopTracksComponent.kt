/*
 * Dagger component for the top tracks feature, exposed through TopTracksFeature. The outside
 * dependencies come in through TopTracksDependencies.
 */
package app.toptracks

import dagger.Component
import toptracksapi.TopTracksFeature

@Component(
    dependencies = [TopTracksDependencies::class],
    modules = [TopTracksModule::class]
)
/**
 * Компонент для работы с топом треков
 */
abstract class TopTracksComponent : TopTracksFeature {

    companion object {
        /**
         * Builds the component with the given dependencies by way of the Dagger-generated builder.
         */
        fun create(dependencies: TopTracksDependencies): TopTracksComponent {
                return DaggerTopTracksComponent.builder()
                    .topTracksDependencies(dependencies)
                    .build()
        }
    }
}
