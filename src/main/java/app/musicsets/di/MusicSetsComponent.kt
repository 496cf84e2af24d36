/*
 * Builds the component by handing the host's Dependencies to AppModule.builder(). The result
 * serves as MusicSetSourceProvider.
 */
package app.musicsets.di

import musicset.source.MusicSetSourceProvider

abstract class MusicSetsComponent : MusicSetSourceProvider {

    companion object {
        fun create(dependencies: Dependencies): MusicSetsComponent {
            return AppModule.builder()
                .dependencies(dependencies)
                .build()
        }
    }
}
