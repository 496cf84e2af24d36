package app.obrelio.di

import musicset.source.MusicSetSourceProvider

abstract class ObreLioComponent : MusicSetSourceProvider {

    companion object {
        /**
         * Each call builds a new component, so ComponentHolder keeps the one shared instance.
         */
        fun create(dependencies: Dependencies): ObreLioComponent {
            return AppModule.builder()
                .dependencies(dependencies)
                .build()
        }
    }
}
